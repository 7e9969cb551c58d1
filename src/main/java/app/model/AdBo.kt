/*
 * Ad item content with value equality: two ads are equal only when their id and time both match.
 */
package app.model

import q5.b_2

/**
 * 广告 Bo
 */
class AdBo : ItemContent {

    @b_2("id")
    lateinit var id: String

    @b_2("time")
    var time: Long = 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdBo) return false

        if (id != other.id) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        // id is lateinit, so it must be set before hashing or comparing; reading it while unset
        // throws.
        var result = id.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdBo(id=$id, time=$time)"
    }

}
