// Stand-in for ExoPlayer 2 (its HLS members that CallbackDispatcher calls are private in the
// release, and its Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is
// on the class path): the caption MediaFormat of a Format, and the adapter that receives the
// platform parser's output.
package com.google.android.exoplayer2.source.mediaparser

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaParser
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.util.TimestampAdjuster

object MediaParserUtil {
    @JvmStatic
    fun b(format: Format?): MediaFormat = MediaFormat().apply { setString(MediaFormat.KEY_MIME, format?.S) }
}

/** Keeps the caption formats (o), the timestamp adjuster (n) and the chosen parser's name; drops samples. */
class OutputConsumerAdapterV30 : MediaParser.OutputConsumer {
    @JvmField var o: List<Format?> = emptyList()
    @JvmField var n: TimestampAdjuster? = null
    var selectedParserName: String? = null
        private set

    fun c(parserName: String) {
        selectedParserName = parserName
    }

    override fun onSeekMapFound(seekMap: MediaParser.SeekMap) {}

    override fun onTrackCountFound(numberOfTracks: Int) {}

    override fun onTrackDataFound(trackIndex: Int, trackData: MediaParser.TrackData) {}

    override fun onSampleDataFound(trackIndex: Int, inputReader: MediaParser.InputReader) {
        val skipped = ByteArray(4096)
        while (inputReader.length > 0) inputReader.read(skipped, 0, minOf(skipped.size.toLong(), inputReader.length).toInt())
    }

    override fun onSampleCompleted(trackIndex: Int, timeMicros: Long, flags: Int, size: Int, offset: Int,
                                   cryptoInfo: MediaCodec.CryptoInfo?) {}
}
