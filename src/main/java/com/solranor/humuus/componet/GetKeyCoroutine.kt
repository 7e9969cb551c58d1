/*
 * Posts an extension key request and hands the outcome to a web view's script bridge through
 * HumuusWebView.sendResponseToJs.
 */
package com.solranor.humuus.componet

import app.api2.ExtensionKeyRequest
import app.event.ApiResult
import app.event.Http
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

suspend fun getKeyCoroutine(action: ExtensionKeyRequest, view: HumuusWebView) {
    // On success the JSON body's key string goes back with a null error; any other result is
    // treated as an error and its code is sent with a null key.
    when (val response = Http.postForJSONObject(action)) {
        is ApiResult.Success -> {
            HumuusWebView.sendResponseToJs(view, (response.data as JSONObject).getString("key"), null)
        }

        else -> {
            HumuusWebView.sendResponseToJs(view, null, "error code: ${(response as ApiResult.Error).et}")
        }
    }
}

/** Starts getKeyCoroutine in scope, for the web page's message handler. */
fun launchGetKey(scope: CoroutineScope, action: ExtensionKeyRequest, view: HumuusWebView): Job =
    scope.launch { getKeyCoroutine(action, view) }
