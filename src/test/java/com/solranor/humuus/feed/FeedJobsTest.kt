/*
 * Runs the app under Robolectric as Bat, who follows Cat, and checks the home tabs, the feed's
 * paging and refresh, the actions on a post row, the comment sheet, sharing, and links in post
 * text. Each test first seeds the in-memory server with users, posts, likes, comments or
 * relations. It then launches through start(), acts by tapping real views, and waits with settle
 * until both the UI and the server's recorded requests show the expected result. The private
 * helpers at the end read state back: posts() from the feed adapter's current list, row() and
 * sheetRow() by adapter position, and events() from the request log.
 */
package com.solranor.humuus.feed

import account.store.AccountRepository
import android.view.KeyEvent
import android.view.MotionEvent
import android.os.SystemClock
import android.view.View
import com.solranor.humuus.post.CommentSheet
import com.solranor.humuus.chat.ShareChatListSheet
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.humuus.report.ReportOptionsFragment
import com.solranor.humuus.post.MarkSheet
import app.post.PostViewHolder
import com.google.gson.JsonArray
import com.solranor.humuus.post.PostLikeSheet
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import android.widget.TextView
import com.solranor.widgets.VerticalTextView
import app.database.ModelDao
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PostDetailBinding
import app.databinding.ShareSheetBinding
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import app.databinding.ItemInfoBinding
import app.databinding.CommentActionsBinding
import app.model.CommentBo
import java.util.concurrent.CopyOnWriteArrayList
import com.solranor.humuus.account.SomeoneDetailFragment
import com.solranor.humuus.account.PersonalDetailFragment
import app.databinding.ImageFrameBinding
import androidx.databinding.DataBindingUtil
import app.account.Followings
import app.model.ItemBo
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solranor.humuus.notification.NotificationCenterFragment
import app.model.PostBo
import app.post.PostViewHolder2
import app.post.VideoMuteViewHolder
import java.nio.ByteBuffer
import com.google.gson.JsonObject
import com.solranor.humuus.AppDriver
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.post.FeedFragment
import com.solranor.humuus.post.PostDetailFragment
import com.solranor.humuus.post.OldFeedFragment
import com.solranor.humuus.chat.ChatFragment
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.ContactMark
import stubs.addPost
import stubs.chatSend
import stubs.contactRelationship
import stubs.feed
import stubs.setting

