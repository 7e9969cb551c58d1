/*
 * Covers the settings home and the screens under it, starting each test signed in on that home
 * through @Before. Tests tap rows by their text, wait for `server` to record the change, and check
 * that the row shows the choice the server echoed. Some tests first set Android state through
 * Robolectric shadows (permissions, location, package manager) or replace a route's answer. Server
 * records such as signSettings(batId), setting.notificationChoices and requests are the shared
 * state: they are changed to bring about refusals and read to prove what was sent. The theme test
 * checks the process-wide night mode of AppCompatDelegate rather than the server.
 */
package com.solranor.humuus.settings

import com.solranor.humuus.setting.AboutChomogFragment
import com.solranor.humuus.setting.HomeSettingFragment
import com.solranor.humuus.setting.notification.NotificationOptionFragment
import com.solranor.humuus.setting.notification.NotificationSettingFragment
import com.solranor.humuus.setting.other.LanguageSettingFragment
import com.solranor.humuus.setting.other.OtherSettingFragment
import com.solranor.humuus.setting.other.ThemeSettingFragment
import com.solranor.humuus.setting.privacy.CommentSettingFragment
import com.solranor.humuus.setting.privacy.MarkSettingFragment
import com.solranor.humuus.setting.privacy.PrivacySettingFragment
import com.solranor.humuus.setting.security.SecuritySettingFragment
import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.postLists
import stubs.setting
import stubs.settingAddNotificationCategory
import stubs.signSettings

