// Stand-in for the Vivo push SDK, which no registry serves (named in README.md): the receiver base
// class that the app's Vivo receiver extends. No Vivo push service runs here, so nothing calls it.
package com.vivo.push.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class OpenClientPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
