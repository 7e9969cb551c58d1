package com.solranor.humuus.componet

import app.api2.ExtensionKeyRequest
import app.event.ApiResult
import app.event.Http
import org.json.JSONObject

/**
 * Sends JS either the key or an error text, never both.
 */
suspend fun getKeyCoroutine(action: ExtensionKeyRequest, view: HumuusWebView) {
    when (val response = Http.postForJSONObject(action)) {
        is ApiResult.Success -> {
            HumuusWebView.sendResponseToJs(view, (response.data as JSONObject).getString("key"), null)
        }

        else -> {
            HumuusWebView.sendResponseToJs(view, null, "error code: ${(response as ApiResult.Error).et}")
        }
    }
}
