/*
 * Routes a Share by shareType: "webpage" goes to shareWebPageToWechat, with a first argument that
 * is true only for shareTarget "wechat", and "minip" goes to shareMiniProgramToWechat. Other types
 * do nothing. launchShare runs this in a scope and returns the Job.
 */
package com.solranor.humuus.componet

import app.model.Share
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util2.shareMiniProgramToWechat
import app.util2.shareWebPageToWechat

suspend fun WebViewShareContinuation(shareObj: Share) {
    when (shareObj.shareType) {
        "webpage" -> {
            shareWebPageToWechat(shareObj.shareTarget == "wechat", shareObj.parseHeaderContent())
        }
        "minip" -> {
            shareMiniProgramToWechat(shareObj.parseWorkContent())
        }
    }
}

/** Starts WebViewShareContinuation in scope, for the web page's message handler. */
fun launchShare(scope: CoroutineScope, shareObj: Share): Job =
    scope.launch { WebViewShareContinuation(shareObj) }
