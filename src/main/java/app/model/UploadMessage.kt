/*
 * Upload destination given as endpoint, bucket and path, all lateinit, so each must be assigned
 * before equals, hashCode or toString runs.
 */
package app.model

import q5.b_2

class UploadMessage {

    @b_2("endpoint")
    lateinit var endpoint: String

    @b_2("bucket")
    lateinit var bucket: String

    @b_2("path")
    lateinit var path: String


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadMessage) return false

        if (endpoint != other.endpoint) return false
        if (bucket != other.bucket) return false
        if (path != other.path) return false

        return true
    }

    override fun hashCode(): Int {
        // The fold is order-sensitive, ((endpoint * 31) + bucket) * 31 + path, so the same strings
        // placed in different fields give a different hash.
        var result = endpoint.hashCode()
        result = 31 * result + bucket.hashCode()
        result = 31 * result + path.hashCode()
        return result
    }

    override fun toString(): String {
        return "UploadMessage(endpoint=$endpoint, bucket=$bucket, path=$path)"
    }
}
