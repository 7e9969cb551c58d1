/*
 * Checks the chat list and forwarding on top of ContactDriver, which provides Bat, Cat and Dog
 * with their ids and the start and tap helpers. The first test follows Cat before the app starts
 * and expects Cat listed as a chat with no messages yet, opening a conversation when tapped. The
 * second sends a message from Cat, forwards it from the long-press menu to Dog through the share
 * sheet, then checks Dog's inbox and that the list now holds Dog's chat once.
 */
package com.solranor.humuus.chat

import android.view.View
import com.google.gson.JsonObject
import com.solranor.humuus.contacts.ContactDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chatSend

/** The chat list's followed accounts, and forwarding a message to chats. */
@RunWith(RobolectricTestRunner::class)
class ChatListJobsTest : ContactDriver() {

    @Test
    fun theChatListShowsTheFollowedAccountsThatHaveNoChatYet() {
        // The following must exist before start so that the followings request made at start
        // returns Cat.
        server.following(batId).add(catId)
        start()
        settle { server.requests.any { it.path == "/contact_list/followings" } }
        openNotificationCenter()
        tapHolder("Chats")
        assertTrue(waitFor("Cat"))
        // Dog is not followed, so Dog is not listed.
        assertTrue(!shows("Dog"))
        // Tapping the row opens the chat with Cat.
        tapHolder("Cat")
        settle { find(ChatFragment::class.java)?.view != null }
        assertTrue(find(ChatFragment::class.java)?.view != null)
    }

    @Test
    fun aMessageForwardedToAChatPickedInTheShareSheetReachesThatAccount() {
        server.following(batId).addAll(listOf(catId, dogId))
        server.chatSend(catId, JsonObject().apply {
            addProperty("mt", 1)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", JsonObject().apply { addProperty("t", "hello bat") })
        })
        start()
        settle { server.requests.any { it.path == "/contact_list/followings" } }
        openNotificationCenter()
        tapHolder("Chats")
        assertTrue(waitFor("Cat"))
        tapHolder("Cat")
        assertTrue(waitFor("hello bat"))
        fun longClickable(view: View): View? = if (view.isLongClickable) view else
            (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { longClickable(group.getChildAt(it)) } }
        // The first long-clickable view inside the message's row takes the long press that opens
        // the menu.
        longClickable(rowOf("hello bat"))!!.performLongClick()
        idle()
        tapHolder("Forward")
        // The sheet lists the chats and the followed accounts; nothing is picked yet, so it can't share.
        assertTrue(waitFor("Dog"))
        val share = roots().firstNotNullOf { it.findViewById<View>(com.solranor.imgs.R.id.shareButton) }
        // The share button stays disabled until a chat is checked.
        assertTrue(!share.isEnabled)
        // Checking the first CheckBox in Dog's row picks Dog as the only target.
        tap(firstOf(rowOf("Dog"), android.widget.CheckBox::class.java)!!)
        idle()
        tap(share)
        settle { server.pushLink.inboxOf(dogId).isNotEmpty() }
        assertEquals("hello bat", server.pushLink.inboxOf(dogId).single().getAsJsonObject("mc")["t"].asString)
        // Dog, the last followed account without a chat, has one now: the list shows Dog once, with the message.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle { find(ChatFragment::class.java) == null && shows("Dog") }
        val list = rowOf("Cat").parent as android.view.ViewGroup
        fun count(text: String) = (0 until list.childCount).count { shownWithText(list.getChildAt(it), text) != null }
        settle { count("hello bat") == 2 }
        // Two rows now show the message, Cat's chat and Dog's new one, and Dog appears in just one
        // row.
        assertEquals(2 to 1, count("hello bat") to count("Dog"))
    }
}
