package com.solranor.humuus.contacts

import com.solranor.humuus.contact.BlockCommentFriendFragment
import com.solranor.humuus.contact.BlockFriendFragment
import com.solranor.humuus.contact.CloseFriendFragment
import com.solranor.humuus.contact.MutePostFriendFragment
import com.solranor.humuus.contact.RestrictFriendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ContactMark
import stubs.contactMark
import stubs.contactRelationship

/** The lists of the privacy settings: blocked, restricted, blocked from commenting, muted; and the close friends. */
@RunWith(RobolectricTestRunner::class)
class PrivacyListsTest : ContactDriver() {

    @Test
    fun aBlockedAccountIsUnblockedAndBlockedAgainFromThePrivacySettings() {
        server.contactMark(batId, catId, ContactMark.BLOCK)
        openLastPrivacyRow("Blocked accounts")
        settle { find(BlockFriendFragment::class.java)?.view != null && shows("Cat") }
        assertTrue(shows("Cat") && !shows("Dog"))
        removeCatAndAddAgain(ContactMark.BLOCK)
    }

    @Test
    fun aRestrictedAccountIsUnrestrictedAndAnotherFoundAndRestricted() {
        server.contactMark(batId, catId, ContactMark.RESTRICT)
        openLinkedPage("privacy")
        settle { shows("Restricted accounts") }
        tapHolder("Restricted accounts")
        settle { find(RestrictFriendFragment::class.java)?.view != null && shows("Cat") }
        tapHolder("Delete")
        assertTrue(waitFor("Add"))
        assertEquals(0, server.contactRelationship(batId, catId))
        // The search finds Dog among all accounts, and restricts Dog.
        search("dog", find(RestrictFriendFragment::class.java))
        assertTrue(waitFor("Dog"))
        tapHolder("Add")
        settle { server.contactRelationship(batId, dogId) != 0 }
        assertEquals(ContactMark.RESTRICT, server.contactRelationship(batId, dogId))
    }

    @Test
    fun anAccountBlockedFromCommentingIsRemovedAndAddedAgainFromTheCommentSettings() {
        server.contactMark(batId, catId, ContactMark.BLOCK_COMMENT)
        openLinkedPage("privacy")
        settle { shows("Comments") }
        tapHolder("Comments")
        settle { shows("Comments are limited") }
        tapHolder("Comments are limited")
        settle { find(BlockCommentFriendFragment::class.java)?.view != null && shows("Cat") }
        removeCatAndAddAgain(ContactMark.BLOCK_COMMENT)
        // The search within the list: "do" finds no one, as Dog may comment; "ca" finds Cat.
        search("do", find(BlockCommentFriendFragment::class.java))
        settle { server.requests.any { it.path == "/contact_list/block_comment" && it.params.text("keyword") == "do" } }
        assertTrue(!searchShows("Dog"))
        search("ca")
        settle { searchShows("Cat") }
        assertTrue(searchShows("Cat"))
    }

    @Test
    fun closeFriendsAreListedFromTheMeTabsDrawerAndFoundAddedAndRemoved() {
        server.contactMark(batId, catId, ContactMark.CLOSE_FRIEND)
        openMeDrawerRow("Close friends")
        settle { find(CloseFriendFragment::class.java)?.view != null && shows("Cat") }
        assertTrue(shows("Cat") && !shows("Dog"))
        // The list's own button removes Cat and adds Cat again.
        removeCatAndAddAgain(ContactMark.CLOSE_FRIEND)
        // The search finds accounts by name: "zz" no one; Dog is added, and Cat removed.
        search("zz", find(CloseFriendFragment::class.java))
        settle { server.requests.any { it.params.text("keyword") == "zz" } }
        assertTrue(!searchShows("Cat") && !searchShows("Dog"))
        search("dog")
        settle { searchShows("Dog") }
        tapHolder("Add", searchScreen())
        settle { server.contactRelationship(batId, dogId) != 0 }
        assertEquals(ContactMark.CLOSE_FRIEND, server.contactRelationship(batId, dogId))
        search("cat")
        settle { searchShows("Cat") && !searchShows("Dog") }
        tapHolder("Delete", searchScreen())
        settle { server.contactRelationship(batId, catId) == 0 }
        assertEquals(0, server.contactRelationship(batId, catId))
    }

    @Test
    fun anAccountWhosePostsAreMutedIsUnmutedAndMutedAgainFromThePrivacySettings() {
        server.contactMark(batId, catId, ContactMark.MUTE_POSTS)
        server.contactMark(batId, dogId, ContactMark.CLOSE_FRIEND)
        openLastPrivacyRow("Muted accounts")
        settle { find(MutePostFriendFragment::class.java)?.view != null && shows("Cat") }
        // Cat's posts are muted; Dog, a close friend, is no muted account.
        assertTrue(shows("Cat") && !shows("Dog"))
        removeCatAndAddAgain(ContactMark.MUTE_POSTS)
    }

    /** Cat's row: Delete clears the [mark] that Bat keeps on Cat, and Add sets it again. */
    private fun removeCatAndAddAgain(mark: Int) {
        tapHolder("Delete")
        assertTrue(waitFor("Add"))
        assertEquals(0, server.contactRelationship(batId, catId))
        tapHolder("Add")
        assertTrue(waitFor("Delete"))
        assertEquals(mark, server.contactRelationship(batId, catId))
    }
}
