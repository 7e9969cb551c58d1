/*
 * Builds an AudioMedia from getMediaInfo, using the app context. It returns null when the info,
 * its duration or its bitrate is missing.
 */
package app.upload

import android.net.Uri
import app.util2.getMediaInfo
import com.solranor.humuus.App

class PrepareAudioAction(
    private val uri: Uri,
    private val mimeType: String,
    private val originMd5: String,
) {
    fun prepare(): AudioMedia? {
        val info = getMediaInfo(
            App.instance, uri, mimeType
        ) ?: return null
        return AudioMedia(
            uri, mimeType, originMd5,
            info.duration ?: return null,
            info.bitrate ?: return null,
        )
    }


}
