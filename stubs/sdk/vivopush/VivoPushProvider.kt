// Stand-in for the Vivo push SDK's registration, which no registry serves (named in README.md). No
// Vivo push service runs here, so registration always fails.
package vivopush

import android.app.Application
import com.solranor.push.PushCallback
import com.solranor.push.PushChannel

class VivoPushProvider private constructor() : PushChannel {
    override fun initialize(application: Application, callback: PushCallback) {
        callback.onError(-1, "no Vivo push service")
    }

    object Holder {
        val instance = VivoPushProvider()
    }
}
