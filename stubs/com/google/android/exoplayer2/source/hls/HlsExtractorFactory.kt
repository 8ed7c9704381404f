// Stand-in for ExoPlayer 2 (its HLS members that CallbackDispatcher calls are private in the
// release, and its Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is
// on the class path): the HLS chunk extractors and the factory that picks one.
package com.google.android.exoplayer2.source.hls

import android.media.MediaParser
import android.media.MediaFormat
import android.net.Uri
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.source.mediaparser.OutputConsumerAdapterV30
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.common.collect.ImmutableList
import java.io.IOException

interface HlsExtractorFactory {
    @Throws(IOException::class)
    fun createExtractor(uri: Uri, format: Format, list: List<Format?>?, timestampAdjuster: TimestampAdjuster,
                        map: Map<String?, List<String?>?>?, input: DefaultExtractorInput, id: PlayerId): HlsMediaChunkExtractor
}

interface HlsMediaChunkExtractor

class WebvttExtractor(val language: String?, val timestampAdjuster: TimestampAdjuster)

class BundledHlsMediaChunkExtractor(val extractor: WebvttExtractor, val format: Format, val timestampAdjuster: TimestampAdjuster) :
    HlsMediaChunkExtractor

class MediaParserHlsMediaChunkExtractor(
    val mediaParser: MediaParser, val outputConsumerAdapter: OutputConsumerAdapterV30, val format: Format,
    val overrideInBandCaptionDeclarations: Boolean, val muxedCaptionMediaFormats: ImmutableList<MediaFormat>,
    val leadingBytesToSkip: Int, val playerId: PlayerId,
) : HlsMediaChunkExtractor {

    /** Reads by peeking at the input, counting the bytes peeked (b). */
    class PeekingInputReader(private val input: DefaultExtractorInput) : MediaParser.SeekableInputReader {
        @JvmField var b = 0

        override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int =
            input.peek(buffer, offset, readLength).also { if (it > 0) b += it }

        override fun getPosition(): Long = input.peekPosition

        override fun getLength(): Long = input.length

        override fun seekToPosition(position: Long) = throw UnsupportedOperationException()
    }

    companion object {
        /** A platform parser that sniffs among the named parsers. */
        fun g(consumer: MediaParser.OutputConsumer, format: Format, overrideInBandCaptionDeclarations: Boolean,
              muxedCaptionMediaFormats: ImmutableList<MediaFormat>, playerId: PlayerId, vararg parserNames: String): MediaParser =
            MediaParser.create(consumer, *parserNames)
    }
}

/** Runs the parser once over the reader. */
object b {
    @JvmStatic
    fun r(parser: MediaParser, reader: MediaParser.SeekableInputReader): Boolean = parser.advance(reader)
}
