// Stand-in for the OPPO push SDK's registration, which no registry serves (named in README.md). No
// OPPO push service runs here, so registration always fails.
package defaultpush

import android.app.Application
import com.solranor.push.PushCallback
import com.solranor.push.PushChannel

class DefaultPushProvider private constructor() : PushChannel {
    override fun initialize(application: Application, callback: PushCallback) {
        callback.onError(-1, "no OPPO push service")
    }

    object Holder {
        val instance = DefaultPushProvider()
    }
}
