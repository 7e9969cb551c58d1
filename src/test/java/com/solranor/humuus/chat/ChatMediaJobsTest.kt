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
import org.junit.After
import org.junit.Before
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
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

    @Test
    fun aVideoPickedInTheGalleryIsUploadedAndSentToTheOtherAccount() {
        // The phone's media framework reads the clip: one H.264 track, 640 x 360, five seconds.
        phoneReads("video:sea", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360).apply {
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)
            setLong(MediaFormat.KEY_DURATION, 5_000_000L)
        }, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "640", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "360",
            MediaMetadataRetriever.METADATA_KEY_DURATION to "5000", MediaMetadataRetriever.METADATA_KEY_BITRATE to "800000")
        addVideo("sea", "video:sea".toByteArray(), 5000)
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
        settle { find(ChatFragment::class.java)?.view != null && messages().any { it.senderID == batId && it.status.toInt() != 0 } }
        val sent = messages().single { it.senderID == batId }
        assertEquals(listOf(4, 1), listOf(sent.messageType.toInt(), sent.status.toInt()))
        // Cat's inbox holds the video, as the storage keeps it.
        val received = server.pushLink.inboxOf(catId).single()
        assertEquals(4, received["mt"].asInt)
        val video = received.getAsJsonObject("mc").getAsJsonObject("obj")
        assertEquals("video:sea", String(server.media[video["url"].asString.substringAfter("/media/")]!!))
    }

    @After
    fun forgetClips() = DataSource.reset()

    /**
     * What the phone's media framework reads from a file that holds [content]: the extractor's
     * [track] and the retriever's [metadata]. The framework opens files by descriptor; it knows
     * one by what it holds.
     */
    private fun phoneReads(content: String, track: MediaFormat, vararg metadata: Pair<Int, String>) {
        DataSource.setFileDescriptorTransform { fd, offset ->
            val head = ByteBuffer.allocate(64)
            val read = try { FileInputStream(fd).channel.read(head, offset) } catch (e: IOException) { -1 }
            if (read > 0) String(head.array(), 0, read) else "$fd$offset"
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(content), track, ByteArray(64))
        metadata.forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(content, key, value) }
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
