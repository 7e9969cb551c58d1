// Stand-in for the Weibo SDK's SSO handler, which the served Weibo SDK no longer holds (named in
// README.md).
package com.sina.weibo.sdk.auth.sso

import android.app.Activity
import com.sina.weibo.sdk.auth.BaseSsoHandler

class SsoHandler(activity: Activity) : BaseSsoHandler(activity)
