/*
 * Drives the app as the signed-in user Bat through the me tab, another account's profile opened
 * from a chat card, and the profile editor. Each test first changes records on the test server. It
 * then acts through taps, touch events or dialogs. Finally it checks both sides: the requests and
 * records the server holds, and what the screens show or what the local Account row holds through
 * account(). A settle call is handed the condition a step must reach before the next step acts,
 * and most asserts repeat that condition.
 */
package com.solranor.humuus.profile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.database.ModelDao
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.solranor.humuus.account.PersonalFragment
import com.solranor.humuus.account.PersonalSettingFragment
import com.solranor.humuus.account.SomeoneDetailFragment
import com.solranor.humuus.account.SomeoneSheet
import com.solranor.humuus.chat.ChatFragment
import com.solranor.humuus.chat.ShareChatListSheet
import com.solranor.humuus.contact.FriendFragment
import com.solranor.humuus.contact.SomeoneFriendFragment
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.input.VerticalInputFragment
import com.solranor.humuus.report.ReportDetailFragment
import com.solranor.humuus.report.ReportOptionsFragment
import com.solranor.humuus.setting.AboutChomogFragment
import com.solranor.humuus.setting.HomeSettingFragment
import com.solranor.humuus.webpage.WebViewFragment
import com.solranor.imgs.R
import com.solranor.widgets.VerticalTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.ContactMark
import stubs.addReportType
import stubs.mediaState
import stubs.contactRelationship
import stubs.profile
import stubs.signSettings

