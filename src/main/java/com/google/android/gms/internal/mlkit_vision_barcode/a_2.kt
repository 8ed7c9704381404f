package com.google.android.gms.internal.mlkit_vision_barcode

import android.content.Context
import android.content.SharedPreferences
import velrato.android.common.VelratoAppBase

/**
 * Reads a boolean preference from the app's preferences, or from the given ones.
 */
object a_2 {
    fun B(prefs: SharedPreferences, key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun B(context: Context, key: String, default: Boolean): Boolean = B(VelratoAppBase.preferencesOf(context), key, default)
}