/** The home screen, the feed, the actions on a post, comments and links, as Bat, who follows Cat. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest : AppDriver() {
    /**
     * Both hold the JSON that server.addUser returned; the id getters read "account_id" on each
     * call, so they work only after batFollowsCat has run.
     */
    private lateinit var bat: JsonObject
    private lateinit var cat: JsonObject
    private val batId get() = bat["account_id"].asLong
    private val catId get() = cat["account_id"].asLong

    /**
     * Runs before every test and before any launch, so the app starts signed in as Bat, and the
     * first feed request already finds Cat among Bat's followings.
     */
    @Before
    fun batFollowsCat() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
        server.following(batId).add(catId)
        storeSignedIn(bat)
        // Bat's own posts show Bat's profile picture, as a finished sign-in stores it.
        ModelDao.getDao(Account::class.java).queryOne("`accountID`=$batId")!!.apply { profile = bat["profile"].toString() }.updateRows(arrayOf("profile"))
        AccountRepository.clearPrimaryAccount()
    }

    /**
     * Checks that the messages tab replaces the feed and reports its tap once, and that back
     * restores both the feed page and the bottom bar's selection.
     */
    @Test
    fun theTabsSwitchReportTheirTapsAndBackReturnsToThePreviousTab() {
        server.addPost(cat, "home")
        start()
        settle { posts().isNotEmpty() }
        tapTab(R.id.notificationTab)
        settle { shown(NotificationCenterFragment::class.java) }
        assertTrue(shown(NotificationCenterFragment::class.java) && !shown(FeedFragment::class.java))
        // events() keeps only ids starting with "client_", so other uploaded events can't break
        // the one-item list compared next.
        settle { events().contains("client_tab_message") }
        // An exact one-item list also proves that nothing before the tap, such as the launch or
        // the feed, uploaded a "client_" event.
        assertEquals(listOf("client_tab_message"), events())
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle { shown(FeedFragment::class.java) }
        assertTrue(shown(FeedFragment::class.java))
        // Checks the bottom bar's selected item as well, so back must move the selection and not
        // just swap the fragment.
        scenario.onActivity { assertEquals(R.id.feedTab, it.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId) }
    }

    @Test
    fun theStartUpSyncsTheFollowingsUploadsTheDeviceOnceAndOffersANewVersion() {
        // The server's setting names 9.9.9, and the prompt's text must quote that same version.
        server.setting.latestVersion = "9.9.9"
        start()
        settle { shows("Version 9.9.9 is available. Update now?") }
        assertTrue(shows("Version 9.9.9 is available. Update now?"))
        assertTrue(Followings.isFollowing(catId))
        // This counts every recorded request to the path, so a second device upload during start
        // would make it 2.
        assertEquals(1, server.requests.count { it.path == "/upload/device" })
    }

    @Test
    fun theFeedShowsTheFollowedPostsAPageAtATimeDownToTheNoMoreFooter() {
        // Bat doesn't follow Stranger, so this post must never appear. Cat's eleven posts are "cat
        // post 0" to "cat post 10", added oldest first.
        server.addPost(server.addUser("Stranger"), "not followed")
        repeat(11) { server.addPost(cat, "cat post $it") }
        start()
        // The first page holds ten rows. shows("cat") finds the poster's name, and "cat post 10",
        // the newest post, is on this page.
        settle { posts().size == 10 }
        assertTrue(shows("cat") && shows("cat post 10"))
        assertEquals(10, posts().size)
        // Scrolling to the adapter's last item, past the post rows, makes the feed ask for the
        // next page.
        scenario.onActivity { list().scrollToPosition(list().adapter!!.itemCount - 1) }
        settle { posts().size == 11 }
        // (10 downTo 0) gives "cat post 10" through "cat post 0": newest first, with no post
        // repeated across the two pages.
        assertEquals((10 downTo 0).map { "cat post $it" }, posts().map { it.text })
        scenario.onActivity { list().scrollToPosition(list().adapter!!.itemCount - 1) }
        // The second scroll finds no more posts. The footer's text must match exactly, line break
        // included.
        settle { shows("No\nmore") }
        assertTrue(shows("No\nmore"))
    }

    @Test
    fun theFeedEndsWithTheCaughtUpRowWhoseButtonOpensThePostsOlderThanAWeek() {
        // Backdates this post by 30 × 24 × 3,600,000 = 2,592,000,000 ms, so the main feed leaves
        // it out and only the older-posts page lists it.
        val old = server.addPost(cat, "last month").apply { addProperty("create_time", System.currentTimeMillis() - 30L * 24 * 3600_000) }
        server.addPost(cat, "this week")
        start()
        settle { posts().size == 1 }
        assertEquals(listOf("this week"), posts().map { it.text })
        scenario.onActivity { list().scrollToPosition(list().adapter!!.itemCount - 1) }
        settle { shows("You are all caught up") && shows("See older posts") }
        tapItem("See older posts")
        settle { shown(OldFeedFragment::class.java) && shows("last month") }
        // Only /feed requests with an "offset" param are collected, so the main feed's requests
        // without one drop out. Exactly one offset request, carrying the old post's pid, is
        // expected.
        assertEquals(listOf(old["pid"].asString), server.requests.filter { it.path == "/feed" }.mapNotNull { it.params["offset"]?.asString })
        assertTrue(shows("last month") && !shows("this week"))
    }

    @Test
    fun aRelaunchShowsTheFeedFromTheTopAgain() {
        server.addPost(cat, "before")
        start()
        settle { posts().size == 1 }
        // Closing the scenario ends the activity, and the second start() launches a new one, which
        // must load from the first page again.
        scenario.close()
        server.addPost(cat, "between")
        start()
        settle { posts().size == 2 }
        // The post added between the launches comes first, so the list was reloaded and not
        // restored.
        assertEquals(listOf("between", "before"), posts().map { it.text })
    }

    @Test
    fun pullingTheFeedDownRefreshesItWithTheNewPosts() {
        server.addPost(cat, "first")
        start()
        settle { posts().size == 1 }
        server.addPost(cat, "second")
        scenario.onActivity {
            val pulled = find(FeedFragment::class.java)!!.requireView().findViewById<View>(R.id.refreshLayout)
            val time = SystemClock.uptimeMillis()
            // This sends a synthetic pull on the refresh layout: down at y=10, moves to 400, 500
            // and 1500, then up at 1500. All events share one down time, are spaced 0, 20, 40, 60
            // and 80 ms apart, and keep x at 20.
            listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_MOVE to 1500f, MotionEvent.ACTION_UP to 1500f)
                .forEachIndexed { step, (action, y) -> pulled.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20L, action, 20f, y, 0)) }
        }
        settle { posts().size == 2 }
        // After the refresh, the new post heads the list above the old one.
        assertEquals(listOf("second", "first"), posts().map { it.text })
    }

    @Test
    fun aLikeCountsOnTheServerAndOnTheRowAndASecondTapTakesItBack() {
        val post = server.addPost(cat, "like me")
        start()
        settle { posts().isNotEmpty() }
        // Taps the row's backButton, whose text the next lines read as the like count.
        tap(row(0).binding.backButton)
        settle { posts().single().likes == 1 }
        assertEquals("1", row(0).binding.backButton.text.toString())
        // server.feed.likes maps a post id to the set of accounts that like it.
        assertEquals(setOf(batId), server.feed.likes[post["pid"].asLong])
        tap(row(0).binding.backButton)
        // isNullOrEmpty also accepts a removed entry, but the assertion below needs an empty set
        // still kept under the post id.
        settle { posts().single().likes == 0 && server.feed.likes[post["pid"].asLong].isNullOrEmpty() }
        assertEquals(emptySet<Long>(), server.feed.likes[post["pid"].asLong])
    }

    @Test
    fun theFavoriteButtonKeepsThePostAndASecondTapDropsIt() {
        val post = server.addPost(cat, "keep me")
        start()
        settle { posts().isNotEmpty() }
        tap(row(0).binding.actionButton)
        // Waits for both the button's checked state and the server's favorites, the map from
        // account id to the set of kept post ids.
        settle { row(0).binding.actionButton.isChecked && server.feed.favorites[batId].orEmpty().isNotEmpty() }
        assertEquals(setOf(post["pid"].asLong), server.feed.favorites[batId])
        assertTrue(row(0).binding.actionButton.isChecked)
        tap(row(0).binding.actionButton)
        settle { !posts().single().favorite && server.feed.favorites[batId].isNullOrEmpty() }
        // As with likes, the entry must stay in the map as an empty set; null would fail this.
        assertEquals(emptySet<Long>(), server.feed.favorites[batId])
    }

    @Test
    fun theLikesLineOpensTheSheetOfTheAccountsThatLikeThePost() {
        val post = server.addPost(cat, "liked")
        // Dog is added to the post's likers before launch, so the row has a likes line to tap.
        server.feed.setOf(server.feed.likes, post["pid"].asLong).add(server.addUser("Dog")["account_id"].asLong)
        start()
        settle { posts().isNotEmpty() }
        tap(row(0).binding.container)
        settle { find(PostLikeSheet::class.java)?.view != null && shows("Dog") }
        // The sheet's header must match exactly, including its inner and trailing spaces.
        assertTrue(shows("Likes ( 1 ) ") && shows("Dog"))
    }

    @Test
    fun theMarksButtonOfAPictureOpensTheSheetOfTheAccountsMarkedOnIt() {
        val dog = server.addUser("Dog")
        // A 16 × 16 image with one mark at its centre (8, 8) whose target is Dog's account id as a
        // string.
        server.addPost(cat, "marked", server.addImage(16, 16, 0x6aa84f).apply {
            add("marks", JsonArray().apply { add(JsonObject().apply {
                addProperty("mid", "m1")
                add("position", JsonObject().apply { addProperty("x", 8); addProperty("y", 8) })
                addProperty("type", 10000)
                addProperty("title", "Dog")
                addProperty("target", dog["account_id"].asString)
            }) })
        })
        start()
        // The first row is the loading row until the page comes.
        settle { ((list().findViewHolderForAdapterPosition(0) as? PostViewHolder2)?.mediaHolder?.holder as? PostViewHolder)?.binding?.badge?.isShown == true }
        tap((row(0).mediaHolder.holder as PostViewHolder).binding.badge)
        settle { find(MarkSheet::class.java)?.view != null && shows("Dog") }
        assertTrue(find(MarkSheet::class.java)?.view != null && shows("Dog"))
    }

    @Test
    fun theSendButtonSharesThePostToAChatAndTheMenuReportsIt() {
        val post = server.addPost(cat, "share me")
        start()
        settle { posts().isNotEmpty() }
        // The row's closeButton opens the share sheet, as the lookups below expect.
        tap(row(0).binding.closeButton)
        fun sheet() = find(ShareChatListSheet::class.java)?.view
        // Waits until the sheet's list has bound its first chat row, so the cast below can't fail.
        settle { (sheet()?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) as? FragmentItemViewHolder) != null }
        tap((sheet()!!.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0) as FragmentItemViewHolder).binding.checkbox)
        tap(sheet()!!.findViewById(R.id.shareButton))
        // shared() filters the push link's messages by their "mt" value and by Bat as the sender.
        fun shared() = server.pushLink.messages.values.filter { it["mt"].asInt == 8 && it["sender"].asLong == batId }
        settle { shared().isNotEmpty() }
        // One pair in the list means one send, to Cat's session id, with the post's pid inside
        // "mc".
        assertEquals(listOf(catId to post["pid"].asString), shared().map { it["sid"].asLong to it["mc"].asJsonObject["pid"].asString })
        // The sheet closes, and no other opens.
        assertEquals(null, sheet())
        openMenu(0)
        tapItem("Report")
        settle { shown(ReportOptionsFragment::class.java) }
        // The report screen takes the post's pid as its "reportID" argument.
        assertEquals(post["pid"].asString, find(ReportOptionsFragment::class.java)!!.requireArguments().getString("reportID"))
    }

    /** Taps the WeChat icon of the open share sheet. */
    private fun tapWeChatIcon() {
        settle { find(ShareChatListSheet::class.java)?.view != null }
        // Reads the icon from the sheet view's data binding, not by view id.
        tap(DataBindingUtil.getBinding<ShareSheetBinding>(find(ShareChatListSheet::class.java)!!.requireView())!!.primaryIcon)
    }

    @Test
    fun theShareSheetsWeChatIconSendsThePostsCardToWeChatAndNothingForAGonePost() {
        val post = server.addPost(cat, "share me")
        start()
        settle { posts().isNotEmpty() }
        // sent is the list the test reads the app's outgoing WeChat requests from.
        val sent = recordWeChatSends()
        tap(row(0).binding.closeButton)
        tapWeChatIcon()
        settle { sent.isNotEmpty() }
        val card = (sent.single() as SendMessageToWX.Req).message
        // The card's title is the post text, and the mini-program object's userName carries the
        // post's pid.
        assertEquals(listOf("share me", post["pid"].asString), listOf(card.title, (card.mediaObject as WXMiniProgramObject).userName))
        // A post the server no longer has: it refuses the card, and nothing is sent.
        server.posts.clear()
        tap(row(0).binding.closeButton)
        tapWeChatIcon()
        // Waits for the second card request, the one made after the posts were cleared.
        settle { server.requests.count { it.path == "/post/mini_program_object" } == 2 }
        // idle lets any work queued after that answer run, so a late send would raise the size to
        // 2 before the check.
        idle()
        assertEquals(1, sent.size)
    }

    @Test
    fun myProfilesShareToSendsMyCardToWeChat() {
        // Bat likes Cat's post, so Bat's name appears in its likes sheet and leads to Bat's own
        // profile.
        server.feed.setOf(server.feed.likes, server.addPost(cat, "liked")["pid"].asLong).add(batId)
        start()
        settle { posts().isNotEmpty() }
        val sent = recordWeChatSends()
        tap(row(0).binding.container)
        // tapItem searches the topmost window first, so it taps Bat's row in the likes sheet.
        tapItem("Bat")
        settle { shown(PersonalDetailFragment::class.java) }
        tap(find(PersonalDetailFragment::class.java)!!.requireView().findViewById(R.id.moreAction))
        tapItem("Share to")
        tapWeChatIcon()
        settle { sent.isNotEmpty() }
        val card = (sent.single() as SendMessageToWX.Req).message
        // For a profile card, the title is Bat's name and userName holds Bat's id as text.
        assertEquals(listOf("Bat", "$batId"), listOf(card.title, (card.mediaObject as WXMiniProgramObject).userName))
    }

    /** An MP4 file with no tracks (its file type and an empty movie header): it plays silently, as no decoder is needed. */
    private fun emptyMp4(): ByteArray {
        // Each box is a 4-byte big-endian length that counts its own 8-byte header, then the
        // 4-byte type, then the body. ByteBuffer writes big-endian by default.
        fun box(type: String, body: ByteArray) = ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
        // ftyp's body is 4 + 4 + 8 = 16 bytes, a 24-byte box. mvhd's body is 100 bytes, zero
        // except the int 1000 at offset 12, so mvhd is 108 bytes and moov 116. The file totals 140
        // bytes.
        return box("ftyp", "isom".toByteArray() + ByteArray(4) + "isommp41".toByteArray()) +
            box("moov", box("mvhd", ByteBuffer.allocate(100).putInt(12, 1000).array()))
    }

    @Test
    fun aVideoRowPlaysMutedAndATapTurnsItsSoundOnThenOffAgain() {
        val mp4 = emptyMp4()
        val url = server.addMedia(mp4)
        server.addPost(cat, "watch me", JsonObject().apply {
            // The key is the URL's last path segment, read as a number.
            addProperty("key", url.substringAfterLast('/').toLong())
            addProperty("url", url)
            addProperty("size", mp4.size)
            addProperty("mime_type", "video/mp4")
            add("info", JsonObject().apply { addProperty("width", 16); addProperty("height", 16); addProperty("duration", 8000); addProperty("bitrate", 1); addProperty("audio", true) })
        })
        start()
        // Reads the feed fragment's videoView on each call, since it is null until the row binds
        // its video.
        fun video() = find(FeedFragment::class.java)?.videoView
        settle { video()?.player != null }
        // The row's video plays from the stand-in, muted.
        assertEquals(url, video()!!.source!!.uri.toString())
        // A delta of 0 makes the volume check exact: the row starts at 0, fully muted.
        assertEquals(0f, video()!!.player!!.volume, 0f)
        // The player view's tag is the row holder whose item view toggles the sound.
        val holder = video()!!.tag as VideoMuteViewHolder
        tap(holder.itemView)
        settle { video()?.player?.volume == 1f }
        assertEquals(1f, video()!!.player!!.volume, 0f)
        // The icon is not selected while the sound is on, and selected again once it is muted.
        assertFalse(holder.binding.icon.isSelected)
        tap(holder.itemView)
        settle { video()?.player?.volume == 0f }
        assertEquals(0f, video()!!.player!!.volume, 0f)
        assertTrue(holder.binding.icon.isSelected)
    }

    @Test
    fun thePosterTurnsCommentsOffAndArchivesAndDeletesOwnPosts() {
        // Bat's two posts. The newer "also mine" is row 0, so the first two menu actions hit the
        // second post.
        val first = server.addPost(bat, "mine")
        val second = server.addPost(bat, "also mine")
        start()
        settle { posts().size == 2 }
        openMenu(0)
        tapItem("Turn off commenting")
        // Both the server's copy and the row's PostBo must show the comment flag at 0.
        settle { server.posts[second["pid"].asLong]!!["comment"].asInt == 0 && posts()[0].comment == 0 }
        assertEquals(0, posts()[0].comment)
        openMenu(0)
        tapItem("Archive")
        settle { posts().size == 1 }
        // Archiving removes the row, and only the second post's id goes into the server's archived
        // set.
        assertEquals(setOf(second["pid"].asLong), server.feed.archived)
        openMenu(0)
        // After archiving, row 0 is "mine", the first post. Delete asks for confirmation, and OK
        // removes the post from the server.
        tapItem("Delete")
        tapText("OK")
        settle { posts().isEmpty() }
        assertFalse(server.posts.containsKey(first["pid"].asLong))
    }

    @Test
    fun mutingThePosterDropsTheirPostsAndTheirNotificationsToggle() {
        server.addPost(cat, "noise")
        start()
        settle { posts().isNotEmpty() }
        // The row takes the poster's new relation once the stand-in's answer is back.
        var poster = posts().single().hashCodeOfPoster
        openMenu(0)
        tapItem("Turn on post notifications")
        // Kotlin's infix and binds tighter than !=, so this tests the NOTIFY_POSTS bit. The poster
        // hash must also change, showing the row took the new relation.
        settle { server.contactRelationship(batId, catId) and ContactMark.NOTIFY_POSTS != 0 && posts().single().hashCodeOfPoster != poster }
        poster = posts().single().hashCodeOfPoster
        openMenu(0)
        tapItem("Turn off post notifications")
        settle { server.contactRelationship(batId, catId) and ContactMark.NOTIFY_POSTS == 0 && posts().single().hashCodeOfPoster != poster }
        assertEquals(0, server.contactRelationship(batId, catId) and ContactMark.NOTIFY_POSTS)
        openMenu(0)
        // The first tap picks the menu item, and the second picks "Mute" in the topmost window,
        // the confirmation that opens over it.
        tapItem("Mute")
        tapItem("Mute")
        settle { posts().isEmpty() }
        // Only the MUTE_POSTS bit is checked; other relation bits may stay set.
        assertEquals(ContactMark.MUTE_POSTS, server.contactRelationship(batId, catId) and ContactMark.MUTE_POSTS)
        assertTrue(posts().isEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun commentsListAndTakeANewCommentButNotAnEmptyOne() {
        val post = server.addPost(cat, "say something")
        start()
        settle { posts().isNotEmpty() }
        // The row's actionButton opens the post's comment sheet.
        tap((row(0).binding as PostDetailBinding).actionButton)
        settle { find(CommentSheet::class.java)?.view != null }
        tapItem("Add a comment")
        settle { roots().any { it.findViewById<View>(R.id.input) != null } }
        // An enter on the empty field must send nothing, which the next line checks by the missing
        // /comment/add request.
        enter(input())
        assertTrue(server.requests.none { it.path == "/comment/add" })
        input().insertText("nice")
        enter(input())
        // Matches by text start, since the comment row's text view may hold more than the comment
        // itself.
        settle { showsStart("nice") }
        assertTrue(showsStart("nice"))
        assertEquals(listOf("nice"), server.feed.comments[post["pid"].asLong]!!.map { it["text"].asString })
        // The row behind the sheet counts it too.
        assertEquals("1", (row(0).binding as PostDetailBinding).actionButton.text.toString())
        // The comment's writer is a link to the writer's profile, here Bat's own.
        tap(sheetRow<CommentSheet.CommentViewHolder>(1)!!.binding.titleView)
        settle { shown(PersonalDetailFragment::class.java) }
        assertTrue(shown(PersonalDetailFragment::class.java))
    }

    @Test
    fun aCommentsHeartLikesItOnTheServerAndASecondTapTakesItBack() {
        comment(server.addPost(cat, "rate the comment"), "purr")
        openComments()
        // Fetches the holder at position 1 on each call, as the list may rebind it after a tap.
        // Position 0 is the post's own content row.
        fun row() = sheetRow<CommentSheet.CommentViewHolder>(1)!!.binding as CommentActionsBinding
        tap(row().actionButton)
        // commentLikes is keyed by comment id, here "purr", and the row's count must follow the
        // server.
        settle { batId in server.feed.commentLikes["purr"].orEmpty() && row().countView.text == "1" }
        assertTrue(row().actionButton.isChecked && row().countView.text == "1")
        tap(row().actionButton)
        settle { server.feed.commentLikes["purr"]!!.isEmpty() && row().countView.text == "0" }
        assertFalse(row().actionButton.isChecked)
    }

    @Test
    fun theLongPressMenuDeletesTheLongPressedComment() {
        comment(server.addPost(bat, "my post"), "older", "newer")
        openComments()
        // Comments are listed newest first, so position 1 is "newer" and position 2 is "older",
        // the one long-pressed.
        sheetRow<CommentSheet.CommentViewHolder>(2)!!.itemView.performLongClick()
        tapItem("Delete")
        // Waits until position 2 holds no bound comment, which means the deleted row has left the
        // list.
        settle { (sheetRow<CommentSheet.CommentViewHolder>(2)?.binding as? CommentActionsBinding)?.mAlbum == null }
        // Only "newer" remains on the server, so the long-pressed row's comment was the one
        // deleted.
        assertEquals(listOf("newer"), server.feed.comments.values.single().map { it["cid"].asString })
    }

    @Test
    fun theCommentsListEachCommentOncePageAfterPage() {
        // Adds 21 comments, c0 to c20, oldest first.
        comment(server.addPost(cat, "busy post"), *Array(21) { "c$it" })
        openComments()
        // Keeps only the CommentBo items of the adapter's list, which drops the post's content row
        // and any loading row.
        fun comments() = find(CommentSheet::class.java)!!.adapter.currentList.filterIsInstance<CommentBo>().map { it.cid }
        find(CommentSheet::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).run { scrollToPosition(adapter!!.itemCount - 1) }
        settle { comments().size >= 21 }
        // Exactly c20 down to c0: every page arrived, newest first, and no comment is listed
        // twice.
        assertEquals((20 downTo 0).map { "c$it" }, comments())
    }

    /** Adds Cat's comments [cids] (also their texts) to [post] on the stand-in, oldest first. */
    private fun comment(post: JsonObject, vararg cids: String) = cids.forEach { cid ->
        server.feed.comments.getOrPut(post["pid"].asLong) { CopyOnWriteArrayList() }.add(JsonObject().apply {
            // The cid doubles as the text, so tests can look comments up by either. All are from
            // Cat, with create_time 0.
            addProperty("cid", cid); addProperty("text", cid); addProperty("from", catId); addProperty("create_time", 0)
        })
    }

    /** Starts and opens the comments of the feed's first post, down to its first comment. */
    private fun openComments() {
        start()
        settle { posts().isNotEmpty() }
        tap((row(0).binding as PostDetailBinding).actionButton)
        // Position 1 being bound means the first comment shows below the content row.
        settle { sheetRow<CommentSheet.CommentViewHolder>(1) != null }
    }

    @Test
    fun aPostCardInAChatOpensThePost() {
        val post = server.addPost(cat, "shared post")
        // A message from Cat in the same shape the share test reads back: an "mt" of 8 and "mc"
        // with the post's pid.
        server.chatSend(catId, JsonObject().apply {
            addProperty("mt", 8)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", JsonObject().apply { addProperty("pid", post["pid"].asString) })
        })
        start()
        // Opens the messages tab, then the chat list, then Cat's chat.
        tapTab(R.id.notificationTab)
        tapItem("Chats")
        tapItem("Cat")
        settle { find(ChatFragment::class.java)?.view?.findViewById<View>(R.id.postContainer)?.isShown == true }
        // The user taps the post's picture on the card.
        var picture: View = DataBindingUtil.findBinding<ImageFrameBinding>(find(ChatFragment::class.java)!!.requireView().findViewById(R.id.postContainer))!!.imageView
        // Climbs from the picture up to its first clickable ancestor, since the image view itself
        // may not take the tap.
        while (!picture.isClickable) picture = picture.parent as View
        tap(picture)
        settle { shown(PostDetailFragment::class.java) && shows("shared post") }
        assertTrue(shown(PostDetailFragment::class.java) && shows("shared post"))
    }

    /** Natively drawn, so that the text measures where its link stands. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLinkInAPostsTextOpensTheAccountItNames() {
        val dog = server.addUser("Dog")
        // The post text wraps "Dog" in an <l> tag whose "v" is "account" and whose "id" is Dog's
        // account id.
        server.addPost(cat, "<l t=\"page\" v=\"account\" id=\"${dog["account_id"].asLong}\">Dog</l> was here")
        tapLinkInFirstPost()
        settle { shown(SomeoneDetailFragment::class.java) }
        // The profile screen opened is the linked account's, read from its "accountID" argument.
        assertEquals(dog["account_id"].asLong, find(SomeoneDetailFragment::class.java)!!.requireArguments().getLong("accountID"))
    }

    /** Natively drawn, so that the text measures where its link stands. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLinkToAPostOpensItWithItsWriterAndComments() {
        val linked = server.addPost(server.addUser("Dog"), "dog's post")
        // Gives the linked post one comment, which the detail row must count.
        server.feed.comments[linked["pid"].asLong] = CopyOnWriteArrayList(listOf(JsonObject().apply {
            addProperty("cid", "c1")
            addProperty("text", "nice one")
            addProperty("from", catId)
            addProperty("create_time", System.currentTimeMillis())
        }))
        // The link tag names "post" and the linked post's pid.
        server.addPost(cat, "<l t=\"page\" v=\"post\" id=\"${linked["pid"].asString}\">Dog's post</l> is here")
        tapLinkInFirstPost()
        settle { shown(PostDetailFragment::class.java) && shows("dog's post") }
        // The post, its writer and its comment's count.
        val post = find(PostDetailFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0) as PostViewHolder2
        assertTrue(shows("dog's post") && shows("Dog"))
        // The comment count shows the comment made on the linked post.
        assertEquals("1", (post.binding as PostDetailBinding).actionButton.text.toString())
    }

    /** Starts, then taps the link in the first post's text, atop its comment sheet. */
    private fun tapLinkInFirstPost() {
        start()
        settle { posts().isNotEmpty() }
        tap((row(0).binding as PostDetailBinding).actionButton)
        // In the comment sheet, position 0 is the post's content row, and its subtitleView holds
        // the post text with the link.
        fun text(): View? = (sheetRow<CommentSheet.ContentViewHolder>(0)?.binding as? ItemInfoBinding)?.subtitleView
        settle { text()?.isShown == true }
        tap(text()!!)
    }

    /** The keyboard's send key, as it reaches the field: an enter key. */
    private fun enter(input: View) {
        // Sends a down and an up event of the enter key straight to the field, then settles once.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        settle { true }
    }

    /** The holder at [position] in the comment sheet's list. */
    private inline fun <reified T> sheetRow(position: Int): T? =
        find(CommentSheet::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(position) as? T

    /**
     * The first window root with an input field; it throws if none is open.
     */
    private fun input(): VerticalTextAppearanceEditText = roots().firstNotNullOf { it.findViewById(R.id.input) }

    private fun tapTab(id: Int) {
        scenario.onActivity { tap(it.findViewById(id)) }
        settle { true }
    }

    /**
     * Needs the fragment's view to exist and be shown, so a fragment that is only hidden doesn't
     * count.
     */
    private fun shown(type: Class<out androidx.fragment.app.Fragment>): Boolean = find(type)?.view?.isShown == true

    /** The analytics events the app uploaded, such as its tab taps. */
    private fun events(): List<String> = server.requests.filter { it.path == "/stat/event/upload" }.map { it.params["event_id"].asString }.filter { it.startsWith("client_") }

    private fun start() {
        launch()
        // Unlike the contact tests' start, this waits for the feed fragment's view instead of the
        // push link.
        settle { find(HomeFragment::class.java) != null && find(FeedFragment::class.java)?.view != null }
    }

    private fun list(): RecyclerView = find(FeedFragment::class.java)!!.requireView().findViewById(R.id.recyclerView)

    /** The posts the feed lists. */
    private fun posts(): List<PostBo> = find(FeedFragment::class.java)!!.adapter.currentList.mapNotNull { (it as? ItemBo)?.content as? PostBo }

    /**
     * Throws if that position isn't bound yet or isn't a post row, so callers settle first.
     */
    private fun row(index: Int): PostViewHolder2 = list().findViewHolderForAdapterPosition(index) as PostViewHolder2

    /** Taps the row's "more" button (the binding's moreButton), which opens the post's menu. */
    private fun openMenu(index: Int) {
        tap((row(index).binding as PostDetailBinding).moreButton)
        // The menu lists "Report" on others' posts and "Delete" on Bat's own, so either one shows
        // it is open.
        settle { shows("Report") || shows("Delete") }
    }

    /** Taps the clickable row that holds the shown [text], in the window or a dialog. */
    private fun tapItem(text: String) {
        settle { shows(text) }
        // Roots are searched topmost first, so a dialog or sheet wins over the activity window.
        // The text is matched by its start.
        var view: View = roots().reversed().firstNotNullOf { root -> root.findViewsShowing(text, true) }
        // Climbs to the first clickable ancestor, so a tap on a label reaches its row or button.
        while (!view.isClickable) view = view.parent as View
        tap(view)
        settle { true }
    }

    private fun showsStart(text: String): Boolean = roots().any { root -> root.findViewsShowing(text, true) != null }

    /**
     * Searches depth-first and skips any subtree that isn't shown. Groups return their first
     * matching child. A leaf's text is read as a TextView, else as a VerticalTextView, and
     * compared whole or by its start.
     */
    private fun View.findViewsShowing(text: String, start: Boolean = false): View? = when {
        !isShown -> null
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findViewsShowing(text, start) }
        else -> takeIf { view ->
            ((view as? TextView)?.text?.toString() ?: (view as? VerticalTextView)?.text)?.let { if (start) it.startsWith(text) else it == text } == true
        }
    }
}
