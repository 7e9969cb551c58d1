package com.solranor.humuus.chat

import android.Manifest
import android.app.Application
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import app.databinding.ProgressImageBinding2
import app.databinding.ChatItemBinding3
import com.solranor.humuus.componet.BindingViewHolder
import android.content.ClipboardManager
import android.content.Context
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.database.ModelDao
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.AppDriver
import com.solranor.humuus.chat.animation.AnimationDialog
import app.model.NotificationMessage
import app.api.SendStatus
import app.model.ChatMessageBo
import app.model.TextBo
import app.util2.DateFormatter
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.humuus.notification.NotificationFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import com.solranor.widgets.VerticalTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.addPost
import stubs.chatAccountOf
import stubs.chatAddSticker
import stubs.chatNotify
import stubs.chatSend

/** The messages tab, the chat lists, the conversation, sending and the push link, between Bat and Cat. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest : AppDriver() {
    /**
     * The JSON objects that server.addUser returns. signIn sets them before every test, so the
     * lateinit reads below never see them unset.
     */
    private lateinit var bat: JsonObject
    private lateinit var cat: JsonObject
    /**
     * Read again on every use, so the ids always follow the current bat and cat objects.
     */
    private val batId get() = bat["account_id"].asLong
    private val catId get() = cat["account_id"].asLong

    /**
     * Order matters: both accounts must exist on the server before Bat's sign-in is stored and the
     * app is launched, and the wait for a bound push link keeps later pushes from arriving before
     * the app can take them.
     */
    @Before
    fun signIn() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
        storeSignedIn(bat)
        launch()
        settle { find(HomeFragment::class.java) != null && server.pushLink.isBound(batId) }
    }

    @Test
    fun theMessagesTabShowsTheNotificationCenterAndTheChats() {
        openMessagesTab()
        assertTrue(shows("Notifications") && shows("Chats"))
        assertNotNull(find(NotificationCenterFragment::class.java))
        // The chats tab's list counts as there only once its fragment has a view, which is the
        // condition waited for here.
        tapTab("Chats")
        settle { find(AcquaintanceChatListFragment::class.java)?.view != null }
        assertNotNull(find(AcquaintanceChatListFragment::class.java))
    }

    @Test
    fun aMessageFromAStrangerArrivesOverThePushLinkIntoTheStrangerList() {
        // Holds because signIn waited for the binding, so the push below has somewhere to go.
        assertTrue(server.pushLink.isBound(batId))
        openMessagesTab()
        tapTab("Chats")
        catSends("hello bat")
        // Tab 1 is the chats tab (tab 0 is the notification center, as the later badge tests
        // show); one unread message gives the number 1.
        settle { tabs().getTabAt(1)?.badge?.number == 1 }
        // The message is stored, and the chats tab's badge counts it as unread.
        assertEquals("hello bat", JsonParser.parseString(messages().single().serverContent).asJsonObject["t"].asString)
        assertEquals(1, tabs().getTabAt(1)?.badge?.number)
        scenario.onActivity {
            // The bottom navigation's messages item carries the same unread count as the chats
            // tab.
            val bottomTabs = it.findViewById<BottomNavigationView>(R.id.bottomNavigation)
            assertEquals(1, bottomTabs.getBadge(R.id.notificationTab)?.number)
        }
        settle { showsStart("Messages from strangers") }
        // Tapping the header's "Messages" title opens the strangers' list, which the next lines
        // check by its fragment.
        tapText("Messages")
        settle { shows("Cat") && shows("hello bat") }
        assertNotNull(find(StrangerChatListFragment::class.java))
        assertTrue(shows("hello bat"))
        // The pull confirmed what it stored: nothing waits on the server any more.
        assertTrue(server.pushLink.inboxOf(batId).isEmpty())
    }

    @Test
    fun theChatsHeaderShowsItsTitleFirstAndTheStrangersLineBesideIt() {
        catSends("hello bat")
        openMessagesTab()
        tapTab("Chats")
        settle { showsStart("Messages from strangers") }
        // Vertical script reads its columns left to right: the title's column comes first.
        fun strangers(view: View): View? = if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { strangers(view.getChildAt(it)) }
            else view.takeIf { it.isShown && textOf(it)?.startsWith("Messages from strangers") == true }
        // The line's parent holds the header's columns, so its first child is the column read
        // first.
        val columns = roots().firstNotNullOf { strangers(it) }.parent as ViewGroup
        assertEquals("Messages", textOf(columns.getChildAt(0)))
    }

    @Test
    fun aMessageSentWhileTheConversationIsOpenShowsWithNoTap() {
        openChatWithCat()
        // chatSend's reply carries the stored message as a JSON string under "msg"; its "id" is
        // what the recall below has to name.
        val sent = JsonParser.parseString(catSends("are you there")["msg"].asString).asJsonObject
        settle { shows("are you there") }
        assertTrue(shows("are you there") && shows("hello bat"))
        // Cat takes it back: the bubble becomes a notice of the recall.
        server.chatSend(catId, JsonObject().apply {
            addProperty("mt", 9)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", JsonObject().apply { addProperty("mid", sent["id"].asString) })
        })
        // The notice replaces the bubble, so the recalled text must no longer be shown, as
        // asserted next.
        settle { shows("Cat \ue243 A message was recalled") }
        assertTrue(!shows("are you there") && shows("Cat \ue243 A message was recalled"))
    }

    @Test
    fun textIsSentPendingThenSentAndReachesTheOtherAccount() {
        openChatWithCat()
        // An empty field sends nothing: not one /chat/send request is made.
        type("")
        assertTrue(server.requests.none { it.path == "/chat/send" })
        // settled = false reads the local row before the server's reply is handled, so its status
        // is still 0; after the reply it becomes 1.
        type("hi cat", settled = false)
        val sent = messages().single { it.senderID == batId }
        assertEquals(0, sent.status.toInt())
        settle { messages().single { it.senderID == batId }.status.toInt() == 1 }
        assertEquals(1, messages().single { it.senderID == batId }.status.toInt())
        assertTrue(shows("hi cat"))
        // Cat's inbox holds exactly this one message, with the text under mc.t and Bat's id as
        // sid.
        val received = server.pushLink.inboxOf(catId).single()
        assertEquals("hi cat", received.getAsJsonObject("mc")["t"].asString)
        assertEquals(batId, received["sid"].asLong)
    }

    @Test
    fun whileTheServerRefusesAMessageIsTriedTwentyTimesThenMarkedFailed() {
        openChatWithCat()
        server.users.remove(catId)
        type("still there?")
        // The same wait runs four times over, so the twenty tries have time to finish before
        // status 2 is checked.
        repeat(4) { settle { messages().single { it.senderID == batId }.status.toInt() == 2 } }
        assertEquals(2, messages().single { it.senderID == batId }.status.toInt())
        // Exactly 20 send requests: the message is tried twenty times and no more.
        assertEquals(20, server.requests.count { it.path == "/chat/send" })
        // Once the server takes it again, Resend from the long-press menu sends it.
        server.users[catId] = cat
        // Cat is put back and the looper idled before the menu opens, so the resend meets a server
        // that takes it.
        idle()
        longPressRow("still there?")
        tapRow("Resend")
        settle { messages().single { it.senderID == batId }.status.toInt() == 1 }
        assertEquals("still there?", server.pushLink.inboxOf(catId).single().getAsJsonObject("mc")["t"].asString)
    }

    @Test
    fun leavingAConversationWithTextTypedKeepsItAsADraft() {
        openChatWithCat()
        // The field exists only after the input card is opened by its "Keyboard" button, both here
        // and after reopening below.
        tapText("Keyboard")
        input().insertText("half a thought")
        back()
        back()
        // After the two back presses the chat list shows the row with the draft marker and the
        // unsent text.
        settle { shows("[Draft]") }
        assertTrue(shows("[Draft]") && shows("half a thought"))
        tapRow("Cat")
        settle { find(ChatFragment::class.java)?.view != null }
        tapText("Keyboard")
        // Reopening the conversation puts the draft back into the field.
        assertEquals("half a thought", input().text)
    }

    @Test
    fun deletingAChatFromTheListDropsItsMessages() {
        openChatWithCat()
        back()
        settle { shows("hello bat") }
        // Deleting the whole chat from the list's menu removes every stored message of Bat's
        // account, not just the row.
        longPressRow("Cat")
        tapRow("Delete")
        settle { messages().isEmpty() }
        assertTrue(messages().isEmpty())
        assertTrue(!shows("hello bat"))
    }

    @Test
    fun pushRegistrationFindsNoMakerServiceAndTheBadgeCountIsSavedInTheBackground() {
        catSends("hello bat")
        settle { messages().isNotEmpty() }
        // No maker's push service is there: nothing registers, and the app keeps its own link.
        assertTrue(server.requests.none { it.path == "/push/config/register" })
        assertTrue(server.pushLink.isBound(batId))
        // Moving the activity down to CREATED puts the app in the background, where the unread
        // count is saved as the icon badge.
        scenario.moveToState(androidx.lifecycle.Lifecycle.State.CREATED)
        settle { server.pushLink.iconBadges.containsKey(batId) }
        // One unread message from Cat, so the saved badge is 1.
        assertEquals(1, server.pushLink.iconBadges[batId])
    }

    @Test
    fun theNotificationCenterListsItsRowsAndDeletesOne() {
        // Two notifications exist on the server before the center first loads.
        server.chatNotify(batId, catId, "Cat liked your post")
        server.chatNotify(batId, catId, "Cat follows you")
        openMessagesTab()
        settle { showsStart("Cat follows you") && showsStart("Cat liked your post") }
        longPressRow("Cat follows you")
        tapRow("Delete")
        settle { !showsStart("Cat follows you") }
        assertTrue(!showsStart("Cat follows you"))
        // The server keeps only the row that was not deleted.
        assertEquals(listOf("Cat liked your post"), server.pushLink.notificationsOf(batId).map { it["content"].asString })
        // A row that the server no longer has is refused, and it stays listed.
        server.pushLink.notificationsOf(batId).clear()
        longPressRow("Cat liked your post")
        tapRow("Delete")
        assertTrue(showsStart("Cat liked your post"))
    }

    @Test
    fun aPushedNotificationBadgesItsTabAndTappingTheTabAgainRefreshesTheList() {
        openMessagesTab()
        // The center's first page reads its rows: it is loaded before the notification comes.
        settle { server.requests.any { it.path == "/notification/messages" } }
        idle()
        server.chatNotify(batId, catId, "Cat commented: nice")
        // The push crosses the TCP link and a pull first: on a loaded machine that takes a while.
        repeat(3) { settle { tabs().getTabAt(0)?.badge?.number == 1 } }
        assertEquals(1, tabs().getTabAt(0)?.badge?.number)
        // The follow requests' count is pushed too, and adds to the tab's badge.
        server.pushLink.pushCount(batId, 2, 2)
        settle { tabs().getTabAt(0)?.badge?.number == 3 }
        assertEquals(3, tabs().getTabAt(0)?.badge?.number)
        // Tapping the already selected tab again reloads the center's list.
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { showsStart("Cat commented: nice") }
        assertTrue(showsStart("Cat commented: nice"))
        // The center's rows are read now: only the follow requests still count.
        assertEquals(2, tabs().getTabAt(0)?.badge?.number)
    }

    @Test
    fun replyingFromANotificationRowPostsTheCommentOnThePost() {
        // The post and comment ids given here must come back as pid and cid of the posted reply.
        server.chatNotify(batId, catId, "Cat commented: nice", postId = "p-7", commentId = "c-9")
        openMessagesTab()
        settle { showsStart("Cat commented: nice") }
        tapText("Reply")
        // Enter on an empty field posts no comment, as the next line checks.
        enter(input())
        assertTrue(server.requests.none { it.path.endsWith("/comment/add") })
        input().insertText("thanks")
        enter(input())
        settle { server.requests.any { it.path.endsWith("/comment/add") } }
        val posted = server.requests.single { it.path.endsWith("/comment/add") }.params
        // The posted reply carries the post id, the comment id and the typed text, in that order
        // here.
        assertEquals(listOf("p-7", "c-9", "thanks"), listOf(posted["pid"].asString, posted["cid"].asString, posted["text"].asString))
    }

    @Test
    fun theLongPressMenuCopiesAndDeletesAMessage() {
        openChatWithCat()
        type("oops")
        // Waiting until Bat's message has status 1 means the menu below is opened on a sent
        // message.
        settle { messages().any { it.senderID == batId && it.status.toInt() == 1 } }
        longPressRow("oops")
        assertTrue(shows("Copy") && shows("Forward") && shows("Delete"))
        tapRow("Copy")
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        // Copy puts the message text on the system clipboard as its first item.
        assertEquals("oops", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        longPressRow("oops")
        tapRow("Delete")
        settle { !shows("oops") }
        assertTrue(!shows("oops") && shows("hello bat"))
        // Delete removes the row from the local table as well as from the screen, while Cat's
        // message stays.
        assertTrue(messages().none { it.senderID == batId })
    }

    @Test
    fun aStickerPickedInTheStickerDialogIsSentAsThatSticker() {
        server.chatAddSticker("smiles", "smile-1")
        openChatWithCat()
        tapText("Stickers")
        // The first sticker of the dialog's first page: the list tagged "recyclerView:0", its
        // first child, then that child's animation view.
        fun sticker(): View? = find(AnimationDialog::class.java)?.view?.findViewWithTag<RecyclerView>("recyclerView:0")
            ?.getChildAt(0)?.findViewById(R.id.animationView)
        settle { sticker() != null }
        tap(sticker()!!)
        settle { messages().any { it.senderID == batId && it.status.toInt() == 1 } }
        val sent = messages().single { it.senderID == batId }
        // Bat's message is stored with type 5 and status 1.
        assertEquals(listOf(5, 1), listOf(sent.messageType.toInt(), sent.status.toInt()))
        val received = server.pushLink.inboxOf(catId).single()
        // Cat receives the sticker by its key under mc.k.
        assertEquals("smile-1", received.getAsJsonObject("mc")["k"].asString)
    }

    @Test
    fun theNotificationCenterLoadsTheNextPageAtTheEndOfTheList() {
        // 25 notifications, more than the first page of 20 shown next.
        repeat(25) { server.chatNotify(batId, catId, "Cat liked post $it") }
        openMessagesTab()
        val center = find(NotificationCenterFragment::class.java)!!
        fun listed() = center.adapter.currentList.count { it is NotificationMessage }
        settle { listed() == 20 }
        assertEquals(20, listed())
        // Scrolling to the last item asks for the next page, which brings the remaining 5.
        scenario.onActivity { center.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(center.adapter.itemCount - 1) }
        settle { listed() == 25 }
        assertEquals(25, listed())
        // The two last page requests: the first without a "last" parameter, the next with one, so
        // the second page continues from the first.
        assertEquals(listOf(false, true), server.requests.filter { it.path == "/notification/messages" }.takeLast(2).map { it.params.has("last") })
    }

    @Test
    fun scrollingBackLoadsTheOlderPageWithADateHeaderBetweenDays() {
        // The stand-in holds more than a page (50) from Cat: five lines of two days ago, then fifty of today.
        val now = System.currentTimeMillis()
        for (i in 0 until 55) server.pushLink.inboxOf(batId).add(JsonObject().apply {
            addProperty("id", "m-old-$i")
            addProperty("mt", 1)
            add("mc", JsonObject().apply { addProperty("t", "line $i") })
            addProperty("st", 2)
            addProperty("sid", catId)
            addProperty("sender", catId)
            addProperty("ts", if (i < 5) now - 2 * 86_400_000L + i * 1000 else now - 60_000 + i * 1000)
        })
        // After the push the app pulls all 55 lines into its table, as the wait below checks.
        server.pushLink.push(batId, 0)
        settle { messages().size == 55 }
        openChatWithCat()
        val chat = find(ChatFragment::class.java)!!
        fun texts() = chat.adapter.differ.currentList.mapNotNull { ((it as? ChatMessageBo)?.content as? TextBo)?.text }
        assertTrue("line 6" in texts() && "line 0" !in texts())
        // The list runs newest first, so scrolling to its last item reaches the oldest messages
        // and loads the older page.
        scenario.onActivity { chat.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(chat.adapter.itemCount - 1) }
        settle { "line 0" in texts() }
        assertEquals((0..5).map { "line $it" }, texts().filter { it.startsWith("line ") }.takeLast(6).reversed())
        // The oldest day is labelled with its date, before its first line.
        val day = DateFormatter.formatRelativeTime(chat.requireContext(), now - 2 * 86_400_000L, true)
        // The very last text item is the date header for the day two days ago.
        assertEquals(day, texts().last())
    }

    @Test
    fun anImageSavedFromTheViewersMenuLandsInTheGallery() {
        // Saving to the gallery needs this permission on this device level.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Cat sends a picture that the stand-in serves.
        val picture = server.chatAddSticker("pictures", "sea")["obj"].asJsonObject
        server.chatSend(catId, JsonObject().apply {
            addProperty("mt", 2)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", JsonObject().apply { add("obj", picture) })
        })
        val resolver = shadowOf(ApplicationProvider.getApplicationContext<Context>().contentResolver)
        // The stream registered for the row at ".../1" collects the bytes written there, so they
        // can be compared with the served picture.
        val gallery = ByteArrayOutputStream().also { resolver.registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), it) }
        openChatWithCat()
        val chat = find(ChatFragment::class.java)!!
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first row on screen whose holder binds a progress image bubble.
        fun bubble() = (0 until list.childCount).firstNotNullOfOrNull { ((list.getChildViewHolder(list.getChildAt(it)) as? BindingViewHolder<*>)?.binding as? ProgressImageBinding2)?.progressImage }
        settle { bubble() != null }
        tap(bubble()!!)
        settle { chat.mediaViewer?.isOpen == true }
        // Depth first, the first shown, long-clickable view under the given view.
        fun longClickable(view: View): View? = if (view.isShown && view.isLongClickable) view else
            (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { longClickable(group.getChildAt(it)) } }
        settle { longClickable(chat.mediaViewer!!.pager) != null }
        longClickable(chat.mediaViewer!!.pager)!!.performLongClick()
        settle { shows("Save to gallery") }
        tapRow("Save to gallery")
        // Done once the insert is recorded and the view model has stopped loading, so the bytes
        // are fully written.
        settle { resolver.insertStatements.isNotEmpty() && chat.viewModel.isLoading.value == false }
        val saved = resolver.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertTrue(server.media[picture["url"].asString.substringAfter("/media/")]!!.contentEquals(gallery.toByteArray()))
        // The viewer is closed, so that nothing it loads outlives the test.
        back()
        settle { chat.mediaViewer?.isOpen == false }
        assertTrue(chat.mediaViewer?.isOpen == false)
    }

    @Test
    fun aPostCatSharesShowsItsPostersNameOnTheCard() {
        val post = server.addPost(cat, "share me")
        server.chatSend(catId, JsonObject().apply {
            addProperty("mt", 8)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", JsonObject().apply { addProperty("pid", post["pid"].asString) })
        })
        openChatWithCat()
        val list = find(ChatFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The title text of the first row bound as a shared post card.
        fun card() = (0 until list.childCount).firstNotNullOfOrNull { ((list.getChildViewHolder(list.getChildAt(it)) as? BindingViewHolder<*>)?.binding as? ChatItemBinding3)?.titleText }
        settle { card()?.text?.isNotEmpty() == true }
        // The card names the post's author, Cat, once it has loaded.
        assertEquals("Cat", card()!!.text.toString())
    }

    @Test
    fun deletingOneOfTwoMessagesOfADayKeepsTheDateHeaderOfTheOther() {
        openChatWithCat()
        // After this send the day holds two messages: Cat's "hello bat" and Bat's "oops".
        type("oops")
        settle { messages().any { it.senderID == batId && it.status.toInt() == 1 } }
        longPressRow("hello bat")
        tapRow("Delete")
        settle { !shows("hello bat") }
        val chat = find(ChatFragment::class.java)!!
        assertTrue(shows("oops"))
        // With one of the two messages deleted, a StatusMinusOne item, the day's header, still
        // stays in the list.
        assertTrue(chat.adapter.differ.currentList.any { (it as? ChatMessageBo)?.type == SendStatus.StatusMinusOne })
    }

    /**
     * Returns chatSend's reply, which one test reads for the stored message's id.
     */
    private fun catSends(text: String) = server.chatSend(catId, JsonObject().apply {
        addProperty("mt", 1)
        addProperty("st", 2)
        addProperty("sid", batId)
        add("mc", JsonObject().apply { addProperty("t", text) })
    })

    /**
     * Taps the bottom navigation's messages item and waits until the notification center has a
     * view.
     */
    private fun openMessagesTab() {
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { find(NotificationCenterFragment::class.java)?.view != null }
    }

    /** Cat writes first; Bat opens the chat from the strangers' list. */
    private fun openChatWithCat() {
        catSends("hello bat")
        openMessagesTab()
        tapTab("Chats")
        settle { showsStart("Messages from strangers") }
        tapText("Messages")
        settle { shows("Cat") }
        tapRow("Cat")
        settle { find(ChatFragment::class.java)?.view != null && shows("hello bat") }
    }

    /** Opens the input card, types [text] and presses the keyboard's send key (an enter key on the field). */
    private fun type(text: String, settled: Boolean = true) {
        tapText("Keyboard")
        input().insertText(text)
        enter(input())
        // With settled false the caller reads state before the send's reply is handled.
        if (settled) settle { true }
    }

    /** The keyboard's send key, as it reaches the field: an enter key. */
    private fun enter(input: View) {
        // Both a down and an up event are dispatched, as a real key press gives.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /**
     * The input field of whichever window holds it; firstNotNullOf throws if no root has one.
     */
    private fun input(): VerticalTextAppearanceEditText = roots().firstNotNullOf { it.findViewById(R.id.input) }

    /**
     * row already returns a clickable or long-clickable view; this climbs on until one that takes
     * a long press, and the cast fails if none is found up to the root.
     */
    private fun longPressRow(text: String) {
        var view = row(text)
        while (!view.isLongClickable) view = view.parent as View
        view.performLongClick()
        idle()
    }

    /** Taps the list row that shows [text]: the clickable view that holds it. */
    private fun tapRow(text: String) {
        tap(row(text))
        idle()
    }

    /** The clickable view that holds the shown [text]. */
    private fun row(text: String): View {
        // Hidden subtrees are skipped and only views that are not groups match, by the start of
        // their text, so the first match in tree order over all roots wins.
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> view.takeIf { textOf(it)?.startsWith(text) == true }
        }
        var row = roots().firstNotNullOf { find(it) }
        while (!row.isClickable && !row.isLongClickable) row = row.parent as View
        return row
    }

    /**
     * Null for any view that is neither kind of text view.
     */
    private fun textOf(view: View): String? = (view as? TextView)?.text?.toString() ?: (view as? VerticalTextView)?.text

    /** Whether a shown view's text starts with [text]. */
    private fun showsStart(text: String): Boolean = roots().any { root ->
        fun any(view: View): Boolean = view.isShown && (textOf(view)?.startsWith(text) == true ||
            view is ViewGroup && (0 until view.childCount).any { any(view.getChildAt(it)) })
        any(root)
    }

    /**
     * Every stored message of Bat's account, read straight from the local table.
     */
    private fun messages(): List<Message> = ModelDao.getDao(Message::class.java).queryAll("`accountID`=$batId")

    /**
     * The messages tab's tab strip; it throws when the NotificationFragment is not there.
     */
    private fun tabs(): TabLayout = find(NotificationFragment::class.java)!!.requireView().findViewById(R.id.tabLayout)

    /** Taps the tab of the messages tab whose title is [title]. */
    private fun tapTab(title: String) {
        // The TabLayout's first child holds one view per tab; exactly one of them must hold a
        // TextView whose text equals the title.
        val strip = tabs().getChildAt(0) as ViewGroup
        val tab = (0 until strip.childCount).map { strip.getChildAt(it) }.single { tabView ->
            (tabView as ViewGroup).let { group -> (0 until group.childCount).any { (group.getChildAt(it) as? TextView)?.text == title } }
        }
        tap(tab)
        idle()
    }
}
