package com.solranor.humuus.componet

import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage

/**
 * Failure and cancel are ignored by default; the class stays abstract, leaving the other callbacks
 * to subclasses.
 */
abstract class AuthListenerAdapter : WbAuthListener {
    override fun cancel() {
        
    }

    override fun onFailure(message: WbConnectErrorMessage) {
        
    }
}
