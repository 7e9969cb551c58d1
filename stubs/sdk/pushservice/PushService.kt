// Stand-in for the OPPO push SDK's service handle, which no registry serves (named in README.md). No
// OPPO push service is installed here, so the device is never supported.
package pushservice

import android.content.Context

class PushService private constructor() {
    var context: Context? = null

    fun isSupported(): Boolean = false

    object Holder {
        val INSTANCE = PushService()
    }
}
