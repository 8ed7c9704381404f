// Stand-in for ExoPlayer 2 (its HLS members that CallbackDispatcher calls are private in the
// release, and its Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is
// on the class path): the player's id, which CallbackDispatcher only hands on.
package com.google.android.exoplayer2.analytics

class PlayerId
