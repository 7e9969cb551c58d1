/*
 * A named media group holding a mutable count and the set of bucket ids it covers. Its label is
 * localized for a few known names, matched case-insensitively, and otherwise falls back to the raw
 * name.
 */
package app.media

import com.solranor.humuus.App
import com.solranor.imgs.R
import java.util.Locale

class Bucket internal constructor(val name: String, var count: Int) {
    val mediaIds = HashSet<Long>()

    companion object {
        private val nameResIds = mapOf(
            "all======" to R.string.humuus_no_mn_cn_photos_and_videos,
            "videos======" to R.string.humuus_no_mn_cn_all_videos,
            "screenshots" to R.string.humuus_no_mn_cn_screen_shots,
            "camera" to R.string.humuus_no_mn_cn_camera,
            "weixin" to R.string.humuus_no_mn_cn_wechat,
            "wechat" to R.string.humuus_no_mn_cn_wechat
        )
    }

    /**
     * For example, "Camera" with count 12 prints the camera string followed by (12), while
     * "Downloads" prints Downloads(12).
     */
    override fun toString(): String =
        "${nameResIds[name.lowercase(Locale.US)]?.let { App.instance.getString(it) } ?: name}($count)"

    /**
     * Equality and hash use only name and count, so mediaIds play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bucket) return false

        if (name != other.name) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + count
        return result
    }
}
