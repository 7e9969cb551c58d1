// Stand-in for the Xiaomi push SDK, which no registry serves (named in README.md): the receiver base
// class that the app's Xiaomi receiver extends.
package com.xiaomi.mipush.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }

    open fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
    }
}
