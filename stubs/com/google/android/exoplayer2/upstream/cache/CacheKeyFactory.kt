// Stand-in for ExoPlayer 2 (its HLS members that c_2 calls are private in the release, and its
// Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is on the class path):
// the cache key factory type, which c_2 implements without members.
package com.google.android.exoplayer2.upstream.cache

interface CacheKeyFactory
