// Stand-in for ExoPlayer 2 (its HLS members that CallbackDispatcher calls are private in the
// release, and its Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is
// on the class path): an extractor's input over bytes, peeked from the start.
package com.google.android.exoplayer2.extractor

class DefaultExtractorInput(private val data: ByteArray) {
    var peekPosition = 0L
        private set
    val length: Long get() = data.size.toLong()

    /** Copies up to [length] bytes from the peek position; -1 at the end of the input. */
    fun peek(target: ByteArray, offset: Int, length: Int): Int {
        val count = minOf(length.toLong(), data.size - peekPosition).toInt()
        if (count <= 0) return -1
        System.arraycopy(data, peekPosition.toInt(), target, offset, count)
        peekPosition += count
        return count
    }
}
