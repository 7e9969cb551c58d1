package com.solranor.humuus.input

import android.content.Context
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
        openChatWithCat()
        tapText("Keyboard")
        settle { runCatching { keyboard() }.isSuccess }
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
}
