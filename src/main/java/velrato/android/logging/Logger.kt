package velrato.android.logging

import android.util.Log

/**
 * The app's log, written to the platform log under one tag.
 */
object Logger {
    private const val TAG = "Velrato"

    fun debug(message: String?) {
        Log.d(TAG, message.orEmpty())
    }

    fun info(message: String?) {
        Log.i(TAG, message.orEmpty())
    }

    fun log(message: String?) {
        Log.i(TAG, message.orEmpty())
    }

    fun logException(e: Throwable?) {
        Log.e(TAG, e?.message.orEmpty(), e)
    }
}
