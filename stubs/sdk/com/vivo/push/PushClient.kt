// Stand-in for the Vivo push SDK, which no registry serves (named in README.md). No Vivo push
// service is installed here, so the device is never supported.
package com.vivo.push

import android.content.Context

class PushClient private constructor() {
    val isSupport: Boolean get() = false

    companion object {
        private val instance = PushClient()

        @JvmStatic
        fun getInstance(context: Context): PushClient = instance
    }
}
