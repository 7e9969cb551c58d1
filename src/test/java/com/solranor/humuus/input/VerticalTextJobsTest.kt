package com.solranor.humuus.input

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.text2.TaggedClickableSpan
import com.solranor.humuus.account.SomeoneDetailFragment
import com.solranor.imgs.R
import com.solranor.widgets.VerticalTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.chatNotify
import java.time.Duration

/** The vertical text views: the editor's selection and its copy and paste menu, and the links in a text. */
@RunWith(RobolectricTestRunner::class)
class VerticalTextJobsTest : InputDriver() {
    @Test
    fun theLongPressMenuSelectsAllCopiesAndPastesAtTheCursor() {
        openKeyboard()
        input().insertText("abc def")
        settle { input().layout.lines.isNotEmpty() }
        // With no selection and an empty clipboard, the menu offers neither copy nor paste.
        longPress()
        assertTrue(menuButton(android.R.string.selectAll).isShown)
        assertFalse(menuButton(android.R.string.copy).isShown || menuButton(android.R.string.paste).isShown)
        menuButton(android.R.string.selectAll).performClick()
        assertEquals("abc def", input().selectedText.toString())
        menuButton(android.R.string.copy).performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("abc def", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // A new long press puts the cursor back; paste puts the copy in there.
        longPress()
        assertEquals("", input().selectedText.toString())
        menuButton(android.R.string.paste).performClick()
        assertEquals("abc defabc def", input().text)
    }

    @Test
    fun aLinkInANotificationShowsAsItsWordAndATapOpensThePageItNames() {
        addBatAndCat()
        val catId = cat["account_id"].asLong
        server.chatNotify(bat["account_id"].asLong, catId, "<l t=\"page\" v=\"account\" id=\"$catId\">Cat</l> mentioned you")
        startAsBat()
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { textsShown().any { it.startsWith("Cat mentioned you") } }
        val title = roots().firstNotNullOf { shownStartingWith(it, "Cat mentioned you") }
        settle { title.layout.text.getSpans(0, 3, TaggedClickableSpan::class.java).isNotEmpty() }
        val link = title.layout.text.getSpans(0, title.layout.text.length, TaggedClickableSpan::class.java).single()
        assertEquals(listOf(0, 3), listOf(title.layout.text.getSpanStart(link), title.layout.text.getSpanEnd(link)))
        // Robolectric measures no glyphs, so no touch finds a character: the span goes to the
        // view's link listener as a touch on it hands it. A long press on it opens nothing.
        title.linkClickListener.onLinkClick(title, link, true)
        idle()
        assertTrue(find(SomeoneDetailFragment::class.java) == null)
        title.linkClickListener.onLinkClick(title, link, false)
        settle { find(SomeoneDetailFragment::class.java)?.view != null }
        assertEquals(catId, find(SomeoneDetailFragment::class.java)!!.requireArguments().getLong("accountID"))
    }

    private fun shownStartingWith(view: View, text: String): VerticalTextView? = when {
        !view.isShown -> null
        view is VerticalTextView && view.text.startsWith(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownStartingWith(view.getChildAt(it), text) }
        else -> null
    }

    /** A long press on the input's text. */
    private fun longPress() {
        val point = input().layout.getPointAt(1)
        val time = SystemClock.uptimeMillis()
        input().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.pointX + 1, point.pointY + 1, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        input().dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, point.pointX + 1, point.pointY + 1, 0))
        settle { true }
    }

    /** The text menu's button with the word of [label]. */
    private fun menuButton(label: Int): View {
        val word = ApplicationProvider.getApplicationContext<Context>().getString(label)
        fun find(view: View): Button? = when (view) {
            is Button -> view.takeIf { it.text.toString() == word }
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return windows().reversed().firstNotNullOf { find(it) }
    }
}
