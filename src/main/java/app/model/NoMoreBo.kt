/*
 * Marks the end of a list as an ItemContent item, identified only by an optional id.
 */
package app.model

import app.json.JsonName

class NoMoreBo : ItemContent {

    @JsonName("id")
    var id: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoMoreBo) return false

        if (id != other.id) return false

        return true
    }

    /**
     * Two markers with null ids are equal and both hash to 0.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NoMoreBo(id=$id)"
    }
}
