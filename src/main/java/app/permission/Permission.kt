package app.permission

import android.Manifest

/** A runtime permission; toString gives its manifest name, which the checks and requests use. */
data class Permission(private val manifestName: String) {

    override fun toString() = manifestName

    companion object {
        @JvmField
        val WRITE_EXTERNAL_STORAGE = Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        @JvmStatic
        fun fromManifestPermission(manifestName: String) = Permission(manifestName)
    }
}
