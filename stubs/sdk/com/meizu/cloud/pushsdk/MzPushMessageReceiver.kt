// Stand-in for the Meizu push SDK, which no registry serves (named in README.md): the receiver base
// class that the app's Meizu receiver extends. No Meizu push service runs here, so nothing calls it.
package com.meizu.cloud.pushsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class MzPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
