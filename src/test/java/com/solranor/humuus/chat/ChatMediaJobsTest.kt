package com.solranor.humuus.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.database.ModelDao
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.media.MediaDriver
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.humuus.notification.NotificationFragment
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaListFragment
import gallery.MediaItemViewHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.chatAccountOf
import stubs.chatSend

/** Sending pictures in a chat, between Bat and Cat: picked in the gallery, uploaded, then sent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatMediaJobsTest : MediaDriver() {
    private val bat = server.addUser("Bat")
    private val batId = bat["account_id"].asLong
    private val catId = server.addUser("Cat")["account_id"].asLong

    @Before
    fun signIn() {
        storeSignedIn(bat)
        launch()
        settle { find(HomeFragment::class.java) != null && server.pushLink.isBound(batId) }
    }

    @Test
    fun aPhotoPickedInTheGalleryIsUploadedAndSentToTheOtherAccount() {
        addPhoto("sea", 64, 48, 0x3366cc)
        openChatWithCat()
        val chat = find(ChatFragment::class.java)!!
        tap(chat.requireView().findViewById(R.id.expandButton))
        idle()
        tap(chat.expandMenuBinding.firstButton)
        settle { find(MediaListFragment::class.java)?.view != null }
        val grid = find(MediaListFragment::class.java)!!.recyclerView()
        settle { grid.childCount == 1 }
        tap((grid.getChildViewHolder(grid.getChildAt(0)) as MediaItemViewHolder).binding.checkbox)
        idle()
        tapId(R.id.doneAction)
        settle { find(ChatFragment::class.java)?.view != null && messages().any { it.senderID == batId && it.status.toInt() == 1 } }
        val sent = messages().single { it.senderID == batId }
        assertEquals(1, sent.status.toInt())
        // Cat's inbox holds the picture, as the storage keeps it.
        val received = server.pushLink.inboxOf(catId).single()
        assertEquals(2, received["mt"].asInt)
        val picture = received.getAsJsonObject("mc").getAsJsonObject("obj")
        assertEquals(64, picture.getAsJsonObject("info")["width"].asInt)
        assertEquals(server.media[picture["url"].asString.substringAfter("/media/")]!!.size.toLong(), picture["size"].asLong)
    }

    private fun messages(): List<Message> = ModelDao.getDao(Message::class.java).queryAll("`accountID`=$batId")

    /** Cat writes first; Bat opens the chat from the strangers' list. */
    private fun openChatWithCat() {
        server.chatSend(catId, JsonObject().apply {
            addProperty("mt", 1)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", JsonObject().apply { addProperty("t", "hello bat") })
        })
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { find(NotificationCenterFragment::class.java)?.view != null }
        val strip = find(NotificationFragment::class.java)!!.requireView().findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup
        tap((0 until strip.childCount).map { strip.getChildAt(it) as ViewGroup }.single { tab -> (0 until tab.childCount).any { (tab.getChildAt(it) as? TextView)?.text == "Chats" } })
        fun strangers(view: View): Boolean = view.isShown && (((view as? TextView)?.text?.toString() ?: (view as? com.solranor.widgets.VerticalTextView)?.text)?.startsWith("Messages from strangers") == true ||
            view is ViewGroup && (0 until view.childCount).any { strangers(view.getChildAt(it)) })
        settle { roots().any { strangers(it) } }
        tapText("Messages")
        settle { shows("Cat") }
        tapRow("Cat")
        settle { find(ChatFragment::class.java)?.view != null && shows("hello bat") }
    }
}
