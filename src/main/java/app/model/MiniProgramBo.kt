/*
 * Holds the description of a mini program: webpage, id, title and thumb are required, while path,
 * type and description may be null. Equality and hashing cover all seven fields.
 */
package app.model

import app.json.JsonName

class MiniProgramBo {
    /**
     * The four lateinit fields must be set before equals, hashCode or toString are called, or
     * those calls throw.
     */
    @JsonName("webpage")
    lateinit var webpage: String

    @JsonName("id")
    lateinit var id: String

    @JsonName("path")
    var path: String? = null

    @JsonName("type")
    var type: Int? = null

    @JsonName("title")
    lateinit var title: String

    @JsonName("description")
    var description: String? = null

    @JsonName("thumb")
    lateinit var thumb: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MiniProgramBo) return false

        if (webpage != other.webpage) return false
        if (id != other.id) return false
        if (path != other.path) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (thumb != other.thumb) return false

        return true
    }

    /**
     * Nullable fields hash as 0 when null, so objects that are equal under equals always share a
     * hash code.
     */
    override fun hashCode(): Int {
        var result = webpage.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + thumb.hashCode()
        return result
    }

    override fun toString(): String {
        return "MiniProgramBo(webpage=$webpage, id=$id, path=$path, type=$type, title=$title, description=$description, thumb=$thumb)"
    }

}
