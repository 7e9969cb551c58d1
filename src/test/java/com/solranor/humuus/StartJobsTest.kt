package com.solranor.humuus

import androidx.recyclerview.widget.RecyclerView
import app.listeners.HumuusUtils
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.sign.DeviceInfoFragment
import com.solranor.humuus.sign.InputPhone4SignFragment
import com.solranor.humuus.sign.PrivacyNoAcceptDialog
import com.solranor.humuus.sign.PrivacyProtocolDialog
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first start, through MainActivity as the launcher runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest : AppDriver() {

    @Before
    fun start() {
        // The colours are 0x3f6fb5, 0x5f8fd5 and 0x7faff5, one for each image.
        repeat(3) { server.addStartPageImage(8, 8, 0x3f6fb5 + it * 0x202020) }
        launch()
        // The welcome screen's buttons are enabled once its images have loaded.
        settle { find(DeviceInfoFragment::class.java)?.viewModel?.loadingState?.value == false }
    }

    @Test
    fun firstStartShowsTheWelcomeScreenWithTheServedImages() {
        // The grid fills after loading ends, so its count is waited for before it is asserted.
        settle { grid().adapter?.itemCount == 3 }
        assertEquals(3, grid().adapter?.itemCount)
        assertTrue(server.requests.any { it.path == "/common/start_page_images" })
    }

    @Test
    fun decliningThePrivacyTermsShowsTheNoAcceptDialog() {
        val privacy = openPrivacyDialog()
        assertTrue(privacy.requireView().findViewById<android.view.View>(R.id.contentView).isShown)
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
        // single() fails the test unless accepting opened exactly one session; its key and value
        // are the session id and the device id.
        val (sessionId, deviceId) = server.sessions.entries.single()
        assertEquals(sessionId, phone.navArgs.sessionId)
        assertEquals(deviceId, HumuusUtils.getStringSetting("device"))
    }

    @Test
    fun aLanguageChoiceIsStoredAndSentWithTheNextRequests() {
        scenario.onActivity { tap(it.findViewById(R.id.englishButton)) }
        idle()
        // English is stored as language setting 2; the default read here is 0.
        assertEquals(2, HumuusUtils.getIntSetting("language", 0))
        tap(openPrivacyDialog().requireView().findViewById(R.id.confirmButton))
        settle { server.requests.any { it.path == "/upload/device" } }
        val upload = server.requests.first { it.path == "/upload/device" }
        assertEquals("en-US", upload.params.get("lang").asString)
        assertEquals("en-US", upload.params.getAsJsonObject("device").get("lang_app").asString)
    }

    @Test
    fun aStoredSignedInAccountStartsOnTheHomeScreenAndSignsItsRequests() {
        // The scenario launched in @Before is closed first, because the account has to be stored
        // before MainActivity starts.
        scenario.close()
        val user = server.addUser("nick")
        storeSignedIn(user)
        // Only requests made after this count are checked, which leaves out those of the launch in
        // @Before.
        val before = server.requests.size
        launch()
        settle { find(HomeFragment::class.java) != null && server.requests.size > before }
        assertNotNull(find(HomeFragment::class.java))
        assertNull(find(DeviceInfoFragment::class.java))
        val sent = server.requests.drop(before)
        // Every request of this launch must carry the stored user's token, and there must be at
        // least one such request.
        assertTrue(sent.isNotEmpty() && sent.all { it.token == user["token"].asString })
    }

    private fun openPrivacyDialog(): PrivacyProtocolDialog {
        scenario.onActivity { tap(it.findViewById(R.id.startButton)) }
        settle { find(PrivacyProtocolDialog::class.java)?.view != null }
        return find(PrivacyProtocolDialog::class.java)!!
    }

    /**
     * The welcome screen's grid of served images, which is the DeviceInfoFragment's recyclerView.
     */
    private fun grid(): RecyclerView = find(DeviceInfoFragment::class.java)!!.requireView().findViewById(R.id.recyclerView)
}
