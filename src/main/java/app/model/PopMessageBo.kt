/*
 * Popup message with required content and an optional title and button; equals, hashCode and
 * toString all cover the same three fields.
 */
package app.model

import q5.b_2

class PopMessageBo {

    @b_2("title")
    var title: String? = null

    @b_2("content")
    lateinit var content: String

    @b_2("button")
    var button: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopMessageBo) return false

        if (title != other.title) return false
        if (content != other.content) return false
        if (button != other.button) return false

        return true
    }

    override fun hashCode(): Int {
        // A null title or button counts as 0: with both null, the result becomes
        // content.hashCode() and then 31 times that.
        var result = title?.hashCode() ?: 0
        result = 31 * result + content.hashCode()
        result = 31 * result + (button?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PopMessageBo(title=$title, content=$content, button=$button)"
    }
}
