/*
 * Upload key paired with a format, equal only when both key and format match; key stays 0 until it
 * is assigned.
 */
package app.model

import q5.b_2

class UploadKey {

    @b_2("key")
    var key: Long = 0L

    @b_2("format")
    lateinit var format: String


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadKey) return false

        if (key != other.key) return false
        if (format != other.format) return false

        return true
    }

    override fun hashCode(): Int {
        // format is lateinit and must be assigned before hashing or comparing, or the read throws.
        var result = key.hashCode()
        result = 31 * result + format.hashCode()
        return result
    }

    override fun toString(): String {
        return "UploadKey(key=$key, format=$format)"
    }
}
