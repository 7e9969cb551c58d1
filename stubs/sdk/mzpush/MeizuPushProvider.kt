// Stand-in for the Meizu push SDK's registration, which no registry serves (named in README.md). No
// Meizu push service runs here, so registration always fails.
package mzpush

import android.app.Application
import com.solranor.push.PushCallback
import com.solranor.push.PushChannel

class MeizuPushProvider private constructor() : PushChannel {
    override fun initialize(application: Application, callback: PushCallback) {
        callback.onError(-1, "no Meizu push service")
    }

    object Holder {
        val instance = MeizuPushProvider()
    }
}
