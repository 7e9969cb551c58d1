package com.solranor.humuus.contacts

import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.contact.BlockCommentFriendFragment
import com.solranor.humuus.contact.BlockFriendFragment
import com.solranor.humuus.setting.privacy.PrivacySettingFragment
import com.solranor.imgs.R
import com.solranor.humuus.contact.RestrictFriendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ContactMark
import stubs.contactMark
import stubs.contactRelationship

/** The lists of the privacy settings: blocked, restricted, blocked from commenting, muted. */
@RunWith(RobolectricTestRunner::class)
class PrivacyListsTest : ContactDriver() {

    @Test
    fun aBlockedAccountIsUnblockedAndBlockedAgainFromThePrivacySettings() {
        server.contactMark(batId, catId, ContactMark.BLOCK)
        openLinkedPage("privacy")
        settle { find(PrivacySettingFragment::class.java)?.view != null }
        // The row lies beyond the window's width: the list is scrolled to it.
        val list = find(PrivacySettingFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        scenario.onActivity { list.scrollToPosition(list.adapter!!.itemCount - 1) }
        settle { shows("Blocked accounts") }
        tapHolder("Blocked accounts")
        settle { find(BlockFriendFragment::class.java)?.view != null && shows("Cat") }
        assertTrue(shows("Cat") && !shows("Dog"))
        tapHolder("Delete")
        assertTrue(waitFor("Add"))
        assertEquals(0, server.contactRelationship(batId, catId))
        tapHolder("Add")
        assertTrue(waitFor("Delete"))
        assertEquals(ContactMark.BLOCK, server.contactRelationship(batId, catId))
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
        tapHolder("Delete")
        assertTrue(waitFor("Add"))
        assertEquals(0, server.contactRelationship(batId, catId))
        tapHolder("Add")
        assertTrue(waitFor("Delete"))
        assertEquals(ContactMark.BLOCK_COMMENT, server.contactRelationship(batId, catId))
    }
}
