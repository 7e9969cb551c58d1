/*
 * Holds an encryption key, an IV and a cover string filled from the JSON fields named in the
 * JsonName annotations. Equality and hashing use all three values. The setters are private, so
 * only this class or reflection-based binding can assign them.
 */
package app.model

import json.JsonName

class EncryptInfo {

    @JsonName("encrypt_key")
    lateinit var encryptKey: String
        private set

    @JsonName("encrypt_iv")
    lateinit var encryptIv: String
        private set

    @JsonName("cover")
    lateinit var cover : String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncryptInfo) return false

        if (encryptKey != other.encryptKey) return false
        if (encryptIv != other.encryptIv) return false
        if (cover != other.cover) return false

        return true
    }

    /**
     * Every field is lateinit, so hashCode, equals and toString throw
     * UninitializedPropertyAccessException until all three are bound.
     */
    override fun hashCode(): Int {
        var result = encryptKey.hashCode()
        result = 31 * result + encryptIv.hashCode()
        result = 31 * result + cover.hashCode()
        return result
    }

    override fun toString(): String {
        return "EncryptBo(encryptKey=$encryptKey, encryptIv=$encryptIv, cover=$cover)"
    }
}
