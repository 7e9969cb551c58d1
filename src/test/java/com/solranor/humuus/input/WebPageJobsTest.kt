package com.solranor.humuus.input

import android.view.View
import com.google.gson.JsonObject
import com.solranor.humuus.account.SomeoneDetailFragment
import com.solranor.humuus.componet.HumuusWebView
import com.solranor.humuus.webpage.WebViewFragment
import com.solranor.imgs.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.chatNotify
import stubs.extensionKeys

/** The in-app web page that a link opens, and the bridge its script calls. */
@RunWith(RobolectricTestRunner::class)
class WebPageJobsTest : InputDriver() {
    @Test
    fun aLinkedPageGetsItsKeyWalksBackThroughItsHistoryOpensLinksAndShares() {
        addBatAndCat()
        val page = "https://draw.trusted-host.example/lottery"
        server.chatNotify(bat["account_id"].asLong, cat["account_id"].asLong, "Cat: the lottery").add("link", JsonObject().apply {
            addProperty("type", "page")
            addProperty("value", "webview")
            add("params", JsonObject().apply { addProperty("url", page) })
        })
        startAsBat()
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { textsShown().any { it.startsWith("Cat: the lottery") } }
        tapRow(textsShown().first { it.startsWith("Cat: the lottery") })
        settle { find(WebViewFragment::class.java)?.view != null }
        val screen = find(WebViewFragment::class.java)!!
        val webView = screen.requireView().findViewById<HumuusWebView>(R.id.webView)
        val engine = shadowOf(webView)
        assertEquals(page, engine.lastLoadedUrl)
        // The page loads as the engine reports it; the spinner goes.
        visit(webView, page)
        engine.webViewClient.onPageFinished(webView, page)
        assertNull(screen.requireView().findViewById<View>(R.id.progressViewContainer))
        // The page asks for its key through the bridge, and gets it back in its script.
        val bridge = engine.getJavascriptInterface("lotteryWebView") as HumuusWebView
        bridge.getKey("""{"type":"lottery","time":"1700000000","token":"page-token"}""")
        settle { engine.lastEvaluatedJavascript != null }
        val key = server.extensionKeys["${bat["account_id"].asLong}/lottery"]!!
        assertEquals("window.onResponseKey(\"$key\", null);", engine.lastEvaluatedJavascript)
        // A request the server refuses reaches the page as its error.
        bridge.getKey("""{"type":"lottery","time":"1700000000"}""")
        settle { engine.lastEvaluatedJavascript.contains("error") }
        assertEquals("window.onResponseKey(null, \"error code: 400\");", engine.lastEvaluatedJavascript)
        // A page of another host, opened from the page's prizes, gets nothing through the bridge.
        visit(webView, "https://draw.trusted-host.example/prizes")
        visit(webView, "https://elsewhere.example/draw")
        val asked = server.requests.count { it.path == "/extension/key" }
        bridge.getKey("""{"type":"lottery","time":"1700000000","token":"page-token"}""")
        idle()
        assertEquals(asked, server.requests.count { it.path == "/extension/key" })
        // Back walks the page history before it leaves the screen.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle { true }
        assertEquals(listOf(1, "https://draw.trusted-host.example/prizes"), listOf(engine.goBackInvocations, webView.url))
        assertTrue(find(WebViewFragment::class.java)?.view != null)
        // Share: the page's card goes to WeChat (a recording stand-in for its API).
        val sent = recordWeChatSends()
        visit(webView, page)
        val thumb = server.addImage(8, 8, 0x6aa84f)["url"].asString
        bridge.share("""{"type":"webpage","target":"wechat","content":{"title":"Lottery","thumb":"$thumb","url":"$page"}}""")
        settle { sent.isNotEmpty() }
        val card = sent.single() as SendMessageToWX.Req
        assertEquals(listOf("Lottery", page, SendMessageToWX.Req.WXSceneSession), listOf(card.message.title, (card.message.mediaObject as WXWebpageObject).webpageUrl, card.scene))
        // Open: a link of the page opens Cat's page in the app.
        bridge.open("""{"type":"page","value":"account","params":{"id":${cat["account_id"].asLong}}}""")
        settle { find(SomeoneDetailFragment::class.java)?.view != null }
        assertEquals(cat["account_id"].asLong, find(SomeoneDetailFragment::class.java)!!.requireArguments().getLong("accountID"))
    }

    /** The engine goes to [url]: it enters the page history, and the page starts. */
    private fun visit(webView: HumuusWebView, url: String) {
        shadowOf(webView).pushEntryToHistory(url)
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
    }
}
