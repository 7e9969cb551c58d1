package com.solranor.humuus

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.RepositoryCloseableCache
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ActivityScenario
import account.store.AccountRepository
import app.account.Followings
import app.api2.ApiRequest
import app.chat.PostLoader
import app.chat.SessionAccounts
import app.database.ModelDao
import app.task2.TaskQueueManager
import app.util2.AccountSwitcher
import app.util2.LocaleHelper
import app.chat.receiver.ReceiverState
import com.google.gson.JsonObject
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.widgets.VerticalTextView
import notification.PushManager
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.solranor.imgs.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import app.base.ui.MainActivityHolder
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import stubs.ServerStandIn
import java.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

/**
 * What the job tests share: the server stand-in with the app's base-URL setting pointed at it,
 * nothing stored at the start, MainActivity launched as the launcher runs it, and a user's taps.
 */
abstract class AppDriver {
    protected val server = ServerStandIn()
    protected lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun startServer() {
        ApiRequest.server = server.url
        PushManager.pushServer = server.pushLink.address
        // The app's database helper, language choice and primary account are static and outlive a
        // test: each test starts as a first start, with nothing stored.
        ModelDao.shareDbHelper.writableDatabase.run {
            rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name != 'android_metadata'", null).use {
                while (it.moveToNext()) delete("`${it.getString(0)}`", null, null)
            }
        }
        LocaleHelper.languageChoice = null
        // The App read the last test's theme at its start: with nothing stored, the system's.
        App.applyStoredTheme()
        AccountRepository.clearPrimaryAccount()
        // A pull or a sign-out of the last test that never finished would hold this one up.
        ReceiverState.notifying = false
        AccountSwitcher.logoutJob = null
        // So would the task queues of the last test's home screen, whose loops ended with it: the
        // home screen counts their waiting tasks before it lets an account switch.
        TaskQueueManager.queues.clear()
        // Whom the last test's account followed, the repositories its screens shared, and the chats'
        // caches of accounts, posts and places are held in memory: a new start has none.
        Followings.cache.clear()
        RepositoryCloseableCache.repositoryCloseableCache.clear()
        SessionAccounts.accountCache.clear()
        PostLoader.accountCache.clear()
        PostLoader.locationCache.clear()
        (PostLoader::class.java.getDeclaredField("postCache").apply { isAccessible = true }.get(PostLoader) as MutableMap<*, *>).clear()
        // And so would AccountSwitcher's receive loop, still waiting for the view models of the last
        // test's screens: a switch or a sign-out waits for that loop. A new start begins a new one.
        AccountSwitcher::class.java.getDeclaredField("receiveJob").apply { isAccessible = true }.let { (it.get(AccountSwitcher) as Job?)?.cancel() }
        AccountSwitcher.signalChannel = Channel(Int.MAX_VALUE)
        AccountSwitcher::class.java.getDeclaredMethod("startReceive").apply { isAccessible = true }.invoke(AccountSwitcher)
    }

    @After
    fun stopApp() {
        if (::scenario.isInitialized) scenario.close()
        ApiRequest.server = null
        server.close()
    }

    /** Starts MainActivity, as the launcher does. */
    fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Stores [user] (one of the stand-in's accounts) as the signed-in primary account, as a finished sign-in leaves it. */
    fun storeSignedIn(user: JsonObject) {
        Account(user["account_id"].asLong, user["nickname"].asString, user["username"].asString, user["profile"]?.toString() ?: "{}", 1,
            "qr-${user["account_id"].asLong}", "2000-01-01", user["token"].asString, 1, 1, "", "", null, null, 0L
        ).insertRecord()
        AccountRepository.clearPrimaryAccount()
    }

    /** Hands [answer] to WXEntryActivity in the intent that the WeChat app sends. */
    fun answerFromWeChat(answer: SendAuth.Resp) {
        val context = RuntimeEnvironment.getApplication()
        MMessageActV2.send(context, MMessageActV2.Args().apply {
            targetPkgName = context.packageName
            targetClassName = WXEntryActivity::class.java.name
            token = "com.tencent.mm.openapi.token"
            content = "weixin://sendresp"
            bundle = android.os.Bundle().also { answer.toBundle(it) }
        })
        // WeChat marks the intents it sends with its token key.
        val sent = shadowOf(context).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(WXEntryActivity::class.java, sent).create()
    }

    /** Gives the main activity a recording stand-in for WeChat's API (WeChat counts as installed); gives what is sent through it. */
    fun recordWeChatSends(): List<BaseReq> = CopyOnWriteArrayList<BaseReq>().also { sent ->
        MainActivityHolder.mainActivity!!.wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent += args[0] as BaseReq
            if (method.returnType == Boolean::class.javaPrimitiveType) true else null
        } as IWXAPI
    }

    /** The location stand-in: the permission granted, and the device last found at [latitude], [longitude]. */
    fun locateDeviceAt(latitude: Double, longitude: Double) {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = context.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
    }

    /** A finger's tap: the vertical views take clicks from their gesture detector, not performClick. */
    fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 4f, 4f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 4f, 4f, 0))
    }

    /** Taps the shown view whose text is [text], in the activity's window or a dialog's, topmost first. */
    fun tapText(text: String) {
        val view = roots().reversed().firstNotNullOfOrNull { shownWithText(it, text) }
        tap(checkNotNull(view) { "no view shows \"$text\"" })
        idle()
    }

    /** Whether a view that shows [text] is on screen, in the activity's window or a dialog's. */
    fun shows(text: String): Boolean = roots().any { shownWithText(it, text) != null }

    /** The root views of the activity's window and of each shown dialog fragment's window. */
    fun roots(): List<View> {
        val roots = mutableListOf<View>()
        scenario.onActivity { activity ->
            roots += activity.window.decorView
            fun collect(manager: FragmentManager) {
                for (fragment in manager.fragments) {
                    (fragment as? DialogFragment)?.dialog?.window?.decorView?.let { roots += it }
                    collect(fragment.childFragmentManager)
                }
            }
            collect((activity as FragmentActivity).supportFragmentManager)
        }
        return roots
    }

    /** The shown fragment of that class, searched through every fragment manager of the activity. */
    fun <T : Fragment> find(type: Class<T>): T? {
        var found: T? = null
        scenario.onActivity { found = search((it as FragmentActivity).supportFragmentManager, type) }
        return found
    }

    /**
     * Runs the main looper, with time for the replies that arrive on OkHttp's threads, until done.
     * After ten seconds of the looper's time, a loaded machine gets more real time per step.
     */
    fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(if (it < 100) 30L else 150L)
        }
    }

    /** The back key, as the activity gets it. */
    fun back() {
        scenario.onActivity {
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        idle()
    }

    /** Runs the main looper for ten seconds of its time, for what the screen does after a tap. */
    fun idle() = repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
    }

    private fun <T : Fragment> search(manager: FragmentManager, type: Class<T>): T? {
        for (fragment in manager.fragments) {
            if (type.isInstance(fragment) && fragment.isAdded) return type.cast(fragment)
            search(fragment.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    protected fun shownWithText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString() == text -> view
        view is VerticalTextView && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownWithText(view.getChildAt(it), text) }
        else -> null
    }
}
