// Stand-in for ExoPlayer 2 (its HLS members that CallbackDispatcher calls are private in the
// release, and its Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is
// on the class path): the file type of a MIME type, and the timestamp adjuster that
// CallbackDispatcher hands on.
package com.google.android.exoplayer2.util

object FileTypes {
    const val UNKNOWN = -1
    const val AC3 = 0
    const val AC4 = 1
    const val ADTS = 2
    const val MP3 = 7
    const val MP4 = 8
    const val TS = 11
    const val WEBVTT = 13

    @JvmStatic
    fun a(mimeType: String?): Int = when (mimeType) {
        "audio/ac3", "audio/eac3" -> AC3
        "audio/ac4" -> AC4
        "audio/mp4a-latm" -> ADTS
        "audio/mpeg" -> MP3
        "video/mp4", "audio/mp4" -> MP4
        "video/mp2t" -> TS
        "text/vtt" -> WEBVTT
        else -> UNKNOWN
    }
}

class TimestampAdjuster
