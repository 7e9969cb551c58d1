/*
 * Wraps a suspending md5File call on the transcoded uri, using App.instance as the context.
 */
package gallery

import android.net.Uri
import com.solranor.humuus.App
import app.util2.md5File

class TranscodeMd5Computation(private val transcodeUri: Uri) {
    suspend operator fun invoke() = md5File(App.instance, transcodeUri)
}
