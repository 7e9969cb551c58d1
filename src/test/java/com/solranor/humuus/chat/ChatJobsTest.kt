package com.solranor.humuus.chat

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.database.ModelDao
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solranor.humuus.AppDriver
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.humuus.notification.NotificationFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chatAccountOf
import stubs.chatSend

/** The messages tab, the chat lists, the conversation, sending and the push link, between Bat and Cat. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest : AppDriver() {
    private lateinit var bat: JsonObject
    private lateinit var cat: JsonObject
    private val batId get() = bat["account_id"].asLong
    private val catId get() = cat["account_id"].asLong

    @Before
    fun signIn() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
        storeSignedIn(server.chatAccountOf(bat))
        launch()
        settle { find(HomeFragment::class.java) != null && server.pushLink.isBound(batId) }
    }

    @Test
    fun theMessagesTabShowsTheNotificationCenterAndTheChats() {
        openMessagesTab()
        assertTrue(shows("Notifications") && shows("Chats"))
        assertNotNull(find(NotificationCenterFragment::class.java))
        tapTab("Chats")
        settle { find(AcquaintanceChatListFragment::class.java)?.view != null }
        assertNotNull(find(AcquaintanceChatListFragment::class.java))
    }

    @Test
    fun aMessageFromAStrangerArrivesOverThePushLinkIntoTheStrangerList() {
        assertTrue(server.pushLink.isBound(batId))
        openMessagesTab()
        tapTab("Chats")
        catSends("hello bat")
        settle { tabs().getTabAt(1)?.badge?.number == 1 }
        // The message is stored, and the chats tab's badge counts it as unread.
        assertEquals("hello bat", JsonParser.parseString(messages().single().serverContent).asJsonObject["t"].asString)
        assertEquals(1, tabs().getTabAt(1)?.badge?.number)
        tapText("Messages")
        settle { shows("Cat") && shows("hello bat") }
        assertNotNull(find(StrangerChatListFragment::class.java))
        assertTrue(shows("hello bat"))
        // The pull confirmed what it stored: nothing waits on the server any more.
        assertTrue(server.pushLink.inboxOf(batId).isEmpty())
    }

    @Test
    fun aMessageSentWhileTheConversationIsOpenShowsWithNoTap() {
        openChatWithCat()
        catSends("are you there")
        settle { shows("are you there") }
        assertTrue(shows("are you there") && shows("hello bat"))
    }

    @Test
    fun textIsSentPendingThenSentAndReachesTheOtherAccount() {
        openChatWithCat()
        type("")
        assertTrue(server.requests.none { it.path == "/chat/send" })
        type("hi cat", settled = false)
        val sent = messages().single { it.senderID == batId }
        assertEquals(0, sent.status.toInt())
        settle { messages().single { it.senderID == batId }.status.toInt() == 1 }
        assertEquals(1, messages().single { it.senderID == batId }.status.toInt())
        assertTrue(shows("hi cat"))
        val received = server.pushLink.inboxOf(catId).single()
        assertEquals("hi cat", received.getAsJsonObject("mc")["t"].asString)
        assertEquals(batId, received["sid"].asLong)
    }

    @Test
    fun whileTheServerRefusesAMessageIsTriedTwentyTimesThenMarkedFailed() {
        openChatWithCat()
        server.users.remove(catId)
        type("still there?")
        repeat(4) { settle { messages().single { it.senderID == batId }.status.toInt() == 2 } }
        assertEquals(2, messages().single { it.senderID == batId }.status.toInt())
        assertEquals(20, server.requests.count { it.path == "/chat/send" })
    }

    private fun catSends(text: String) = server.chatSend(catId, JsonObject().apply {
        addProperty("mt", 1)
        addProperty("st", 2)
        addProperty("sid", batId)
        add("mc", JsonObject().apply { addProperty("t", text) })
    })

    private fun openMessagesTab() {
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { find(NotificationCenterFragment::class.java)?.view != null }
    }

    /** Cat writes first; Bat opens the chat from the strangers' list. */
    private fun openChatWithCat() {
        catSends("hello bat")
        openMessagesTab()
        tapTab("Chats")
        settle { messages().isNotEmpty() }
        tapText("Messages")
        settle { shows("Cat") }
        tapRow("Cat")
        settle { find(ChatFragment::class.java)?.view != null && shows("hello bat") }
    }

    /** Opens the input card, types [text] and presses the keyboard's send key (an enter key on the field). */
    private fun type(text: String, settled: Boolean = true) {
        tapText("Text")
        val input = roots().firstNotNullOf { it.findViewById<VerticalTextAppearanceEditText>(R.id.input) }
        input.insertText(text)
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        if (settled) settle { true }
    }

    /** Taps the list row that shows [text]: the clickable view that holds it. */
    private fun tapRow(text: String) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> view.takeIf { (it as? TextView)?.text?.toString() == text || (it as? com.solranor.widgets.VerticalTextView)?.text == text }
        }
        var row = roots().firstNotNullOf { find(it) }
        while (!row.isClickable) row = row.parent as View
        tap(row)
        settle { false }
    }

    private fun messages(): List<Message> = ModelDao.getDao(Message::class.java).queryAll("`accountID`=$batId")

    private fun tabs(): TabLayout = find(NotificationFragment::class.java)!!.requireView().findViewById(R.id.tabLayout)

    /** Taps the tab of the messages tab whose title is [title]. */
    private fun tapTab(title: String) {
        val strip = tabs().getChildAt(0) as ViewGroup
        val tab = (0 until strip.childCount).map { strip.getChildAt(it) }.single { tabView ->
            (tabView as ViewGroup).let { group -> (0 until group.childCount).any { (group.getChildAt(it) as? TextView)?.text == title } }
        }
        tap(tab)
        settle { false }
    }
}
