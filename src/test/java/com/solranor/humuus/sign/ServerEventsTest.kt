package com.solranor.humuus.sign

import account.store.AccountRepository
import app.database.ModelDao
import com.google.gson.JsonParser
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ServerStandIn

/** The events that the server's replies carry to a signed-in account (core job 4). */
@RunWith(RobolectricTestRunner::class)
class ServerEventsTest : SignDriver() {

    @Test
    fun anExpiredSessionSignsOutToTheSignScreensAndAnUnknownEventShowsNothing() {
        storeSignedIn(server.addUser("Bat"))
        // One event a start: two events handled at once would meet Http's one-event-at-a-time guard.
        server.nextEvents += JsonParser.parseString("""{"t":9}""").asJsonObject
        launch()
        settle { server.nextEvents.isEmpty() && find(HomeFragment::class.java) != null }
        assertTrue(find(HomeFragment::class.java) != null)
        scenario.close()
        server.nextEvents += JsonParser.parseString("""{"t":2}""").asJsonObject
        // The session is over on the server too: its token signs no one in (no late reply restores the account).
        server.tokens.clear()
        launch()
        settle { shows("Your sign-in has expired. Sign in again.") }
        tapText("Got it")
        shown(DeviceInfoFragment::class.java)
        settle { AccountRepository.getPrimaryAccount() == null }
        assertNull(AccountRepository.getPrimaryAccount())
        assertEquals(0, ModelDao.getDao(Account::class.java).queryAll().single().isLogin.toInt())
    }

    @Test
    fun aConfirmPostsItsAnswerToTheGivenAddressAndARefusalShowsTheServersAlert() {
        storeSignedIn(server.addUser("Bat"))
        server.route("/feed") { throw ServerStandIn.Refused(1, "The feed is resting", 3) }
        server.nextEvents += JsonParser.parseString(
            """{"t":1,"b":{"title":"New terms apply","confirm":"Accept","onConfirm":{"url":"${server.url}/terms/accept","params":{"terms":3}}}}"""
        ).asJsonObject
        launch()
        settle { shows("New terms apply") }
        tapText("Accept")
        settle { server.requests.any { it.path == "/terms/accept" } }
        assertEquals(3, server.requests.single { it.path == "/terms/accept" }.params["terms"].asInt)
        assertTrue(shows("The feed is resting"))
        assertTrue(find(HomeFragment::class.java) != null)
    }
}
