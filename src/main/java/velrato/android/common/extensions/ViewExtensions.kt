package velrato.android.common.extensions

import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import velrato.android.common.data.Language

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.setVisible() = visible()

/** Runs the action on the main thread after this many milliseconds. */
infix fun Long.runDelayed(action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(action, this)
}

/** Upper case, with the letters that were lower case drawn smaller. */
fun String.smallCaps(): CharSequence {
    val text = SpannableString(uppercase(Language.getLocale()))
    forEachIndexed { index, char ->
        if (char.isLowerCase() && index < text.length) {
            text.setSpan(RelativeSizeSpan(0.8f), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return text
}
