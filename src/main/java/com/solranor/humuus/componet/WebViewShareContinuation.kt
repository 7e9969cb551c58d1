package com.solranor.humuus.componet

import app.model.Share
import app.util2.shareMiniProgramToWechat
import app.util2.shareWebPageToWechat

suspend fun WebViewShareContinuation(shareObj: Share) {
    // Only "webpage" and "minip" are shared; any other type does nothing.
    when (shareObj.shareType) {
        "webpage" -> {
            shareWebPageToWechat(shareObj.shareTarget == "wechat", shareObj.parseHeaderContent())
        }
        "minip" -> {
            shareMiniProgramToWechat(shareObj.parseWorkContent())
        }
    }
}