/** My profile tab, someone's profile (reached from a profile card in a chat) and editing my profile, as Bat. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : ProfileDriver() {

    @Before
    fun signIn() {
        // Bat's record goes into the inherited bat property. storeSignedIn runs before launch so
        // the session is already stored when the app starts.
        bat = server.addUser("Bat")
        storeSignedIn(bat)
        launch()
        // Every test looks up fragments and rows, so setup holds until HomeFragment has a view.
        settle { find(HomeFragment::class.java)?.view != null }
    }

    @Test
    fun theMeTabLoadsMyAccount() {
        // The cover is put on Bat's server record before the tab opens, so the /account/info
        // answer carries it into the local Account row.
        bat.add("cover", server.addImage(16, 9, 0x3f6fb5))
        openMeTab()
        // This checks that the account was fetched with Bat's own token, not only that the tab
        // opened.
        assertTrue(server.requests.any { it.path == "/account/info" && it.token == bat["token"].asString })
        assertTrue(shows("Bat"))
        // A tap on the cover offers to change or delete it.
        settle { account().cover.isNotEmpty() }
        tap(find(PersonalFragment::class.java)!!.requireView().findViewById(R.id.coverView))
        settle { shows("Delete cover") }
        tapRow("Delete cover")
        settle { account().cover.isEmpty() }
        // Both sides are checked: the local cover is empty and the server record lost its cover
        // property.
        assertTrue(account().cover.isEmpty() && !bat.has("cover"))
        // The toolbar's more button opens the drawer, whose rows open their screens.
        openDrawerRow("Settings")
        settle { find(HomeSettingFragment::class.java)?.view != null }
        assertNotNull(find(HomeSettingFragment::class.java))
    }

    @Test
    fun pullingMyProfileDownReloadsMyAccount() {
        openMeTab()
        server.users[batId]!!.addProperty("nickname", "Batty")
        // The pull goes to the first RecyclerView inside the pager, the list that takes the drag.
        val list = firstIn(find(PersonalFragment::class.java)!!.requireView().findViewById(R.id.pager), RecyclerView::class.java)!!
        // Each event has down and event times of zero and a fixed x of 100, so only y and the
        // action change. It is dispatched on the main thread through scenario.onActivity.
        fun touch(action: Int, y: Float) = scenario.onActivity { list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN, 100f)
        // The long pull runs from y 100 to 800 in four moves, 700 pixels in all. The server's
        // nickname was changed beforehand, so a reload shows up as Batty.
        for (y in listOf(200f, 400f, 600f, 800f)) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, 800f)
        settle { account().nickName == "Batty" && shows("Batty") }
        assertTrue(shows("Batty"))
        // A short pull reloads nothing.
        server.users[batId]!!.addProperty("nickname", "Bats")
        // The short pull moves only 50 pixels, from 100 to 150. The server now holds Bats, so a
        // reload would change the local nickname. The idle lets any such reload finish before
        // Batty is checked.
        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_MOVE, 150f)
        touch(MotionEvent.ACTION_UP, 150f)
        idle()
        assertEquals("Batty", account().nickName)
    }

    @Test
    fun myFollowersAndSomeonesFollowingsOpenFromTheCountsOfTheProfiles() {
        val cat = server.addUser("Cat")
        val dog = server.addUser("Dog")
        // Adding Bat to Cat's following set makes Cat one of Bat's followers.
        server.following(cat["account_id"].asLong).add(batId)
        openMeTab()
        tapRow("Followers")
        settle { find(FriendFragment::class.java)?.view != null && shows("Cat") }
        assertTrue(shows("Cat"))
        // Someone's following count opens the list of whom they follow.
        val eel = server.addUser("Eel")
        // Dog follows Eel and no one else, so Dog's following list should hold Eel alone.
        server.following(dog["account_id"].asLong).add(eel["account_id"].asLong)
        openProfileFromCard(dog)
        tapRow("Following")
        settle { find(SomeoneFriendFragment::class.java)?.view != null && shows("Eel") }
        // Cat must be absent as well, which shows the list is Dog's followings and not Bat's
        // followers.
        assertTrue(shows("Eel") && !shows("Cat"))
    }

    @Test
    fun aProfileCardInAChatOpensThatProfileWhereTheFollowButtonFollowsRequestsAndUnfollows() {
        val dog = server.addUser("Dog")
        val dogId = dog["account_id"].asLong
        openProfileFromCard(dog)
        // The view model's account id confirms that the profile opened is Dog's.
        assertEquals(dogId, find(SomeoneDetailFragment::class.java)!!.viewModel.accountID)
        tapButton("Follow")
        settle { showsButton("Following") }
        // The follow is checked in the server's following set, not only in the button text.
        assertTrue(dogId in server.following(batId))
        // The Following button opens Dog's sheet, whose Unfollow row unfollows and closes it.
        tapButton("Following")
        settle { find(SomeoneSheet::class.java)?.view != null && shows("Unfollow") }
        tapRow("Unfollow")
        settle { showsButton("Follow") && find(SomeoneSheet::class.java) == null }
        assertTrue(dogId !in server.following(batId))
        // A private account takes a request, which can be taken back.
        server.signSettings(dogId).addProperty("private", true)
        tapButton("Follow")
        settle { showsButton("Requested") }
        tapButton("Requested")
        settle { showsButton("Follow") }
        // Taking the request back has its own endpoint, and this checks that it was called.
        assertTrue(server.requests.any { it.path == "/contact/cancel_follow_request" })
        // An account that is gone can't be followed: the button stays.
        server.users.remove(dogId)
        tapButton("Follow")
        idle()
        assertTrue(showsButton("Follow") && dogId !in server.following(batId))
    }

    @Test
    fun someonesSheetMutesTheirPostsTurnsTheirNotificationsOnAndOffRestrictsAndReportsThem() {
        val dog = server.addUser("Dog")
        val dogId = dog["account_id"].asLong
        openFollowedProfile(dog)
        // pick reopens the sheet through the Following button for every choice. It taps the row,
        // then the choice inside it, and idles so the server call is done before the flags are
        // read.
        fun pick(row: String, choice: String) {
            tapButton("Following")
            settle { find(SomeoneSheet::class.java)?.view != null && shows(row) }
            tapRow(row)
            settle { shows(choice) }
            tapRow(choice)
            idle()
        }
        pick("Mute", "Hide their posts")
        // contactRelationship is a set of bit flags. The infix and binds tighter than !=, so this
        // reads (flags and MUTE_POSTS) != 0, which is true when that single bit is set.
        assertTrue(server.contactRelationship(batId, dogId) and ContactMark.MUTE_POSTS != 0)
        pick("Mute", "Show their posts")
        assertFalse(server.contactRelationship(batId, dogId) and ContactMark.MUTE_POSTS != 0)
        pick("Post notifications", "On")
        assertTrue(server.contactRelationship(batId, dogId) and ContactMark.NOTIFY_POSTS != 0)
        pick("Post notifications", "Off")
        assertFalse(server.contactRelationship(batId, dogId) and ContactMark.NOTIFY_POSTS != 0)
        pick("Restrict", "Restrict")
        assertTrue(server.contactRelationship(batId, dogId) and ContactMark.RESTRICT != 0)
        // Report, from the more button: the stand-in's reasons for an account, and the report it keeps.
        server.addReportType(1, "Fake account")
        more("Report")
        settle { find(ReportOptionsFragment::class.java)?.view != null && shows("Fake account") }
        tapRow("Fake account")
        settle { find(ReportDetailFragment::class.java)?.view != null }
        // doneAction is searched for across all root views, since it need not sit inside the
        // detail fragment's own view. firstNotNullOf throws if no root holds it.
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.doneAction) })
        settle { server.mediaState.reports.isNotEmpty() }
        // single also requires that exactly one report was kept, and its related_id must be Dog's.
        assertEquals(dogId, server.mediaState.reports.single()["related_id"].asLong)
        // The report closes its screens, back to the profile.
        settle { find(ReportOptionsFragment::class.java) == null && showsButton("Message") }
        // The message button opens a chat with Dog.
        tapButton("Message")
        settle { find(ChatFragment::class.java)?.view != null }
        // The chat is opened with Dog's account id as its sessionID argument.
        assertEquals(dogId, find(ChatFragment::class.java)!!.requireArguments().getLong("sessionID"))
    }

    @Test
    fun someonesMoreButtonSharesTheirCardToAPickedChatAndBlocksThem() {
        val dog = server.addUser("Dog")
        val dogId = dog["account_id"].asLong
        openFollowedProfile(dog)
        // The share sheet lists the followed Dog, who gets the card.
        more("Share to")
        // The condition turns non-null only once the sheet's view shows Dog's row.
        settle { find(ShareChatListSheet::class.java)?.view?.let { shownWithText(it, "Dog") } != null }
        val sheet = find(ShareChatListSheet::class.java)!!.requireView()
        // Checking the first row's box picks Dog, which is what enables the share button awaited
        // next.
        tap(firstIn(sheet.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0), CheckBox::class.java)!!)
        settle { sheet.findViewById<View>(R.id.shareButton).isEnabled }
        tap(sheet.findViewById(R.id.shareButton))
        settle { server.pushLink.inboxOf(dogId).isNotEmpty() }
        // The message in Dog's inbox carries an mc object whose aid is Dog's own id, so the card
        // shared is Dog's.
        assertEquals(dogId, server.pushLink.inboxOf(dogId).single().getAsJsonObject("mc")["aid"].asLong)
        // Blocking Dog ends Bat's follow.
        more("Block")
        // The block is read from the BLOCK bit together with the button going back to Follow.
        settle { server.contactRelationship(batId, dogId) and ContactMark.BLOCK != 0 && showsButton("Follow") }
        assertTrue(dogId !in server.following(batId) && showsButton("Follow"))
    }

    /** Opens [someone]'s profile from a card and follows them there. */
    private fun openFollowedProfile(someone: JsonObject) {
        openProfileFromCard(someone)
        tapButton("Follow")
        settle { showsButton("Following") }
    }

    /** Taps the profile's more button and the [row] of its list. */
    private fun more(row: String) {
        // The more button is taken from the profile's own view. The row is tapped only once the
        // list shows it.
        tap(find(SomeoneDetailFragment::class.java)!!.requireView().findViewById(R.id.moreAction))
        settle { shows(row) }
        tapRow(row)
    }

    @Test
    fun editingMyNicknameSendsItAndMyAccountFollowsAndAnEmptyOneIsNotSent() {
        openMeTab()
        tapHolder("Edit")
        settle { find(PersonalSettingFragment::class.java)?.view != null && shows("Nickname") }
        tapRow("Nickname")
        settle { find(VerticalInputFragment::class.java)?.view != null }
        val input = find(VerticalInputFragment::class.java)!!.requireView().findViewById<VerticalTextView>(R.id.input)
        // The empty text is set on the main thread before done is tapped. The idle lets any
        // request go out before the check that no info_set was sent.
        scenario.onActivity { input.setText("") }
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.doneAction) })
        idle()
        assertTrue(server.requests.none { it.path == "/setting/info_set" })
        scenario.onActivity { input.setText("Batty") }
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.doneAction) })
        // The server record changes first. The next settle waits for the local Account row to
        // follow it.
        settle { server.users[batId]!!["nickname"].asString == "Batty" }
        settle { account().nickName == "Batty" }
        assertEquals("Batty", account().nickName)
        // The gender from its list, and the home town from the stand-in's regions.
        settle { find(VerticalInputFragment::class.java) == null && shows("Gender") }
        tapRow("Gender")
        settle { shows("Female") }
        tapRow("Female")
        // Female is stored as gender 2, both on the server and locally.
        settle { account().gender.toInt() == 2 }
        assertEquals(2, server.users[batId]!!["gender"].asInt)
        assertEquals(2, account().gender.toInt())
        // region builds one node of the region tree: a code, a relative_name shown as the row, an
        // absolute_name as the full text, and items holding the child nodes.
        fun region(code: String, name: String, fullName: String, vararg items: JsonObject) = JsonObject().apply {
            addProperty("code", code); addProperty("relative_name", name); addProperty("absolute_name", fullName)
            add("items", JsonArray().apply { items.forEach { add(it) } })
        }
        // One region with code 15 and a single child with code 1501 is added before the row is
        // tapped, so the picker can list them.
        server.profile.addresses.add(region("15", "Inner Mongolia", "Inner Mongolia", region("1501", "Hohhot", "Inner Mongolia Hohhot")))
        tapRow("Home town")
        settle { shows("Inner Mongolia") }
        tapRow("Inner Mongolia")
        settle { shows("Hohhot") }
        tapRow("Hohhot")
        settle { account().homeTown == "Inner Mongolia Hohhot" }
        assertEquals("Inner Mongolia Hohhot", account().homeTown)
        // The server keeps the picked child's code, 1501, while the local homeTown keeps its
        // absolute name.
        assertEquals("1501", server.users[batId]!!["home_town"].asString)
        // Where I live, from the same regions, under its own key.
        tapRow("Location")
        settle { shows("Inner Mongolia") }
        tapRow("Inner Mongolia")
        settle { shows("Hohhot") }
        tapRow("Hohhot")
        settle { account().location == "Inner Mongolia Hohhot" }
        // The same pick is stored as code 1501 under the location key.
        assertEquals("1501", server.users[batId]!!["location"].asString)
        // An empty introduction is unset with its own request.
        tapRow("Introduction")
        settle { find(VerticalInputFragment::class.java)?.view != null }
        val intro = find(VerticalInputFragment::class.java)!!.requireView().findViewById<VerticalTextView>(R.id.input)
        scenario.onActivity { intro.setText("") }
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.doneAction) })
        // An emptied introduction sends info_unset with key introduction, not info_set.
        settle { server.requests.any { it.path == "/setting/info_unset" && it.params["key"].asString == "introduction" } }
        assertTrue(server.requests.any { it.path == "/setting/info_unset" && it.params["key"].asString == "introduction" })
    }

    @Test
    fun myBirthdayIsPickedFromTheDatePickerAndSentAndARefusalShowsTheServersReason() {
        openMeTab()
        tapHolder("Edit")
        settle { find(PersonalSettingFragment::class.java)?.view != null && shows("Birthday") }
        fun pick() {
            tapRow("Birthday")
            // The dialog is taken from ShadowDialog as the latest one shown, and is used only once
            // it is showing.
            settle { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
            scenario.onActivity {
                // updateDate takes a zero-based month, so 4 means the fifth month, which is the 05
                // in the expected strings. The positive button confirms the pick.
                dialog.datePicker.updateDate(1990, 4, 17)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
        }
        // The server no longer lets Bat change the birthday: its reason shows, and the row keeps the old date.
        server.profile.locked["birthday"] = "The birthday can be changed only once"
        pick()
        settle { shows("The birthday can be changed only once") }
        // The row keeps its old date, and the picked date appears nowhere.
        assertTrue(shows("2000-01-01") && !shows("1990-05-17"))
        assertEquals("2000-01-01", account().birthday)
        // The reason's dialog is dismissed and the lock is cleared before the second pick.
        tapText("Got it")
        server.profile.locked.clear()
        pick()
        // The local row must update first, then the server record is checked, then the text on the
        // settings row.
        settle { account().birthday == "1990-05-17" }
        assertEquals("1990-05-17", server.users[batId]!!["birthday"].asString)
        settle { shows("1990-05-17") }
        assertTrue(shows("1990-05-17"))
    }

    @Test
    fun theDrawersAboutOpensTheUserAgreementAsAWebPage() {
        openMeTab()
        openDrawerRow("About Humuus")
        settle { find(AboutChomogFragment::class.java)?.view != null && shows("User agreement") }
        tapHolder("User agreement")
        settle { find(WebViewFragment::class.java)?.view != null }
        val page = find(WebViewFragment::class.java)!!.requireView().findViewById<WebView>(R.id.webView)
        // The web view's last loaded URL must be the agreement page with its language parameter.
        assertEquals("https://www.portal.example/help/agreement?lang=mn-cn", shadowOf(page).lastLoadedUrl)
    }

    /**
     * Reads Bat's Account row from the local database by accountID. The !! throws if that row is
     * missing.
     */
    private fun account() = ModelDao.getDao(Account::class.java).queryOne("`accountID`=$batId")!!
}
