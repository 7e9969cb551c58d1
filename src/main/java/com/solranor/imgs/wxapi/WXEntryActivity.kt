/*
 * Handles WeChat SDK callbacks: onCreate passes its launching intent to the main activity's wxApi
 * and then finishes. A successful SendAuth response is rebroadcast within this app's package.
 * Failed responses, other responses and incoming requests are ignored, and nothing is handled when
 * no main activity is held.
 */
package com.solranor.imgs.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.ui.MainActivityHolder
import app.util2.Logger2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private val logger = Logger2("WxEntryActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainActivityHolder.mainActivity?.wxApi?.handleIntent(intent, this)
        finish()
    }

    override fun onResp(response: BaseResp) {
        if (response is SendAuth.Resp) {
            response.let {
                if (it.errCode == 0) {
                    it.code.let { code ->
                        sendBroadcast(
                            Intent(it.state)
                                .setPackage(packageName)
                                .putExtra("code", code)
                        )
                    }
                }
            }
        }
    }

    override fun onReq(request: BaseReq) {
    }
}