/** The settings home and the privacy, notification, other and about screens, reached from the me tab's drawer. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest : SettingsDriver() {

    @Before
    fun start() {
        signInAndLaunch()
        openSettings()
    }

    @Test
    fun theSettingsHomeOpensEachOfItsScreens() {
        // Sign out, the last of its row, is inside the window.
        settle { shows("Sign out") }
        val signOut = holderOf("Sign out")
        // getLocationOnScreen fills the array with x and y, and x plus the row's width must not
        // pass the decor view's width. For example, x 0 and width 1080 in a 1080-wide window
        // passes, while x 40 with the same width fails.
        scenario.onActivity { assertTrue(IntArray(2).also(signOut::getLocationOnScreen)[0] + signOut.width <= it.window.decorView.width) }
        // Each row must open its own fragment. back returns to the home before the next row, so
        // every tap starts from the same screen.
        for ((row, screen) in listOf("Account and security" to SecuritySettingFragment::class.java, "Privacy" to PrivacySettingFragment::class.java,
                "Notifications" to NotificationSettingFragment::class.java, "Others" to OtherSettingFragment::class.java, "About Humuus" to AboutChomogFragment::class.java)) {
            tapHolder(row)
            settle { find(screen)?.view != null }
            // The row's title is the assertion message, so a failure names the row that did not
            // open.
            assertNotNull(row, find(screen))
            back()
            settle { find(HomeSettingFragment::class.java)?.view != null }
        }
        // Help's page needs a browser, and there is none: the tap is dropped and the home stays.
        tapHolder("Help")
        // The home still being found is the whole check, since no browser resolves the page.
        assertNotNull(find(HomeSettingFragment::class.java))
    }

    @Test
    fun aPrivacyChoiceIsSentAndShownAsTheServerEchoesItAndARefusalRestoresTheRow() {
        tapHolder("Privacy")
        settle { shows("Private account") }
        tapHolder("Private account")
        // On reaches /setting/privacy_set as value 1, and the wait is on the server's stored
        // private flag.
        tapHolder("On")
        settle { server.signSettings(batId)["private"].asBoolean }
        assertEquals(1, server.requests.last { it.path == "/setting/privacy_set" }.params["value"].asInt)
        assertTrue(shows("On"))
        // The server no longer knows the age setting: the change is refused and the row shows its old choice.
        server.signSettings(batId).remove("age")
        tapHolder("Show age")
        tapHolder("Shown")
        // Waiting for Shown to vanish covers the moment the refusal restores the row, which then
        // reads Hidden again.
        settle { !shows("Shown") }
        assertFalse(shows("Shown"))
        assertTrue(shows("Hidden"))
        tapHolder("Comments")
        settle { find(CommentSettingFragment::class.java)?.view != null }
        assertTrue(shows("Who can comment"))
        tapHolder("Who can comment")
        tapHolder("Followers")
        // The safe call allows the comment key to be absent before the first change. Followers
        // reaches the server as 6.
        settle { server.signSettings(batId)["comment"]?.asInt == 6 }
        assertEquals(6, server.signSettings(batId)["comment"].asInt)
        assertTrue(shows("Followers"))
    }

    @Test
    fun mentionsTheAddressBookNearbyAndWhoCanTagAreEachSentAndShownAsTheServerEchoesThem() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Both permissions are granted so that the address-book upload and the location read can
        // go ahead without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            // A last known GPS fix at 39.9, 116.4 gives the nearby switch a location to upload.
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; time = 1 })
        }
        tapHolder("Privacy")
        settle { shows("Mentions") }
        tapHolder("Mentions")
        tapHolder("People you follow")
        // People you follow is stored as at 5.
        settle { server.signSettings(batId)["at"].asInt == 5 }
        assertTrue(shows("People you follow"))
        // The address book turned on is uploaded, with the contacts permission granted.
        tapHolder("Address book")
        tapHolder("On")
        // The wait is on the upload request itself; the stored flag and the row are checked after
        // it.
        settle { server.requests.any { it.path == "/upload/address_book" } }
        assertTrue(server.signSettings(batId)["address_book"].asBoolean)
        assertTrue(shows("On"))
        // Showing me in people nearby also uploads where I am.
        var row = roots().firstNotNullOf { shownWithText(it, "Show me in people nearby") }
        // The label is not the toggle, so the code walks up from the text view until an ancestor
        // holds a SwitchCompat.
        while (firstIn(row, SwitchCompat::class.java) == null) row = row.parent as View
        tap(firstIn(row, SwitchCompat::class.java)!!)
        settle { server.postLists.uploadedLocations[batId] != null }
        assertTrue(server.signSettings(batId)["nearby"].asBoolean)
        // The second value of Bat's uploaded pair is compared with the latitude 39.9, within 0.01.
        assertEquals(39.9, server.postLists.uploadedLocations.getValue(batId).second, 0.01)
        tapHolder("Tagged")
        settle { find(MarkSettingFragment::class.java)?.view != null && shows("Who can tag you") }
        tapHolder("Who can tag you")
        tapHolder("No one")
        // No one is stored as mark_scope 2.
        settle { server.signSettings(batId)["mark_scope"].asInt == 2 }
        assertTrue(shows("No one"))
    }

    @Test
    fun aNotificationOptionIsChosenInItsCategoryAndKeptByTheServer() {
        server.settingAddNotificationCategory("interaction", "Likes and comments", mapOf("like" to "Likes"), listOf("Off" to 0, "From everyone" to 1))
        // The second category has a single option, and its category is dropped from the server
        // before it is opened.
        server.settingAddNotificationCategory("gone", "Old news", mapOf("news" to "News"), listOf("Off" to 0))
        tapHolder("Notifications")
        settle { shows("Likes and comments") }
        tapHolder("Likes and comments")
        settle { shows("From everyone") }
        assertTrue(shows("Likes") && shows("Off"))
        tapHolder("From everyone")
        settle { server.setting.notificationChoices[batId] != null }
        // Choices are kept per account as a map keyed category/option. Here interaction/like maps
        // to 1, the value of From everyone.
        assertEquals(mapOf("interaction/like" to 1), server.setting.notificationChoices[batId])
        back()
        // A category that the server dropped meanwhile lists no options.
        server.setting.notificationCategories.remove(1)
        tapHolder("Old news")
        settle { find(NotificationOptionFragment::class.java)?.view != null }
        assertFalse(shows("News"))
    }

    @Test
    fun aCategoryWhoseAnswerLacksItsNotificationsOpensWithNoOptions() {
        server.settingAddNotificationCategory("interaction", "Likes and comments", mapOf("like" to "Likes"), listOf("From everyone" to 1))
        // The options route answers with only more=false and no list of notifications, so the
        // screen has to cope with the missing field.
        server.route("/setting/notification_options") { JsonObject().apply { addProperty("more", false) } }
        tapHolder("Notifications")
        settle { shows("Likes and comments") }
        // A throw on the main thread would end the app; the test notes it instead.
        val crashes = mutableListOf<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // The capturing handler stands in for the thread's usual one, so a crash during the tap is
        // recorded instead of ending the test run.
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            tapHolder("Likes and comments")
            settle { find(NotificationOptionFragment::class.java)?.view != null }
            idle()
        } finally {
            // The earlier handler is restored in finally, so even a failing wait does not leave
            // the capturing handler in place for later tests.
            main.uncaughtExceptionHandler = handler
        }
        // Comparing with an empty list puts any caught throwable into the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
        assertFalse(shows("From everyone"))
    }

    @Test
    fun choosingEnglishRecreatesTheScreenAndSendsTheNewLanguage() {
        tapHolder("Others")
        tapHolder("Language")
        settle { find(LanguageSettingFragment::class.java)?.view != null }
        // Only requests after this index count, so an earlier /upload/device request cannot
        // satisfy the wait.
        val before = server.requests.size
        tapHolder("English")
        settle { server.requests.drop(before).any { it.path == "/upload/device" } }
        val sent = server.requests.drop(before).first { it.path == "/upload/device" }
        // Any English tag passes, such as en or en-US, and the sent tag is the failure message.
        assertTrue(sent.params["lang"].asString, sent.params["lang"].asString.startsWith("en"))
    }

    @Test
    fun aChosenThemeIsAppliedAtOnceAndAgainAtTheNextStart() {
        tapHolder("Others")
        tapHolder("Theme")
        settle { find(ThemeSettingFragment::class.java)?.view != null }
        tapHolder("Dark")
        // Choosing Dark sets the process-wide default night mode to MODE_NIGHT_YES.
        settle { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A new start: the process begins with no night mode, and the App reads the stored theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // The mode is reset to unspecified and onCreate runs again, so MODE_NIGHT_YES can only
        // come back from the stored theme, not from memory.
        ApplicationProvider.getApplicationContext<Application>().onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun aboutShowsTheVersionAndOffersAnUpdateThroughTheMarketOnlyWhenTheServerHasANewerOne() {
        tapHolder("About Humuus")
        settle { server.requests.any { it.path == "/update" } }
        assertTrue(shows("Humuus 1.0"))
        // With no newer version on the server, the about screen offers no update.
        assertFalse(shows("App update"))
        back()
        // A market app is installed, and the server has a newer version.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solranor.humuus"))
        for (intent in listOf(market, Intent(market).setPackage("com.market.example")))
            shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager).addResolveInfoForIntent(intent,
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.market.example"; name = "Market" } })
        server.setting.latestVersion = "1.1"
        tapHolder("About Humuus")
        settle { shows("App update") }
        // The installed market's package is sent first in the markets list of the latest /update
        // request.
        assertEquals("com.market.example", server.requests.last { it.path == "/update" }.params["markets"].asJsonArray[0].asString)
        tapHolder("Rate the app")
        // Rate the app starts an activity whose data is the market URI.
        scenario.onActivity { assertEquals(market.data, shadowOf(it).nextStartedActivity?.data) }
        tapHolder("App update")
        // App update starts an activity aimed at the market's package.
        scenario.onActivity { assertEquals("com.market.example", shadowOf(it).nextStartedActivity?.`package`) }
    }
}
