package com.solranor.push

import android.app.Application

/**
 * One vendor's push service: [initialize] registers this device with it and hands the token (or
 * the failure) to the callback.
 */
interface PushChannel {
    fun initialize(application: Application, callback: PushCallback)

    /** The push vendors, as the server tells them apart. */
    enum class PushPlatform { HUAWEI, XIAOMI, MEIZU, OPPO, VIVO }
}
