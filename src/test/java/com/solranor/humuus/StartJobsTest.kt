package com.solranor.humuus

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import account.store.AccountRepository
import app.api2.ApiRequest
import app.database.ModelDao
import app.listeners.HumuusUtils
import app.util2.LocaleHelper
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.sign.DeviceInfoFragment
import com.solranor.humuus.sign.InputPhone4SignFragment
import com.solranor.humuus.sign.PrivacyNoAcceptDialog
import com.solranor.humuus.sign.PrivacyProtocolDialog
import com.solranor.imgs.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ServerStandIn
import java.time.Duration

/** The first start, through MainActivity as the launcher runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val server = ServerStandIn()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun start() {
        repeat(3) { server.addStartPageImage(8, 8, 0x3f6fb5 + it * 0x202020) }
        ApiRequest.server = server.url
        // The app's database helper, language choice and primary account are static and outlive a
        // test: each test starts as a first start, with nothing stored.
        ModelDao.shareDbHelper.writableDatabase.run {
            rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name != 'android_metadata'", null).use {
                while (it.moveToNext()) delete("`${it.getString(0)}`", null, null)
            }
        }
        LocaleHelper.languageChoice = null
        AccountRepository.clearPrimaryAccount()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // The welcome screen's buttons are enabled once its images have loaded.
        settle { find(DeviceInfoFragment::class.java)?.viewModel?.loadingState?.value == false }
    }

    @After
    fun stop() {
        scenario.close()
        ApiRequest.server = null
        server.close()
    }

    @Test
    fun firstStartShowsTheWelcomeScreenWithTheServedImages() {
        settle { grid().adapter?.itemCount == 3 }
        assertEquals(3, grid().adapter?.itemCount)
        assertTrue(server.requests.any { it.path == "/common/start_page_images" })
    }

    @Test
    fun decliningThePrivacyTermsShowsTheNoAcceptDialog() {
        val privacy = openPrivacyDialog()
        tap(privacy.requireView().findViewById(R.id.notAgree))
        settle { find(PrivacyNoAcceptDialog::class.java) != null }
        assertNotNull(find(PrivacyNoAcceptDialog::class.java))
        assertTrue(server.requests.none { it.path == "/upload/device" })
    }

    @Test
    fun acceptingRegistersTheDeviceAndOpensPhoneEntryWithTheSession() {
        tap(openPrivacyDialog().requireView().findViewById(R.id.confirmButton))
        settle { find(InputPhone4SignFragment::class.java) != null }
        val phone = find(InputPhone4SignFragment::class.java)!!
        val (sessionId, deviceId) = server.sessions.entries.single()
        assertEquals(sessionId, phone.navArgs.sessionId)
        assertEquals(deviceId, HumuusUtils.getStringSetting("device"))
    }

    @Test
    fun aLanguageChoiceIsStoredAndSentWithTheNextRequests() {
        scenario.onActivity { tap(it.findViewById(R.id.englishButton)) }
        settle { false }
        assertEquals(2, HumuusUtils.getIntSetting("language", 0))
        tap(openPrivacyDialog().requireView().findViewById(R.id.confirmButton))
        settle { server.requests.any { it.path == "/upload/device" } }
        val upload = server.requests.first { it.path == "/upload/device" }
        assertEquals("en-US", upload.params.get("lang").asString)
        assertEquals("en-US", upload.params.getAsJsonObject("device").get("lang_app").asString)
    }

    @Test
    fun aStoredSignedInAccountStartsOnTheHomeScreenAndSignsItsRequests() {
        scenario.close()
        Account(42L, "nick", "user", "{}", 1, "qr-42", "2000-01-01", "token-42", 1, 1, "cover", "intro",
            "town", "place", 7L).insertRecord()
        val before = server.requests.size
        scenario = ActivityScenario.launch(MainActivity::class.java)
        settle { find(HomeFragment::class.java) != null && server.requests.size > before }
        assertNotNull(find(HomeFragment::class.java))
        assertNull(find(DeviceInfoFragment::class.java))
        val sent = server.requests.drop(before)
        assertTrue(sent.isNotEmpty() && sent.all { it.token == "token-42" })
    }

    private fun openPrivacyDialog(): PrivacyProtocolDialog {
        scenario.onActivity { tap(it.findViewById(R.id.startButton)) }
        settle { find(PrivacyProtocolDialog::class.java)?.view != null }
        return find(PrivacyProtocolDialog::class.java)!!
    }

    /** A finger's tap: the vertical views take clicks from their gesture detector, not performClick. */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 4f, 4f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 4f, 4f, 0))
    }

    private fun grid(): RecyclerView = find(DeviceInfoFragment::class.java)!!.requireView().findViewById(R.id.recyclerView)

    /** The shown fragment of that class, searched through every fragment manager of the activity. */
    private fun <T : Fragment> find(type: Class<T>): T? {
        var found: T? = null
        scenario.onActivity { found = search((it as FragmentActivity).supportFragmentManager, type) }
        return found
    }

    private fun <T : Fragment> search(manager: FragmentManager, type: Class<T>): T? {
        for (fragment in manager.fragments) {
            if (type.isInstance(fragment) && fragment.isAdded) return type.cast(fragment)
            search(fragment.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** Runs the main looper, with time for the replies that arrive on OkHttp's threads, until done. */
    private fun settle(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(30)
        }
    }
}
