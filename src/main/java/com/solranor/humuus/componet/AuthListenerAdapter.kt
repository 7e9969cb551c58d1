/*
 * Gives empty onCancel and onError bodies, so subclasses of this Weibo listener skip them.
 */
package com.solranor.humuus.componet

import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError

abstract class AuthListenerAdapter : WbAuthListener {
    override fun onCancel() {
        
    }

    override fun onError(message: UiError) {
        
    }
}
