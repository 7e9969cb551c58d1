// Stand-in for the Huawei push SDK's registration, which no registry serves (named in README.md). No
// Huawei push service runs here, so registration always fails.
package hmspush

import android.app.Application
import com.solranor.push.PushCallback
import com.solranor.push.PushChannel

class HmsPushProvider private constructor() : PushChannel {
    override fun initialize(application: Application, callback: PushCallback) {
        callback.onError(-1, "no Huawei push service")
    }

    object Holder {
        val instance = HmsPushProvider()
    }
}
