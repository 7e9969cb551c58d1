// Stand-in for the Xiaomi push SDK, which no registry serves (named in README.md). No Xiaomi push
// service runs here, so a registration never gets an answer.
package com.xiaomi.mipush.sdk

import android.content.Context

object MiPushClient {
    @JvmStatic
    fun registerPush(context: Context, appId: String, appKey: String) {
    }
}
