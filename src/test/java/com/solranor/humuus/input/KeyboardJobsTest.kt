package com.solranor.humuus.input

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text2.ResourceImageSpan
import com.solranor.widgets.VerticalTextView
import androidx.test.core.app.ApplicationProvider
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app keyboard in the chat's input card. */
@RunWith(RobolectricTestRunner::class)
class KeyboardJobsTest : InputDriver() {
    @Test
    fun keysTypeShiftSwitchLayoutsDeleteAndEnterSends() {
        // The keyboard settings left sound on and vibration off.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("KEYBOARD_PREF", 0).edit()
            .putBoolean("keyboard_sound", true).putBoolean("keyboard_vibrate", false).commit()
        openKeyboard()
        // A Mongolian letter composes; delete takes the composed letter back, not the field's text.
        tapKey(0x1820)
        assertTrue(keyboard().isComposing && input().text.isEmpty())
        tapKey(-4)
        assertFalse(keyboard().isComposing)
        assertEquals("", input().text)
        tapKey(0x1820)
        tapKey(-5)
        assertEquals("\u1820 ", input().text)
        assertTrue(shadowOf(keyboard().soundPool).wasResourcePlayed(R.raw.key_press_click))
        assertFalse(shadowOf(keyboard().vibrator).isVibrating)
        // The English layout; shift makes the next letter a capital, once.
        tapKey(-100)
        tapKey(-2)
        tapKey(-1, "H")
        tapKey(-1, "i")
        tapKey(-1, "x")
        assertEquals("\u1820 Hix", input().text)
        // Delete takes the word before the cursor.
        tapKey(-4)
        assertEquals("\u1820", input().text)
        // The symbols layout, then back to Mongolian.
        tapKey(-105)
        assertTrue(keyboard().keys.none { it.label == "i" })
        tapKey(-101)
        assertTrue(keyboard().keys.any { it.code == 0x1820 })
        // Enter on the chat's field sends the text, and the card goes.
        tapKey(-3)
        settle { server.pushLink.inboxOf(cat["account_id"].asLong).isNotEmpty() }
        assertEquals("\u1820", server.pushLink.inboxOf(cat["account_id"].asLong).single().getAsJsonObject("mc")["t"].asString)
        settle { runCatching { input() }.isFailure }
        assertTrue(runCatching { input() }.isFailure)
    }

    @Test
    fun typedLettersOfADictionaryWordOfferItAndSpaceCommitsIt() {
        openKeyboard()
        // s, a, i, n: the dictionary's word first, then the letters as typed.
        typeSain(commit = false)
        val candidates = keyboard().candidateView
        assertEquals(listOf(SAIN, "\u1830\u1820\u1822\u1828"), listOf(candidates.getCandidate(0), candidates.getCandidate(1)))
        tapKey(-5)
        assertEquals("$SAIN ", input().text)
        // The words that follow it are offered next; a tap on one types it.
        assertEquals(BAINA, candidates.getCandidate(0))
        val time = SystemClock.uptimeMillis()
        candidates.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 2f, 2f, 0))
        assertEquals("$SAIN $BAINA ", input().text)
        // Letters that no word begins with are offered as they are.
        tapKey(0x1834)
        assertEquals(listOf("\u1834"), (0..1).map { candidates.getCandidate(it) }.filter { it.isNotEmpty() })
    }

    @Test
    fun aWordTypedListsItsFollowersInTheToolbarAndATapTypesOne() {
        openKeyboard()
        typeSain()
        val followWords = roots().firstNotNullOf { it.findViewById<RecyclerView>(R.id.rv_follow_words) }
        settle { (followWords.getChildAt(0) as? VerticalTextView)?.text == BAINA }
        assertEquals(2, followWords.adapter!!.itemCount)
        tap(followWords.getChildAt(0))
        assertEquals("$SAIN $BAINA", input().text)
    }

    @Test
    fun theEmojiPanelTypesDrawsDeletesAndSendsEmoji() {
        openChatWithCat()
        tapText("Emoji")
        val grid = roots().firstNotNullOf { root -> root.findViewById<View>(R.id.sendView)?.let { (it.parent.parent as View).findViewById<RecyclerView>(R.id.recyclerView) } }
        settle { grid.childCount > 0 }
        tap(grid.getChildAt(0))
        tap(grid.getChildAt(1))
        assertEquals("[be001][be002]", input().text)
        // Each code is drawn as its image.
        settle { input().layout?.text?.getSpans(0, 14, ResourceImageSpan::class.java)?.size == 2 }
        assertEquals(listOf("[be001]", "[be002]"), input().layout.text.getSpans(0, 14, ResourceImageSpan::class.java).map { it.key })
        // Delete takes the last emoji whole.
        tapText("Delete")
        assertEquals("[be001]", input().text)
        tapText("Send")
        settle { server.pushLink.inboxOf(cat["account_id"].asLong).isNotEmpty() }
        assertEquals("[be001]", server.pushLink.inboxOf(cat["account_id"].asLong).single().getAsJsonObject("mc")["t"].asString)
        // The card slides away.
        settle { runCatching { input() }.isFailure }
        assertTrue(runCatching { input() }.isFailure)
    }

    /** Types s, a, i, n on the Mongolian keys, then space unless [commit] is false. */
    private fun typeSain(commit: Boolean = true) {
        listOf(0x1830, 0x1820, 0x1822, 0x1828).forEach { tapKey(it) }
        if (commit) tapKey(-5)
    }

    private companion object {
        const val SAIN = "\u1830\u1820\u1836\u1822\u1828"
        const val BAINA = "\u182a\u1820\u1836\u1822\u1828\u180e\u1820"
    }
}
