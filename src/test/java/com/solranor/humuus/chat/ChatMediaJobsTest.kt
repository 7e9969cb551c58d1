/*
 * Robolectric tests that drive the app's chat screens against a fake server: Bat signs in before
 * each test, and most tests then open a chat that Cat starts. They cover sending a gallery photo
 * or video, sharing a sent photo to another app, the full-screen media viewer (zoom, save, paging
 * to a video, seeking, swipe to close), and holding the record button to send a voice clip. The
 * private helpers build raw touch sequences with fixed timings and find bubbles by their binding
 * type. `phoneReads` must run before the app reads a file, so that the shadow media framework can
 * match the file's bytes to the track and metadata it registers; `forgetClips` clears that state
 * after every test.
 */
package com.solranor.humuus.chat

import android.view.View
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import app.model.ChatImageBo
import app.model.ChatVideoBo
import app.model.ChatMessageBo
import app.stream.VideoCache
import app.databinding.ProgressImageBinding
import com.google.gson.JsonParser
import com.solranor.humuus.mediaviewer.LargeImageView
import com.solranor.humuus.mediaviewer.LargeVideoView
import com.solranor.humuus.mediaviewer.MediaViewerController
import kotlin.math.abs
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
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.databinding.FragmentFrameBinding
import app.databinding.ProgressImageBinding2
import app.databinding.ShareSheetBinding
import android.media.MediaRecorder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentContainerBinding
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.VoiceRecordView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.time.Duration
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
    /**
     * Bat is kept as the whole account object because `storeSignedIn` takes it; for Cat only the
     * account id is needed.
     */
    private val bat = server.addUser("Bat")
    private val batId = bat["account_id"].asLong
    private val catId = server.addUser("Cat")["account_id"].asLong

    @Before
    fun signIn() {
        storeSignedIn(bat)
        launch()
        // The push link must be bound for Bat before any test starts, or messages that Cat sends
        // would not reach the signed-in app.
        settle { find(HomeFragment::class.java) != null && server.pushLink.isBound(batId) }
    }

    @Test
    fun aPhotoPickedInTheGalleryIsUploadedAndSentToTheOtherAccount() {
        // The photo is 64 by 48, and the width 64 is checked in the sent message below.
        addPhoto("sea", 64, 48, 0x3366cc)
        openChatWithCat()
        sendFromGallery()
        settle { find(ChatFragment::class.java)?.view != null && messages().any { it.senderID == batId && it.status.toInt() == 1 } }
        // `single` also checks that the gallery send made exactly one message from Bat.
        val sent = messages().single { it.senderID == batId }
        assertEquals(1, sent.status.toInt())
        // Cat's inbox holds the picture, as the storage keeps it.
        val received = server.pushLink.inboxOf(catId).single()
        assertEquals(2, received["mt"].asInt)
        val picture = received.getAsJsonObject("mc").getAsJsonObject("obj")
        assertEquals(64, picture.getAsJsonObject("info")["width"].asInt)
        // The size in the message must equal the byte count of the stored upload, which is looked
        // up by the part of its URL after "/media/".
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
        sendFromGallery()
        // The wait stops on any status other than 0, so a wrong final status fails the assert
        // below instead of timing out.
        settle { find(ChatFragment::class.java)?.view != null && messages().any { it.senderID == batId && it.status.toInt() != 0 } }
        val sent = messages().single { it.senderID == batId }
        // Type 4 is the same type `receiveVideo` uses for videos, and status 1 is the one the
        // photo test waits for.
        assertEquals(listOf(4, 1), listOf(sent.messageType.toInt(), sent.status.toInt()))
        // Cat's inbox holds the video, as the storage keeps it.
        val received = server.pushLink.inboxOf(catId).single()
        assertEquals(4, received["mt"].asInt)
        val video = received.getAsJsonObject("mc").getAsJsonObject("obj")
        assertEquals("video:sea", String(server.media[video["url"].asString.substringAfter("/media/")]!!))
    }

    @Test
    fun aSentPhotoIsSharedToAnotherAppFromTheForwardSheet() {
        // Another app on the phone takes shared pictures.
        val notes = ComponentName("org.example.notes", "org.example.notes.Share")
        shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager).apply {
            addActivityIfNotPresent(notes)
            // The filter takes only image types, and `CATEGORY_DEFAULT` is needed for an implicit
            // intent to resolve to this activity.
            addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        }
        addPhoto("sea", 64, 48, 0x3366cc)
        openChatWithCat()
        // A text can't go to another app: its sheet offers the chats alone.
        forward(binding<FragmentFrameBinding>().titleView)
        assertTrue(!systemShare().isShown)
        // The sheet is dismissed so that the gallery send starts from the bare chat.
        scenario.onActivity { find(ShareChatListSheet::class.java)!!.dismiss() }
        sendFromGallery()
        settle { find(ChatFragment::class.java)?.view != null && messages().any { it.senderID == batId && it.status.toInt() == 1 } }
        forward(binding<ProgressImageBinding2>().progressImage)
        tap(systemShare())
        var shared: Intent? = null
        // `nextStartedActivity` removes the intent it returns, so the loop keeps asking until the
        // share has started an activity.
        settle { scenario.onActivity { shared = shadowOf(it).nextStartedActivity }; shared != null }
        assertEquals(listOf(Intent.ACTION_SEND, "image/jpeg"), listOf(shared!!.action, shared!!.type))
        val uri = shared!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The picture is shared as a content URI from the app's FileProvider, and it is read back
        // through the content resolver to check that it decodes to the original 64 by 48.
        assertEquals("com.solranor.imgs.FileProvider", uri.authority)
        val picture = ApplicationProvider.getApplicationContext<Application>().contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(listOf(64, 48), listOf(picture.width, picture.height))
    }

    @Test
    fun aChatPictureOpensTheViewerAtItWhichZoomsSavesToTheGalleryPagesToAPlayingVideoAndClosesOnASwipeDown() {
        openChatWithCat()
        // Green is stored first but received second, so it sits between the red picture and the
        // video.
        val green = server.addImage(64, 48, 0x33cc33)
        receive(2, server.addImage(64, 48, 0xcc3333))
        receive(2, green)
        val clip = receiveVideo("video:sea")
        val chat = find(ChatFragment::class.java)!!
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // `adapterPosition >= 0` skips holders that are not bound to an item, whose position would
        // not index the adapter.
        fun bubble(url: String) = (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? BindingViewHolder<*> }.firstOrNull {
            it.adapterPosition >= 0 && ((chat.adapter.getItem(it.adapterPosition) as ChatMessageBo).content as? ChatImageBo)?.image?.url == url
        }
        // Position 0 must hold the video, which was received last, so all three messages are in
        // the adapter before the tap.
        settle { bubble(green["url"].asString) != null && shows("Cat") && (chat.adapter.getItem(0) as? ChatMessageBo)?.content is ChatVideoBo }
        tap((bubble(green["url"].asString)!!.binding as ProgressImageBinding2).progressImage)
        // The viewer opens on the tapped picture, the second of the chat's three media.
        settle { chat.mediaViewer?.isFullscreen == true }
        val viewer = chat.mediaViewer!!
        fun page() = (viewer.adapter.pageContainer as ViewGroup).getChildAt(0)
        // Page 1 of red, green and video is the tapped green picture.
        assertEquals(1, viewer.pager.currentItem)
        val picture = page() as LargeImageView
        assertEquals(green["url"].asString, picture.imageHolder.url)
        // The large image loads only as frames are drawn, so the wait draws one on each check.
        settle { frame(viewer); picture.imageView.isReady }
        assertTrue(picture.imageView.isReady)
        // Its long-press menu saves it to the phone's gallery.
        hold(viewer.pager, 800)
        idle()
        tapRow("Save to gallery")
        settle { saved("images")?.let { BitmapFactory.decodeFile(it.path) } != null }
        // The pixel at (32, 24), the centre of the 64 by 48 picture, is masked to drop alpha and
        // compared with green's RGB.
        assertEquals(0x33cc33, BitmapFactory.decodeFile(saved("images")!!.path).getPixel(32, 24) and 0xffffff)
        // A double tap zooms in, another zooms back out.
        val fit = picture.fitScale
        doubleTap(viewer.pager)
        settle { frame(viewer); picture.imageView.scale > fit * 1.5f }
        assertTrue(picture.imageView.scale > fit * 1.5f)
        doubleTap(viewer.pager)
        settle { frame(viewer); abs(picture.imageView.scale - fit) < 0.01f }
        idle()
        frame(viewer)
        // A swipe to the left goes on to the video, which ExoPlayer plays from its URL.
        drag(viewer.pager, -0.8f, 0f)
        settle { frame(viewer); (page() as? LargeVideoView)?.videoView?.player != null }
        val video = page() as LargeVideoView
        // The player's item URI must be the exact URL that `receiveVideo` returned.
        assertEquals(clip, video.videoView.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(video.videoView.player!!.playWhenReady)
        // A tap on the video shows its controls, and a finger drawn along the seek bar to three fifths of the clip seeks the player there.
        val bar = video.seekBar
        // A single point makes a down and an up at the centre, which is a tap.
        finger(viewer, viewer.decorView.width / 2f to viewer.decorView.height / 2f)
        settle { frame(viewer); bar.isShown && bar.width > 0 }
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        val start = at[0] + bar.paddingLeft.toFloat()
        // The seek track runs between the bar's paddings, and `end` is at 60% of it, which is 3000
        // ms of the 5000 ms clip. For example, with an inner width of 500, `end` is `start` + 300.
        val end = start + (bar.width - bar.paddingLeft - bar.paddingRight) * 0.6f
        val y = at[1] + bar.height / 2f
        // The finger goes from `start` in 20-pixel steps and ends exactly on `end`, even when the
        // steps don't land on it.
        finger(viewer, *(generateSequence(start) { it + 20 }.takeWhile { it < end } + end).map { it to y }.toList().toTypedArray())
        settle { abs(video.videoView.player!!.currentPosition - 3000) < 50 }
        assertTrue(abs(video.videoView.player!!.currentPosition - 3000) < 50 && !video.seeking)
        // A swipe down closes the viewer and stops the video.
        drag(viewer.pager, 0f, 0.5f)
        settle { !viewer.isOpen }
        // After closing, the page's `videoView` is null and the pager is detached from any parent.
        assertTrue(!viewer.isOpen && video.videoView == null && viewer.pager.parent == null)
    }

    @Test
    fun aPictureThatComesAfterTheViewerClosedShowsAtTheSizeOfTheOneBefore() {
        openChatWithCat()
        val chat = find(ChatFragment::class.java)!!
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // For each visible picture bubble, gives the width and height of the bitmap its drawable
        // holds.
        fun sizes() = (0 until list.childCount).mapNotNull { ((list.getChildViewHolder(list.getChildAt(it)) as? BindingViewHolder<*>)?.binding as? ProgressImageBinding2)?.progressImage?.drawable as? BitmapDrawable }
            .map { it.bitmap.width to it.bitmap.height }
        receive(2, server.addImage(64, 48, 0xcc3333))
        settle { sizes().size == 1 }
        // The viewer's small preview is loaded at its own size; closing it leaves the chat's loads as they were.
        tap(binding<ProgressImageBinding2>().progressImage)
        settle { chat.mediaViewer?.isFullscreen == true }
        back()
        settle { !chat.mediaViewer!!.isOpen }
        receive(2, server.addImage(64, 48, 0x3333cc))
        // Both sources are 64 by 48, so the second bubble must load at the same bitmap size as the
        // first, whatever size the viewer's preview used.
        settle { sizes().size == 2 && sizes()[0] == sizes()[1] }
        assertEquals(sizes()[0], sizes()[1])
    }

    @Test
    fun aChatVideoThatPlayedIsCachedAndItsMenuSavesItToTheGallery() {
        openChatWithCat()
        receiveVideo("video:sea")
        val chat = find(ChatFragment::class.java)!!
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // In these tests a video bubble has a `ProgressImageBinding`, while picture bubbles have
        // `ProgressImageBinding2`.
        fun bubble() = (0 until list.childCount).firstNotNullOfOrNull { (list.getChildViewHolder(list.getChildAt(it)) as? BindingViewHolder<*>)?.binding as? ProgressImageBinding }
        settle { bubble() != null }
        tap(bubble()!!.progressImage)
        settle { chat.mediaViewer?.isFullscreen == true }
        val viewer = chat.mediaViewer!!
        val video = (viewer.adapter.pageContainer as ViewGroup).getChildAt(0) as LargeVideoView
        // ExoPlayer keeps what it reads in the video cache; a cached video's menu offers saving it.
        settle { VideoCache.isCached(video.videoSource) }
        video.performLongClick()
        idle()
        tapRow("Save to gallery")
        // 9 is the byte length of "video:sea", so the wait ends once the whole file has been
        // written.
        settle { saved("video")?.length() == 9L }
        assertEquals("video:sea", saved("video")!!.readText())
        // The viewer is closed before the test ends.
        drag(viewer.pager, 0f, 0.5f)
        settle { !viewer.isOpen }
    }

    @Test
    fun aSwipeDownThatTurnsBackUpLeavesThePictureOpen() {
        openChatWithCat()
        receive(2, server.addImage(64, 48, 0x33cc33))
        val chat = find(ChatFragment::class.java)!!
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun bubble() = (0 until list.childCount).firstNotNullOfOrNull { (list.getChildViewHolder(list.getChildAt(it)) as? BindingViewHolder<*>)?.binding as? ProgressImageBinding2 }
        settle { bubble() != null }
        tap(bubble()!!.progressImage)
        settle { chat.mediaViewer?.isFullscreen == true }
        val viewer = chat.mediaViewer!!
        val x = viewer.decorView.width / 2f
        val y = viewer.decorView.height / 2f
        // The finger goes 100 px down and then ends 100 px above where it started, so the swipe
        // ends upward.
        finger(viewer, x to y, x to y + 100, x to y - 100)
        idle()
        // The background must be fully opaque black again, alpha included, after the drag that
        // started to close the viewer.
        assertTrue(viewer.isOpen && (viewer.pager.background as ColorDrawable).color == Color.BLACK)
        drag(viewer.pager, 0f, 0.5f)
        settle { !viewer.isOpen }
    }

    /** The file saved to the phone's gallery as a [kind] ("images" or "video"). */
    private fun saved(kind: String): File? = MediaDriver.Gallery.db.query("media", arrayOf("_data"), "kind = ? AND bucket_display_name = 'Pictures'", arrayOf(kind), null, null, null)
        .use { if (it.moveToFirst()) File(it.getString(0)) else null }

    /** Cat sends Bat a five-second video whose file holds [content]; gives its URL. */
    private fun receiveVideo(content: String): String = server.addMedia(content.toByteArray()).also { url ->
        receive(4, JsonObject().apply {
            // Each message gets a fresh key from the server.
            addProperty("key", server.nextId())
            addProperty("url", url)
            // The string's length equals its byte count only for single-byte text, such as the 9
            // of "video:sea".
            addProperty("size", content.length)
            addProperty("mime_type", "video/mp4")
            // These dimensions and the 5000 ms duration match what the video test registers
            // through `phoneReads`.
            add("info", JsonParser.parseString("""{"width": 640, "height": 360, "duration": 5000, "bitrate": 800000, "audio": false}"""))
        })
    }

    /** Cat sends Bat a message of [type] that carries [media]. */
    private fun receive(type: Int, media: JsonObject) = server.chatSend(catId, JsonObject().apply {
        addProperty("mt", type)
        addProperty("st", 2)
        // `sid` is set to Bat's id, as in every message Cat sends in these tests.
        addProperty("sid", batId)
        add("mc", JsonObject().apply { add("obj", media) })
    })

    /** The screen draws a frame of the viewer: its pictures load and its scrolls and zooms move on with the frames. */
    private fun frame(viewer: MediaViewerController) {
        // Drawing into a new bitmap the size of the decor view runs the draw pass, and
        // `createBitmap` throws if either size is 0, so the viewer must already be laid out.
        viewer.decorView.draw(Canvas(Bitmap.createBitmap(viewer.decorView.width, viewer.decorView.height, Bitmap.Config.ARGB_8888)))
    }

    /** A finger put on the viewer's window at the first of [points], drawn through the others and lifted at the last. */
    private fun finger(viewer: MediaViewerController, vararg points: Pair<Float, Float>) {
        // Every event shares the same down time and comes 20 ms after the one before. For three
        // points that is DOWN at 0, MOVE at 20, MOVE at 40 and UP at 60. `points.last()` throws if
        // no point is given.
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            viewer.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20L, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        viewer.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + points.size * 20L, MotionEvent.ACTION_UP, points.last().first, points.last().second, 0))
    }

    private fun doubleTap(view: View) {
        val x = view.width / 2f
        val y = view.height / 2f
        val time = SystemClock.uptimeMillis()
        // Two taps at the centre with 70 ms between the first up and the second down, close enough
        // to count as a double tap. The `idle` afterwards lets the delayed gesture callbacks run.
        listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 120L to MotionEvent.ACTION_DOWN, 170L to MotionEvent.ACTION_UP)
            .forEach { (at, action) -> view.dispatchTouchEvent(MotionEvent.obtain(time, time + at, action, x, y, 0)) }
        idle()
    }

    /** A finger drawn across [view] by these fractions of its width and height. */
    private fun drag(view: View, dx: Float, dy: Float) {
        val x = view.width / 2f
        // The drag starts a third of the way down, so a downward drag of half the height still
        // ends inside the view. For a height of 900 it goes from 300 to 750 in steps of 45.
        val y = view.height / 3f
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        (1..10).forEach { view.dispatchTouchEvent(MotionEvent.obtain(time, time + it * 20, MotionEvent.ACTION_MOVE, x + dx * view.width * it / 10, y + dy * view.height * it / 10, 0)) }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x + dx * view.width, y + dy * view.height, 0))
    }

    /** The binding of the conversation's first bubble of that kind. */
    private inline fun <reified T> binding(): T {
        val list = find(ChatFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The reified `T` makes the cast checkable. Children are scanned in layout order, and
        // `firstNotNullOf` throws when no visible bubble has that binding.
        return (0 until list.childCount).firstNotNullOf { (list.getChildViewHolder(list.getChildAt(it)) as? BindingViewHolder<*>)?.binding as? T }
    }

    /** Long-presses [bubble] and picks Forward: the share sheet opens. */
    private fun forward(bubble: View) {
        bubble.performLongClick()
        idle()
        tapRow("Forward")
        // The helper returns only once the sheet's view exists, so callers can look up
        // `systemShare` right away.
        settle { find(ShareChatListSheet::class.java)?.view != null }
    }

    /** The share sheet's icon that shares to another app. */
    private fun systemShare(): View = (DataBindingUtil.getBinding<ShareSheetBinding>(find(ShareChatListSheet::class.java)!!.requireView()))!!.secondaryIcon

    @Test
    @Config(shadows = [Microphone::class])
    fun voiceHeldOnTheRecordButtonIsSentAndPlayingAVoiceMessageMarksItRead() {
        // There is no track, only retriever metadata (3000 ms), registered under the recorded
        // bytes `Microphone.CLIP`.
        phoneReads(Microphone.CLIP, null, MediaMetadataRetriever.METADATA_KEY_DURATION to "3000", MediaMetadataRetriever.METADATA_KEY_BITRATE to "12200")
        openChatWithCat()
        val record = find(ChatFragment::class.java)!!.requireView().findViewById<VoiceRecordView>(R.id.recordView)
        // A press too short to keep is dropped.
        hold(record, 300)
        idle()
        assertTrue(messages().none { it.senderID == batId })
        hold(record, 1500)
        settle { messages().any { it.senderID == batId && it.status.toInt() != 0 } }
        val sent = messages().single { it.senderID == batId }
        assertEquals(listOf(3, 1), listOf(sent.messageType.toInt(), sent.status.toInt()))
        val received = server.pushLink.inboxOf(catId).single()
        val clip = received.getAsJsonObject("mc").getAsJsonObject("obj")
        assertEquals(Microphone.CLIP, String(server.media[clip["url"].asString.substringAfter("/media/")]!!))
        // Cat answers with the same clip; playing it marks it read.
        server.chatSend(catId, JsonObject().apply {
            addProperty("mt", 3)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", received["mc"])
        })
        fun answer() = messages().singleOrNull { it.senderID == catId && it.messageType.toInt() == 3 }
        val list = find(ChatFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun bubble() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as? BindingViewHolder<*> }
            .firstOrNull { (it?.binding as? FragmentContainerBinding)?.viewModel?.send == false }
        settle { answer() != null && bubble() != null }
        assertEquals(0, answer()!!.read.toInt())
        tap((bubble()!!.binding as FragmentContainerBinding).rootLayout)
        settle { answer()!!.read.toInt() == 1 }
        assertEquals(1, answer()!!.read.toInt())
    }

    /** A finger held on [view] for [millis], then lifted where it went down. */
    private fun hold(view: View, millis: Long) {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The recorder times the press by the wall clock.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        // The up is stamped with the current uptime, after the whole hold.
        view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The phone's microphone, a device: what it records is [CLIP], written when the recording stops. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        override fun stop() {
            super.stop()
            // The file is written only on `stop`, at the path the recorder was given, so the
            // upload reads `CLIP` from it.
            File(outputPath).writeBytes(CLIP.toByteArray())
        }

        companion object {
            /**
             * The same string is both the recorded bytes and the key that `phoneReads` registers
             * the metadata under.
             */
            const val CLIP = "audio:voice"
        }
    }

    @After
    fun forgetClips() = DataSource.reset()

    /**
     * What the phone's media framework reads from a file that holds [content]: the extractor's
     * [track] and the retriever's [metadata]. The framework opens files by descriptor; it knows
     * one by what it holds.
     */
    private fun phoneReads(content: String, track: MediaFormat?, vararg metadata: Pair<Int, String>) {
        // The file's first bytes, up to 64 from the offset, become its data source key, so a file
        // holding "audio:voice" maps to the key "audio:voice". Longer content would be cut at 64
        // bytes, and a failed or empty read falls back to the descriptor and offset, which match
        // no registered content.
        DataSource.setFileDescriptorTransform { fd, offset ->
            val head = ByteBuffer.allocate(64)
            val read = try { FileInputStream(fd).channel.read(head, offset) } catch (e: IOException) { -1 }
            if (read > 0) String(head.array(), 0, read) else "$fd$offset"
        }
        // A track is registered only when one is given, along with a 64-byte sample buffer.
        track?.let { ShadowMediaExtractor.addTrack(DataSource.toDataSource(content), it, ByteArray(64)) }
        // Metadata is keyed by the content string, the same key that the descriptor transform
        // produces.
        metadata.forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(content, key, value) }
    }

    /** Picks the gallery's one item through the chat's expand menu, and taps Done. */
    private fun sendFromGallery() {
        val chat = find(ChatFragment::class.java)!!
        tap(chat.requireView().findViewById(R.id.expandButton))
        idle()
        tap(chat.expandMenuBinding.firstButton)
        settle { find(MediaListFragment::class.java)?.view != null }
        val grid = find(MediaListFragment::class.java)!!.recyclerView()
        // The grid must hold exactly one item, the photo or video the test added, before it is
        // ticked and sent with Done.
        settle { grid.childCount == 1 }
        tap((grid.getChildViewHolder(grid.getChildAt(0)) as MediaItemViewHolder).binding.checkbox)
        idle()
        tapId(R.id.doneAction)
    }

    /**
     * This gives every message stored for Bat's account, sent and received, so callers filter by
     * sender.
     */
    private fun messages(): List<Message> = ModelDao.getDao(Message::class.java).queryAll("`accountID`=$batId")

    /** Cat writes first; Bat opens the chat from the strangers' list. */
    private fun openChatWithCat() {
        // Cat's text message makes the conversation exist before Bat looks for it.
        server.chatSend(catId, JsonObject().apply {
            addProperty("mt", 1)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", JsonObject().apply { addProperty("t", "hello bat") })
        })
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { find(NotificationCenterFragment::class.java)?.view != null }
        val strip = find(NotificationFragment::class.java)!!.requireView().findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup
        // The Chats tab is found by its label among the strip's tab views, and `single` throws
        // unless exactly one tab has that label.
        tap((0 until strip.childCount).map { strip.getChildAt(it) as ViewGroup }.single { tab -> (0 until tab.childCount).any { (tab.getChildAt(it) as? TextView)?.text == "Chats" } })
        // This searches the view tree, depth first, for a shown text view whose text starts with
        // "Messages from strangers".
        fun strangers(view: View): Boolean = view.isShown && (((view as? TextView)?.text?.toString() ?: (view as? com.solranor.widgets.VerticalTextView)?.text)?.startsWith("Messages from strangers") == true ||
            view is ViewGroup && (0 until view.childCount).any { strangers(view.getChildAt(it)) })
        settle { roots().any { strangers(it) } }
        tapText("Messages")
        settle { shows("Cat") }
        tapRow("Cat")
        settle { find(ChatFragment::class.java)?.view != null && shows("hello bat") }
    }
}
