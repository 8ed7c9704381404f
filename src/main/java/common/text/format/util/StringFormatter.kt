package common.text.format.util

/**
 * Builds strings from parts.
 */
object StringFormatter {
    /** The parts' string forms, joined without a separator. */
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
