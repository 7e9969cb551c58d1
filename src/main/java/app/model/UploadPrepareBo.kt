/*
 * Upload preparation reply bundling a gid, a list of UploadKey entries and an UploadMessage
 * destination with callback, access key, secret, expiry and token strings. Equality and hashing
 * span all eight fields and delegate to UploadKey and UploadMessage, so those nested fields
 * compare by value.
 */
package app.model

import q5.b_2

class UploadPrepareBo {

    @b_2("gid")
    lateinit var gid: String

    @b_2("keys")
    lateinit var keys: MutableList<UploadKey>

    @b_2("upload")
    lateinit var upload: UploadMessage

    @b_2("callback")
    lateinit var callback: String

    @b_2("access_key")
    lateinit var accessKey: String

    @b_2("secret")
    lateinit var secret: String

    @b_2("expires")
    lateinit var expires: String

    @b_2("token")
    lateinit var token: String


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadPrepareBo) return false

        if (gid != other.gid) return false
        // keys compares as a list, needing the same UploadKey values in the same order, so a
        // reordered list is unequal.
        if (keys != other.keys) return false
        if (upload != other.upload) return false
        if (callback != other.callback) return false
        if (accessKey != other.accessKey) return false
        if (secret != other.secret) return false
        if (expires != other.expires) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        // Every field is lateinit, so all eight must be assigned before hashing, comparing or
        // printing, or the first unset read throws.
        var result = gid.hashCode()
        result = 31 * result + keys.hashCode()
        result = 31 * result + upload.hashCode()
        result = 31 * result + callback.hashCode()
        result = 31 * result + accessKey.hashCode()
        result = 31 * result + secret.hashCode()
        result = 31 * result + expires.hashCode()
        result = 31 * result + token.hashCode()
        return result
    }

    override fun toString(): String {
        return "UploadPrepareBo(gid=$gid, keys=$keys, upload=$upload, callback=$callback, accessKey=$accessKey, secret=$secret, expires=$expires, token=$token)"
    }


}
