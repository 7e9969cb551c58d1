/*
 * Starts a WeChat payment from a JSON payload. If the WeChat app is missing, it opens its store
 * page instead; otherwise it copies the payload fields into a PayReq and sends it through the
 * activity's wxApi. Without a main activity or API, nothing happens.
 */
package app.pay

import android.content.Intent
import android.net.Uri
import app.base.ui.MainActivityHolder
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.modelpay.PayReq

class WeChatPayHandler : Dispatcher {
    override fun send(payload: String) {
        val wechatApi = MainActivityHolder.mainActivity?.wxApi ?: return
        // A failure to open the store page is caught and only printed, and the payload goes unused
        // on that path.
        if (!wechatApi.isWXAppInstalled) try {
            val uri = Uri.parse("market://details?id=com.tencent.mm")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            MainActivityHolder.mainActivity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        } else {
            // All seven keys must be present: a missing one makes get return null, and asString
            // then throws.
            val json = JsonParser.parseString(payload).asJsonObject
            val wxApi = PayReq().apply {
                appId = json.get("appid").asString
                partnerId = json.get("partnerid").asString
                prepayId = json.get("prepayid").asString
                packageValue = json.get("package").asString
                nonceStr = json.get("noncestr").asString
                timeStamp = json.get("timestamp").asString
                sign = json.get("sign").asString
            }
            wechatApi.sendReq(wxApi)
        }
    }
}
