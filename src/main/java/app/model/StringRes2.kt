/*
 * Wraps plain text as a TextPart with its own string form.
 */
package app.model

data class StringRes2(val text: String) : TextPart {
    override fun toString(): String = "StringRes(text=$text)"
}
