package com.solranor.humuus.contacts

import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.contact.FollowRequestFragment
import com.solranor.humuus.contact.FriendFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.contactRequest
import stubs.contactRequests

/** Follow requests, the friends hub and the Following button's sheets. */
@RunWith(RobolectricTestRunner::class)
class FollowJobsTest : ContactDriver() {

    @Test
    fun aFollowRequestIsAcceptedFromTheNotificationCenterAndAnotherDeclined() {
        server.contactRequest(catId, batId)
        server.contactRequest(dogId, batId)
        storePrivate()
        start()
        openNotificationCenter()
        assertTrue(waitFor("Follow requests"))
        tapHolder("Follow requests")
        settle { find(FollowRequestFragment::class.java)?.view != null && shows("Cat") && shows("Dog") }
        assertTrue(shows("Cat") && shows("Dog"))
        tapHolder("Accept")
        assertTrue(waitFor("Accepted"))
        assertTrue(batId in server.following(catId))
        // Dog's row: a request that Dog took back can't be declined, and the row stays.
        server.contactRequests(batId).remove(dogId)
        tap(firstOf(rowOf("Dog"), HumuusImageButton::class.java)!!)
        settle { server.requests.any { it.path == "/contact/decline_follow_request" } }
        settle { firstOf(rowOf("Dog"), HumuusImageButton::class.java)!!.isEnabled }
        assertTrue(shows("Dog"))
        // Declining a standing request drops the row, and Dog doesn't follow.
        server.contactRequest(dogId, batId)
        tap(firstOf(rowOf("Dog"), HumuusImageButton::class.java)!!)
        settle { !shows("Dog") }
        assertFalse(shows("Dog"))
        assertEquals(emptySet<Long>(), server.contactRequests(batId))
        assertFalse(batId in server.following(dogId))
    }

    @Test
    fun theFriendsHubListsFollowersAndFollowingAndSearchesThem() {
        server.following(batId).add(catId)
        server.following(dogId).add(batId)
        openLinkedPage("contact", JsonObject().apply { addProperty("tag", "following") })
        settle { find(FriendFragment::class.java)?.view != null && shows("Cat") }
        assertTrue(shows("Cat") && !shows("Dog"))
        tapHolder("Followers")
        assertTrue(waitFor("Dog"))
        // The search within followers: "do" finds Dog; "zz" finds no one.
        server.following(catId).add(batId)
        search("zz", find(FriendFragment::class.java))
        settle { server.requests.any { it.params.text("keyword") == "zz" } }
        assertTrue(!shows("Dog") && !shows("Cat"))
        search("do")
        assertTrue(waitFor("Dog"))
        assertTrue(server.requests.any { it.path == "/contact_list/followers" && it.params.text("keyword") == "do" })
        assertTrue(!shows("Cat"))
    }
}
