package com.solranor.humuus.contacts

import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.contact.FollowRequestFragment
import com.solranor.humuus.contact.FriendFragment
import com.solranor.humuus.contact.SomeoneFriendFragment
import com.solranor.humuus.contact.RecommendFragment
import com.solranor.humuus.contact.SearchAccountFragment
import com.solranor.humuus.account.SomeoneDetailFragment
import com.solranor.imgs.R
import com.google.gson.JsonArray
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
import stubs.chatNotify
import stubs.contactMark
import stubs.contacts
import stubs.sign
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
    fun aFollowNotificationsButtonFollowsBackAndThenTakesTheTapThatUnfollows() {
        server.chatNotify(batId, catId, "Cat followed you").addProperty("actions", 1)
        start()
        openNotificationCenter()
        fun button() = startingWith("Cat followed you")?.let { firstOf(rowAround(it), VerticalMaterialButton::class.java) }
        settle { button() != null }
        tap(button()!!)
        settle { catId in server.following(batId) && button()!!.isEnabled }
        assertTrue(button()!!.isEnabled)
        tap(button()!!)
        settle { catId !in server.following(batId) }
        assertFalse(catId in server.following(batId))
    }

    @Test
    fun theFriendsHubListsFollowersFollowingAndRecommendationsAndSearchesThem() {
        val eel = server.addUser("Eel")["account_id"].asLong
        server.following(batId).add(catId)
        server.following(dogId).add(batId)
        server.following(catId).add(eel)
        openLinkedPage("contact", JsonObject().apply { addProperty("tag", "following") })
        settle { find(FriendFragment::class.java)?.view != null && shows("Cat") }
        assertTrue(shows("Cat") && !shows("Dog") && !shows("Eel"))
        // The recommendations: Eel, whom Cat follows.
        tapHolder("Suggested for you")
        assertTrue(waitFor("Eel") && !shows("Cat"))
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
        hideCatsPostsAndTurnTheirNotificationsOn()
        tap(roots().last().findViewById<View>(R.id.closeButton))
        settle { !shows("Posts") }
        // The list binds Cat's row again after the sheet's changes; the button is looked up after that.
        idle()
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
        // The Followers count opens Cat's followers: Dog and Eel (and Bat).
        openCatsFollowers()
        settle { shows("Dog") && shows("Eel") }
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

    @Test
    fun theSearchWithinWhomSomeoneFollowsFindsThemByName() {
        val eel = server.addUser("Eel")["account_id"].asLong
        server.following(batId).add(catId)
        server.following(catId).addAll(listOf(dogId, eel))
        openCatsFollowers()
        tapHolder("They follow")
        settle { shows("Eel") && shows("Dog") }
        // "ee" finds Eel among whom Cat follows, and not Dog.
        search("ee", find(SomeoneFriendFragment::class.java))
        settle { searchShows("Eel") }
        assertTrue(searchShows("Eel") && !searchShows("Dog"))
        assertTrue(server.requests.any { it.path == "/contact_list/contacts" && it.params.text("account_id") == "$catId" && it.params.text("keyword") == "ee" })
    }

    @Test
    fun someonesSuggestionsListWhomTheirFollowingFollowAndOneIsFollowed() {
        val eel = server.addUser("Eel")["account_id"].asLong
        server.following(batId).add(catId)
        server.following(catId).add(dogId)
        server.following(dogId).add(eel)
        server.contactMark(eel, batId, ContactMark.BLOCK)
        openCatsFollowers()
        // Cat's suggestions: whom Cat follows (Dog), and whom they follow (Eel).
        tapHolder("Suggested for you")
        settle { shows("Dog") && shows("Eel") }
        assertTrue(shows("Dog") && shows("Eel") && server.requests.any { it.path == "/contact_list/suggested" && it.params.text("account_id") == "$catId" })
        tap(firstOf(rowOf("Dog"), VerticalMaterialButton::class.java)!!)
        settle { dogId in server.following(batId) }
        assertTrue(dogId in server.following(batId))
        // Eel blocked Bat: the stand-in refuses the follow.
        tap(firstOf(rowOf("Eel"), VerticalMaterialButton::class.java)!!)
        settle { server.requests.count { it.path == "/contact/follow" } == 2 }
        assertFalse(eel in server.following(batId) || batId in server.contactRequests(eel))
    }

    @Test
    fun theRecommendationsListTheAccountsWhoseNumbersTheAddressBookHoldsAndOneIsDropped() {
        val eel = server.addUser("Eel")["account_id"].asLong
        listOf(dogId to "13900000001", eel to "13900000002", catId to "13900000003").forEach { (id, phone) -> server.contacts.phones[id] = phone }
        // Bat's address book as its upload left it: Dog's and Eel's numbers, and one that no account has.
        server.sign.addressBooks[batId] = JsonArray().apply {
            listOf("139 0000 0001", "+86 139 0000 0002", "137 0000 0009").forEach { add(JsonObject().apply { addProperty("number", it) }) }
        }
        openMeDrawerRow("Suggested for you")
        settle { find(RecommendFragment::class.java)?.view != null && shows("Dog") && shows("Eel") }
        assertTrue(shows("Dog") && shows("Eel") && !shows("Cat"))
        // Dog's remove button drops Dog from the recommendations, on the stand-in too.
        tap(firstOf(rowOf("Dog"), HumuusImageButton::class.java)!!)
        settle { !shows("Dog") && server.requests.any { it.path == "/recommend/remove" } }
        assertTrue(!shows("Dog") && shows("Eel") && dogId in server.contacts.dropped[batId].orEmpty())
    }

    @Test
    fun theAccountSearchFindsTheAccountsWhoseNameHoldsTheWord() {
        server.addUser("Batman")
        start()
        scenario.onActivity { tap(it.findViewById(R.id.searchAction)) }
        settle { find(SearchAccountFragment::class.java)?.view != null }
        search("bat")
        assertTrue(waitFor("Batman"))
        assertTrue(shows("Bat") && !shows("Cat") && !shows("Dog"))
        // An empty search shows no one, and not the empty list's word either.
        search("")
        settle { !shows("Batman") }
        assertTrue(!shows("Batman") && !shows("Nothing here yet"))
    }

    @Test
    fun theSheetOfAFollowedAccountFoundInTheSearchWithinFollowingHidesItsPostsAndTurnsItsNotificationsOn() {
        server.following(batId).addAll(listOf(catId, dogId))
        openLinkedPage("contact", JsonObject().apply { addProperty("tag", "following") })
        settle { find(FriendFragment::class.java)?.view != null && shows("Cat") }
        search("ca", find(FriendFragment::class.java))
        settle { searchShows("Cat") && !searchShows("Dog") }
        tap(firstOf(searchScreen(), HumuusImageButton::class.java)!!)
        hideCatsPostsAndTurnTheirNotificationsOn()
        assertEquals(ContactMark.FOLLOW, server.contactRelationship(batId, dogId))
    }

    /** Opens Cat's profile from Bat's following, and Cat's followers from its Followers count. */
    private fun openCatsFollowers() {
        openLinkedPage("contact", JsonObject().apply { addProperty("tag", "following") })
        settle { find(FriendFragment::class.java)?.view != null && shows("Cat") }
        tapHolder("Cat")
        settle { find(SomeoneDetailFragment::class.java)?.view != null && shows("Followers") }
        tapHolder("Followers")
        settle { find(SomeoneFriendFragment::class.java)?.view != null }
    }

    /** In the open sheet of Cat's row: hides Cat's posts and turns Cat's post notifications on, which the stand-in keeps. */
    private fun hideCatsPostsAndTurnTheirNotificationsOn() {
        assertTrue(waitFor("Posts"))
        tapHolder("Posts")
        tapHolder("Hide their posts")
        settle { server.contactRelationship(batId, catId) and ContactMark.MUTE_POSTS != 0 }
        tapHolder("Post notifications")
        tapHolder("On")
        settle { server.contactRelationship(batId, catId) and ContactMark.NOTIFY_POSTS != 0 }
        assertEquals(ContactMark.FOLLOW or ContactMark.MUTE_POSTS or ContactMark.NOTIFY_POSTS, server.contactRelationship(batId, catId))
    }
}
