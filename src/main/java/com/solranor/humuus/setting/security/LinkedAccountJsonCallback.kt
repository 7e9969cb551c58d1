/*
 * When a response's "ret" is 0, passes its access_token and openid to the fragment's view model
 * along with 4 and null; any other result does nothing.
 */
package com.solranor.humuus.setting.security

import com.solranor.humuus.componet.AbstractCancelCallback
import org.json.JSONObject

class LinkedAccountJsonCallback(private val fragment : LinkedAccountFragment) : AbstractCancelCallback() {

    override fun onComplete(obj: Any) {
        obj as JSONObject
        if (obj.getInt("ret") == 0) {
            val token = obj.getString("access_token")
            val openId = obj.getString("openid")
            fragment.viewModel.bindAccount(4, null, openId, token)
        }
    }
}
