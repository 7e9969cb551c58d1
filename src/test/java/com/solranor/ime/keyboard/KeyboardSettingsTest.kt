/*
 * Launches the keyboard settings activity and works its rows through the settings fragment's
 * adapter. It checks what each setting writes to the KEYBOARD_PREF shared preferences and how the
 * list and the fragment container react. row binds the view of any row on demand, because the list
 * gets no layout pass of its own in these tests. Every tap that opens a dialog or changes
 * fragments is followed by idling the main looper before the result is read.
 */
package com.solranor.ime.keyboard

import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.solranor.ime.keyboard.activities.KeyboardSettingActivity
import com.solranor.ime.keyboard.fragments.KeyboardSettingFragment
import com.solranor.ime.keyboard.fragments.ManageUserDictionaryFragment
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The in-app keyboard's settings screen, as the activity shows it. */
@RunWith(RobolectricTestRunner::class)
class KeyboardSettingsTest {

    /**
     * Finds the adapter position whose item ID equals id, scrolls to it, then measures and lays
     * out the list within 2000 by 800 pixels so that a view holder is bound there; an ID that is
     * not in the list, or a row that is not bound, ends in a NullPointerException from the !!.
     */
    private fun KeyboardSettingActivity.row(id: Int): View {
        val list = findViewById<RecyclerView>(R.id.list)
        val position = settingsFragment.adapter.items.indexOfFirst { it.id == id.toLong() }
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun prefs(activity: KeyboardSettingActivity) = activity.getSharedPreferences("KEYBOARD_PREF", Context.MODE_PRIVATE)

    @Test
    fun vibrateAndKeyHeight_areStored() {
        ActivityScenario.launch(KeyboardSettingActivity::class.java).onActivity { activity ->
            val vibrate = activity.row(5).findViewById<CheckBox>(R.id.item_check)
            assertTrue(vibrate.isChecked)
            vibrate.performClick()
            // The default of true means only a stored false passes, so the click must have written
            // the setting.
            assertFalse(prefs(activity).getBoolean("keyboard_vibrate", true))

            activity.row(6).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Item index 2 of the height dialog must store level 2; with the default of 1 in the
            // check below, a missing write would fail.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
            assertEquals(2, prefs(activity).getInt("keyboard_height_level", 1))
        }
    }

    @Test
    fun userDictionary_rowFollowsKeepAndOpensTheManagerUntilBack() {
        ActivityScenario.launch(KeyboardSettingActivity::class.java).onActivity { activity ->
            val adapter = activity.settingsFragment.adapter
            activity.row(2).findViewById<CheckBox>(R.id.item_check).performClick()
            // Unticking row 2 removes row 3 from the adapter, and ticking it again brings row 3
            // back.
            assertEquals(null, adapter.findItem(3))
            activity.row(2).findViewById<CheckBox>(R.id.item_check).performClick()
            assertNotNull(adapter.findItem(3))

            activity.row(3).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val fragments = activity.supportFragmentManager
            assertTrue(fragments.findFragmentById(R.id.container) is ManageUserDictionaryFragment)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_right).visibility)

            // Back must return from the dictionary manager to the settings fragment and hide the
            // right-hand button, not finish the activity.
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(fragments.findFragmentById(R.id.container) is KeyboardSettingFragment)
            assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.btn_right).visibility)
            assertFalse(activity.isFinishing)
        }
    }
}
