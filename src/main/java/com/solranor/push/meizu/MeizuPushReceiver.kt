package com.solranor.push.meizu

import com.meizu.cloud.pushsdk.MzPushMessageReceiver

/**
 * Receives Meizu push messages; the app declares it through its own subclass.
 */
open class MeizuPushReceiver : MzPushMessageReceiver()
