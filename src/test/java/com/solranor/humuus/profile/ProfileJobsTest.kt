package com.solranor.humuus.profile

import android.view.View
import app.database.ModelDao
import com.google.gson.JsonObject
import com.solranor.humuus.account.PersonalFragment
import com.solranor.humuus.account.PersonalSettingFragment
import com.solranor.humuus.account.SomeoneDetailFragment
import com.solranor.humuus.chat.ChatFragment
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.input.VerticalInputFragment
import com.solranor.humuus.setting.HomeSettingFragment
import com.solranor.imgs.R
import com.solranor.widgets.VerticalTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chatSend
import stubs.signSettings

/** My profile tab, someone's profile (reached from a profile card in a chat) and editing my profile, as Bat. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : ProfileDriver() {

    @Before
    fun signIn() {
        bat = server.addUser("Bat")
        storeSignedIn(bat)
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
    }

    @Test
    fun theMeTabLoadsMyAccount() {
        openMeTab()
        assertTrue(server.requests.any { it.path == "/account/info" && it.token == bat["token"].asString })
        assertTrue(shows("Bat"))
    }

    @Test
    fun aProfileCardInAChatOpensThatProfileWhereTheFollowButtonFollowsRequestsAndUnfollows() {
        val cat = server.addUser("Cat")
        val dog = server.addUser("Dog")
        val dogId = dog["account_id"].asLong
        server.chatSend(cat["account_id"].asLong, JsonObject().apply {
            addProperty("mt", 7)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", JsonObject().apply {
                add("aid", dog["account_id"]); add("username", dog["username"]); add("nickname", dog["nickname"]); add("profile", dog["profile"])
            })
        })
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { shows("Chats") }
        tapHolder("Chats")
        settle { shows("Messages") }
        tapHolder("Messages")
        settle { shows("Cat") }
        tapHolder("Cat")
        settle { find(ChatFragment::class.java)?.view != null && shows("Dog") }
        tapHolder("Dog")
        settle { find(SomeoneDetailFragment::class.java)?.view != null && showsButton("Follow") }
        assertEquals(dogId, find(SomeoneDetailFragment::class.java)!!.viewModel.accountID)
        tapButton("Follow")
        settle { showsButton("Following") }
        assertTrue(dogId in server.following(batId))
        tapButton("Following")
        settle { showsButton("Follow") }
        assertTrue(dogId !in server.following(batId))
        // A private account takes a request, which can be taken back.
        server.signSettings(dogId).addProperty("private", true)
        tapButton("Follow")
        settle { showsButton("Requested") }
        tapButton("Requested")
        settle { showsButton("Follow") }
        assertTrue(server.requests.any { it.path == "/contact/cancel_follow_request" })
        // An account that is gone can't be followed: the button stays.
        server.users.remove(dogId)
        tapButton("Follow")
        settle { false }
        assertTrue(showsButton("Follow") && dogId !in server.following(batId))
    }

    @Test
    fun editingMyNicknameSendsItAndMyAccountFollowsAndAnEmptyOneIsNotSent() {
        openMeTab()
        tapHolder("Edit")
        settle { find(PersonalSettingFragment::class.java)?.view != null && shows("Nickname") }
        tapHolder("Nickname")
        settle { find(VerticalInputFragment::class.java)?.view != null }
        val input = find(VerticalInputFragment::class.java)!!.requireView().findViewById<VerticalTextView>(R.id.input)
        scenario.onActivity { input.setText("") }
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.doneAction) })
        settle { false }
        assertTrue(server.requests.none { it.path == "/setting/info_set" })
        scenario.onActivity { input.setText("Batty") }
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.doneAction) })
        settle { server.users[batId]!!["nickname"].asString == "Batty" }
        settle { ModelDao.getDao(Account::class.java).queryOne("`accountID`=$batId")!!.nickName == "Batty" }
        assertEquals("Batty", ModelDao.getDao(Account::class.java).queryOne("`accountID`=$batId")!!.nickName)
    }
}
