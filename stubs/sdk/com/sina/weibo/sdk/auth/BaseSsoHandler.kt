// Stand-in for the Weibo SDK's sign-in handler, which the served Weibo SDK no longer holds (named in
// README.md). There is no Weibo service here: authorize starts nothing.
package com.sina.weibo.sdk.auth

import android.app.Activity
import android.content.Intent

/** Weibo sign-in for an activity; the activity hands its results to authorizeCallBack. */
open class BaseSsoHandler(val activity: Activity) {

    open fun authorize(listener: WbAuthListener) {
    }

    open fun authorizeCallBack(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
