/*
 * Builds WeChat share messages, either a mini program card or a web page, and sends them through
 * the main activity's WeChat api. Each share function fills a WXMediaMessage and hands it to
 * sendToWechat with a scene. sendToWechat drops the message when no activity or api is held.
 */
package app.util2

import app.base.ui.MainActivityHolder
import app.model.MiniProgramBo
import app.model.WebpageBo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.util.UUID

/**
 * This returns false both when WeChat is not installed and when no activity or api is held yet.
 */
fun ensureWechatInstalled(): Boolean = MainActivityHolder.mainActivity?.wxApi?.isWXAppInstalled == true

/** Shares a mini program card to a WeChat chat; nothing is sent without the WeChat api. */
suspend fun shareMiniProgramToWechat(miniProgram: MiniProgramBo) {
    val message = WXMediaMessage(WXMiniProgramObject().apply {
        webpageUrl = miniProgram.webpage
        userName = miniProgram.id
        path = miniProgram.path
        // When no type is given, the release build of the mini program is opened.
        miniprogramType = miniProgram.type ?: WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
    }).apply {
        title = miniProgram.title
        description = miniProgram.description
        thumbData = getWechatThumb(true, miniProgram.thumb)
    }
    sendToWechat(message, SendMessageToWX.Req.WXSceneSession)
}

/** Shares a web page to a WeChat chat, or else to the moments timeline. */
suspend fun shareWebPageToWechat(toChat: Boolean, webpage: WebpageBo) {
    val message = WXMediaMessage(WXWebpageObject(webpage.url)).apply {
        title = webpage.title
        description = webpage.description
        thumbData = getWechatThumb(false, webpage.thumb)
    }
    sendToWechat(message, if (toChat) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline)
}

private fun sendToWechat(message: WXMediaMessage, scene: Int) {
    // The api stays null until initSdks runs, which happens only after the privacy terms are
    // accepted, and it needs a WECHAT_APP_ID in the metadata. Until then the share does nothing
    // and reports no error.
    val api = MainActivityHolder.mainActivity?.wxApi ?: return
    api.sendReq(SendMessageToWX.Req().apply {
        // Each request gets a fresh random transaction id, so no two sends share one.
        transaction = UUID.randomUUID().toString()
        this.message = message
        this.scene = scene
    })
}
