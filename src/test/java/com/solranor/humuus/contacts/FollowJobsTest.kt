package com.solranor.humuus.contacts

import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.contact.FollowRequestFragment
import com.solranor.humuus.contact.FriendFragment
import com.solranor.humuus.contact.SomeoneFriendFragment
import com.solranor.humuus.account.SomeoneDetailFragment
import com.solranor.imgs.R
import com.google.gson.JsonObject
import android.view.View
import com.solranor.verticalwidget.VerticalMaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ContactMark
import stubs.contactRelationship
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

    @Test
    fun theFollowingSheetMutesAndNotifiesTheButtonUnfollowsAndAFollowerIsRemovedAfterTheWarning() {
        server.following(batId).add(catId)
        server.following(dogId).add(batId)
        openLinkedPage("contact", JsonObject().apply { addProperty("tag", "following") })
        settle { find(FriendFragment::class.java)?.view != null && shows("Cat") }
        // Cat's "more" button opens the sheet: hide Cat's posts, and turn Cat's post notifications on.
        tap(firstOf(rowOf("Cat"), HumuusImageButton::class.java)!!)
        assertTrue(waitFor("Posts"))
        tapHolder("Posts")
        tapHolder("Hide their posts")
        settle { server.contactRelationship(batId, catId) and ContactMark.MUTE_POSTS != 0 }
        tapHolder("Post notifications")
        tapHolder("On")
        settle { server.contactRelationship(batId, catId) and ContactMark.NOTIFY_POSTS != 0 }
        assertEquals(ContactMark.FOLLOW or ContactMark.MUTE_POSTS or ContactMark.NOTIFY_POSTS, server.contactRelationship(batId, catId))
        tap(roots().last().findViewById<View>(R.id.closeButton))
        settle { !shows("Posts") }
        // The Following button unfollows Cat.
        tap(firstOf(rowOf("Cat"), VerticalMaterialButton::class.java)!!)
        settle { catId !in server.following(batId) }
        assertFalse(catId in server.following(batId))
        // Removing Dog asks first: "No" keeps Dog, "Yes" removes Dog from the followers.
        tapHolder("Followers")
        assertTrue(waitFor("Dog"))
        tapHolder("Delete")
        assertTrue(waitFor("Remove this follower?"))
        tapText("No")
        assertTrue(batId in server.following(dogId) && shows("Dog"))
        tapHolder("Delete")
        tapText("Yes")
        settle { !shows("Dog") }
        assertFalse(batId in server.following(dogId) || shows("Dog"))
    }

    @Test
    fun someonesFollowersFollowingAndMutualFriendsOpenFromTheirProfileAndAreSearched() {
        val eel = server.addUser("Eel")["account_id"].asLong
        server.following(batId).addAll(listOf(catId, dogId))
        server.following(dogId).add(catId)
        server.following(eel).add(catId)
        server.following(catId).add(eel)
        openLinkedPage("contact", JsonObject().apply { addProperty("tag", "following") })
        settle { find(FriendFragment::class.java)?.view != null && shows("Cat") }
        tapHolder("Cat")
        settle { find(SomeoneDetailFragment::class.java)?.view != null && shows("Followers") }
        // The Followers count opens Cat's followers: Dog and Eel (and Bat).
        tapHolder("Followers")
        settle { find(SomeoneFriendFragment::class.java)?.view != null && shows("Dog") && shows("Eel") }
        assertTrue(shows("Their followers") && shows("Dog") && shows("Eel"))
        // Whom Cat follows: Eel alone.
        tapHolder("They follow")
        settle { shows("Eel") && !shows("Dog") }
        assertTrue(shows("Eel") && !shows("Dog"))
        // The mutual friends, those Bat follows who follow Cat: Dog.
        tapHolder("Mutual")
        settle { shows("Dog") && server.requests.any { it.path == "/contact_list/mutual" } }
        assertTrue(shows("Dog") && server.requests.any { it.path == "/contact_list/mutual" && it.params.text("account_id") == "$catId" })
        // The search within Cat's followers: "ee" finds Eel, "zz" no one.
        tapHolder("Their followers")
        search("zz", find(SomeoneFriendFragment::class.java))
        settle { server.requests.any { it.params.text("keyword") == "zz" } }
        assertTrue(!shows("Eel") && !shows("Dog"))
        search("ee")
        assertTrue(waitFor("Eel"))
        assertTrue(!shows("Dog") && server.requests.any { it.path == "/contact_list/followers" && it.params.text("account_id") == "$catId" })
    }
}
