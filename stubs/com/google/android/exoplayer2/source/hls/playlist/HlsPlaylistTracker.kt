// Stand-in for ExoPlayer 2 (its HLS members that CallbackDispatcher calls are private in the
// release, and its Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is
// on the class path): the playlist tracker's factory type, which CallbackDispatcher implements
// without members.
package com.google.android.exoplayer2.source.hls.playlist

interface HlsPlaylistTracker {
    interface Factory
}
