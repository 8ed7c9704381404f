package velrato.android.common.extensions

import com.google.android.material.checkbox.MaterialCheckBox

/** Detaches the checked-state listeners, so that a state set next is reported to none of them. */
fun MaterialCheckBox.removeCheckChangedListener() {
    clearOnCheckedStateChangedListeners()
}
