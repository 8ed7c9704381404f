// Stand-in for ExoPlayer 2 (its HLS members that CallbackDispatcher calls are private in the
// release, and its Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is
// on the class path): Bundleable and Format, with only what CallbackDispatcher calls.
package com.google.android.exoplayer2

import android.os.Bundle

interface Bundleable {
    interface Creator<T : Bundleable> {
        fun fromBundle(bundle: Bundle): T
    }
}

/** A media format: its sample MIME type (S) and language (s). */
class Format(builder: Builder) {
    @JvmField val S: String? = builder.k
    @JvmField var s: String? = null

    class Builder {
        @JvmField var k: String? = null
    }
}
