package velrato.android.common.presentation.widget.picker

/** The step between two values of a number picker. */
class Increment(val value: Float) {
    companion object {
        fun fromValue(value: Float) = Increment(value)

        fun defaultIncrement() = Increment(1f)
    }
}
