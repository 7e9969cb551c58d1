package com.solranor.humuus.componet

import app.model.Share
import util.shareMiniProgramToWechat
import util.shareWebPageToWechat

suspend fun WebViewShareContinuation(shareObj: Share) {
    // Only "webpage" and "minip" are shared; any other type does nothing.
    when (shareObj.shareType) {
        "webpage" -> {
            shareWebPageToWechat(shareObj.shareTarget == "wechat", shareObj.webpage())
        }
        "minip" -> {
            shareMiniProgramToWechat(shareObj.miniProgram())
        }
    }
}
