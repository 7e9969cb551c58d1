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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The vertical text editor's selection and its copy and paste menu. */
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
