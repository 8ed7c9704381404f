package velrato.android.virtuagym.presentation.widget.searchbar

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/** A search field that is activated (focused, with the keyboard shown) on demand. */
class SearchBar(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    fun activate(active: Boolean) {
        isActivated = active
        if (active) {
            requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, 0)
        } else {
            clearFocus()
        }
    }
}
