/*
 * Hosts a WebView that registers itself with page scripts as lotteryWebView, so a page can call
 * getKey, open and share. Each call hands its content string and a numeric code to a
 * WebContentRunnable posted on the view. Calls only go through after checkHost has matched the
 * loaded URL's host with isTrustedHost, so checkHost has to run for each URL that is loaded.
 * Replies reach the page through sendResponseToJs.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import app.util2.Logger2
import java.net.URL
import java.util.Locale

class HumuusWebView(
    context: Context,
    attrs: AttributeSet?,
) : WebView(context, attrs) {
    var viewModelScope: CoroutineScope? = null
    /**
     * Set only by checkHost. It starts false, so every bridge call is dropped until checkHost has
     * matched a host.
     */
    private var isTrustedHost: Boolean = false

    init {
        Logger2("HumuusWebView")
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        addJavascriptInterface(this, "lotteryWebView")
    }

    /**
     * URL(url) throws on a string it cannot parse, and the flag then keeps its previous value.
     */
    fun checkHost(url: String) {
        isTrustedHost = isTrustedHost(URL(url).host)
    }

    @JavascriptInterface
    fun getKey(
        content: String,
    ) {
        // The bridge methods do not run on the UI thread, so the work is posted to it. Among the
        // arguments, only the code (0 here, 1 in open, 2 in share) differs between the three
        // calls.
        if (!isTrustedHost) return
        this.post(
            WebContentRunnable(
                content,
                this@HumuusWebView,
                0,
            )
        )
    }

    @JavascriptInterface
    fun open(
        content: String,
    ) {
        if (!isTrustedHost) return
        this.post(
            WebContentRunnable(
                content,
                this@HumuusWebView,
                1
            )
        )
    }

    @JavascriptInterface
    fun share(
        content: String,
    ) {
        if (!isTrustedHost) return
        this.post(
            WebContentRunnable(
                content,
                this@HumuusWebView,
                2
            )
        )
    }

    companion object {
        /** Whether [host] is trusted-host.example or one under it, ignoring case; a null host is not. */
        fun isTrustedHost(host: String?): Boolean = host?.lowercase(Locale.ROOT)?.let {
            it == "trusted-host.example" || it.endsWith(".trusted-host.example")
        } ?: false

        @JvmStatic
        fun sendResponseToJs(
            wv: HumuusWebView,
            resKey: String?,
            resVal: String?,
        ) {
            // For resKey "a" and a null resVal, this builds window.onResponseKey("a", null);
            var js = "window.onResponseKey("

            // values are quoted as JS string literals so they cannot break out of the call
            js += if (resKey == null) {
                "null, "
            } else {
                "${JSONObject.quote(resKey)}, "
            }

            js += if (resVal == null) {
                "null);"
            } else {
                "${JSONObject.quote(resVal)});"
            }

            wv.evaluateJavascript(js, null)
        }
    }
}
