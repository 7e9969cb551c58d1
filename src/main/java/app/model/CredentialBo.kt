/*
 * Holds a credential id and its ScrollMode type, compared by value on both fields.
 */
package app.model

import app.api.ScrollMode
import app.json.JsonName

class CredentialBo {
    @JsonName("id")
    lateinit var id: String

    @JsonName("type")
    lateinit var type: ScrollMode

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CredentialBo) return false

        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Both fields are lateinit, so hashing, equality or toString before both are assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "CredentialBo(id=$id, type=$type)"
    }
}
