// Stand-in for the QQ sign-in SDK, which no registry serves (named in README.md). There is no QQ
// service here: every sign-in ends as cancelled.
package auth

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts QQ sign-in for MainActivity; created by MainActivity.initSdks. */
class ThirdPartyLoginHelper(val context: Context) {

    fun login(activity: Activity, scope: String, listener: AuthUiListener?) {
        listener?.onCancel()
    }

    companion object {
        /** Hands a sign-in result that came back to an activity to listener; false if it was none. */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: AuthUiListener?): Boolean = false
    }
}
