// Stand-in for ExoPlayer 2 (its HLS members that CallbackDispatcher calls are private in the
// release, and its Cue keys, ColorInfo and VideoSize constructors differ, so none of ExoPlayer is
// on the class path): a text or bitmap cue and its builder, under the builder's minified field
// names.
package com.google.android.exoplayer2.text

import android.graphics.Bitmap
import android.graphics.Color
import android.text.Layout
import com.google.android.exoplayer2.Bundleable

class Cue(b: Builder) : Bundleable {
    val text = b.a; val bitmap = b.b; val textAlignment = b.c; val multiRowAlignment = b.d
    val line = b.e; val lineType = b.f; val lineAnchor = b.g; val position = b.h; val positionAnchor = b.i
    val textSizeType = b.j; val textSize = b.k; val size = b.l; val bitmapHeight = b.m
    val windowColorSet = b.n; val windowColor = b.o; val verticalType = b.p; val shearDegrees = b.q

    class Builder {
        @JvmField var a: CharSequence? = null
        @JvmField var b: Bitmap? = null
        @JvmField var c: Layout.Alignment? = null
        @JvmField var d: Layout.Alignment? = null
        @JvmField var e = DIMEN_UNSET
        @JvmField var f = TYPE_UNSET
        @JvmField var g = TYPE_UNSET
        @JvmField var h = DIMEN_UNSET
        @JvmField var i = TYPE_UNSET
        @JvmField var j = TYPE_UNSET
        @JvmField var k = DIMEN_UNSET
        @JvmField var l = DIMEN_UNSET
        @JvmField var m = DIMEN_UNSET
        @JvmField var n = false
        @JvmField var o = Color.BLACK
        @JvmField var p = TYPE_UNSET
        @JvmField var q = 0f

        fun a(): Cue = Cue(this)
    }

    companion object {
        const val DIMEN_UNSET = -Float.MAX_VALUE
        const val TYPE_UNSET = Int.MIN_VALUE

        /** The bundle key of a field. */
        fun a(field: Int): String = field.toString(Character.MAX_RADIX)
    }
}
