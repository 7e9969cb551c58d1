package com.solranor.humuus.chat

import com.solranor.humuus.contacts.ContactDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat list's followed accounts, and forwarding a message to chats. */
@RunWith(RobolectricTestRunner::class)
class ChatListJobsTest : ContactDriver() {

    @Test
    fun theChatListShowsTheFollowedAccountsThatHaveNoChatYet() {
        server.following(batId).add(catId)
        start()
        settle { server.requests.any { it.path == "/contact_list/followings" } }
        openNotificationCenter()
        tapHolder("Chats")
        assertTrue(waitFor("Cat"))
        assertTrue(!shows("Dog"))
        // Tapping the row opens the chat with Cat.
        tapHolder("Cat")
        settle { find(ChatFragment::class.java)?.view != null }
        assertTrue(find(ChatFragment::class.java)?.view != null)
    }
}
