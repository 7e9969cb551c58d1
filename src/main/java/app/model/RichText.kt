/*
 * Builds display text from ordered parts and compares instances by their part contents.
 */
package app.model

import android.content.Context

class RichText(
    vararg val parts: TextPart
) {
    /**
     * Joins the parts with no separator; a resource part with formatArgs is formatted with them,
     * otherwise its plain string is used.
     */
    fun resolve(context: Context): String {
        return parts.joinToString("") {
            when (it) {
                is StringRes -> it.text
                is IntRes -> it.formatArgs?.let { args -> context.getString(it.res, *args) }
                    ?: context.getString(it.res)
            }
        }
    }

    /**
     * The parts form an array, so equals and hashCode both compare element by element to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return if (other is RichText) {
            return this.parts contentEquals other.parts
        } else false
    }

    override fun hashCode(): Int {
        return parts.contentHashCode()
    }
}
