/*
 * When Weibo authorization completes, passes the token's uid and access token to the fragment's
 * view model along with 5 and null.
 */
package com.solranor.humuus.setting.security

import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.solranor.humuus.componet.AuthListenerAdapter

class WeiboAuthCallback(private val fragment : LinkedAccountFragment) : AuthListenerAdapter() {

    override fun onComplete(accessToken: Oauth2AccessToken) {
        fragment.viewModel.bindAccount(5, null, accessToken.uid, accessToken.accessToken)
    }
}
