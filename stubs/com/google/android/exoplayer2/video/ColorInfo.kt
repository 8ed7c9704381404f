// Stand-in for ExoPlayer 2 (its HLS members that CallbackDispatcher calls are private in the
// release, and its Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is
// on the class path): a video's colour info and size, built from a bundle's keys.
package com.google.android.exoplayer2.video

import com.google.android.exoplayer2.Bundleable

class ColorInfo(val colorSpace: Int, val hdrStaticInfo: ByteArray?, val colorRange: Int, val colorTransfer: Int) : Bundleable {
    companion object {
        fun a(field: Int): String = field.toString(Character.MAX_RADIX)
    }
}

data class VideoSize(val width: Int, val pixelWidthHeightRatio: Float, val height: Int, val unappliedRotationDegrees: Int) : Bundleable {
    companion object {
        fun a(field: Int): String = field.toString(Character.MAX_RADIX)
    }
}
