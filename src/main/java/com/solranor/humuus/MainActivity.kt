package com.solranor.humuus

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.NavigationRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import account.store.AccountRepository
import app.api2.UploadRequest
import app.base.ui.Callback
import app.base.ui.MainActivityHolder
import app.event.Http
import app.listeners.HumuusUtils
import app.model.LogContent
import app.util2.LocaleHelper
import auth.AuthUiListener
import auth.ThirdPartyLoginHelper
import com.sina.weibo.sdk.auth.BaseSsoHandler
import com.solranor.imgs.R
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The app's one activity: a NavHostFragment that shows the sign graph, or the main graph once a
 * signed-in primary account is stored, and the SDK handles that screens reach through
 * MainActivityHolder.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        /** Identifies this run of the process in the user-event log. */
        @JvmField
        val sessionId: String = UUID.randomUUID().toString()
    }

    /** WeChat, set by initSdks. */
    @JvmField
    var wxApi: IWXAPI? = null

    /** QQ sign-in, set by initSdks; its listener waits in pendingListener for the result. */
    @JvmField
    var tencentInstance: ThirdPartyLoginHelper? = null

    @JvmField
    var pendingListener: AuthUiListener? = null

    /** Weibo sign-in, created by the screen that starts it. */
    @JvmField
    var ssoHandler: BaseSsoHandler? = null

    /** Told in onStop that the app went to the background. */
    val pageListeners = ArrayList<Callback>()

    override fun onCreate(savedInstanceState: Bundle?) {
        applyLanguage()
        super.onCreate(savedInstanceState)
        MainActivityHolder.mainActivity = this
        setContentView(R.layout.humuus_main_activity)
        // The SDKs start once the privacy terms were accepted; before that DeviceInfoFragment does.
        if (HumuusUtils.getIntSetting("privacy_version", 0) >= 1) {
            initSdks()
        }
        val account = AccountRepository.getPrimaryAccount()
        val signedIn = account != null && account.isPrimary.toInt() == 1 && account.isLogin.toInt() == 1
        showNavGraph(if (signedIn) R.navigation.main_nav_graph else R.navigation.sign_nav_graph)
    }

    override fun onStop() {
        super.onStop()
        ArrayList(pageListeners).forEach { it.onGoBackground() }
    }

    override fun onDestroy() {
        if (MainActivityHolder.mainActivity === this) {
            MainActivityHolder.mainActivity = null
        }
        super.onDestroy()
    }

    /** Replaces the shown graph (and its back stack) with graphId's, at its start destination. */
    fun showNavGraph(@NavigationRes graphId: Int) {
        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.setGraph(graphId)
    }

    /** Starts the third-party SDKs that the tree and its packages hold: WeChat and the QQ helper. */
    fun initSdks() {
        val metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        val weChatAppId = metaData?.getString("WECHAT_APP_ID")
        if (wxApi == null && weChatAppId != null) {
            wxApi = WXAPIFactory.createWXAPI(this, weChatAppId, true).also { it.registerApp(weChatAppId) }
        }
        if (tencentInstance == null) {
            tencentInstance = ThirdPartyLoginHelper(applicationContext)
        }
    }

    /** Applies the stored language choice and recreates the activity in it. */
    fun resetConfiguration() {
        applyLanguage()
        recreate()
    }

    @Suppress("DEPRECATION")
    private fun applyLanguage() {
        for (res in listOf(applicationContext.resources, resources)) {
            res.updateConfiguration(LocaleHelper.applyLanguage(res.configuration), res.displayMetrics)
        }
    }

    /** True while the activity is started, that is, at least partly visible. */
    val isInForeground: Boolean get() = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)

    /** Sends one user event (a post seen or watched) to the statistics service. */
    fun logUserEvent(content: LogContent) {
        lifecycleScope.launch {
            Http.postForString(UploadRequest(Http.GSON.toJson(content)))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Weibo and QQ sign-in come back here; each SDK takes its own request codes.
        ssoHandler?.authorizeCallBack(requestCode, resultCode, data)
        ThirdPartyLoginHelper.onActivityResultData(requestCode, resultCode, data, pendingListener)
    }
}
