/*
 * Wraps a suspending md5File call for one uri, using App.instance as the context.
 */
package gallery

import android.net.Uri
import com.solranor.humuus.App
import app.util2.md5File

class OriginalMd5Computation(private val uri: Uri) {
    suspend operator fun invoke() = md5File(App.instance, uri)
}
