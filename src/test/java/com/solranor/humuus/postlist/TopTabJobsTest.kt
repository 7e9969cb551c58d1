/*
 * Drives the friends hub in a Robolectric activity and checks its top tab strip: which tab is
 * selected, where the sliding indicator sits, and whether titles are vertical or horizontal for
 * the language setting. Each test opens the hub through a contact link tagged "following". It
 * polls with settle until the FriendFragment has a view, then reads the strip through getters that
 * look the views up again on every access. Indicator position and width are compared against a
 * third of the hub's width, with a one-pixel tolerance.
 */
package com.solranor.humuus.postlist

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.listeners.HumuusUtils
import com.google.android.material.textview.MaterialTextView
import com.google.gson.JsonObject
import com.solranor.humuus.contact.FriendFragment
import com.solranor.humuus.contact.RecommendFragment
import com.solranor.humuus.contacts.ContactDriver
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** BaseTopTabFragment's tabs, as the friends hub (Followers, Following, Recommend) uses them. */
@RunWith(RobolectricTestRunner::class)
class TopTabJobsTest : ContactDriver() {
    /**
     * Looked up on every access and force-unwrapped, so this getter (and tabs and indicator)
     * throws until openHub has shown the FriendFragment.
     */
    private val hub get() = find(FriendFragment::class.java)!!.requireView()
    private val tabs get() = hub.findViewById<LinearLayout>(R.id.tabContainer)
    private val indicator get() = hub.findViewById<ImageView>(R.id.tabSelector)

    /** Opens the hub at its Following tab, as a notification's contact link does. */
    private fun openHub() {
        openLinkedPage("contact", JsonObject().apply { addProperty("tag", "following") })
        settle { find(FriendFragment::class.java)?.view != null }
    }

    @Test
    fun theIndicatorSlidesUnderTheTappedTabWhosePageShows() {
        openHub()
        // Three tabs share the width, so a hub 1080 px wide gives 360: the indicator sits at 360
        // under the second tab and at 720 under the third.
        val third = (hub.width / 3).toFloat()
        // Vertical titles in the first language; the indicator a tab wide, under Following.
        assertTrue((tabs.getChildAt(0) as ViewGroup).getChildAt(0) is VerticalTextAppearanceView)
        // The indicator slides there, so settle polls until it reaches the exact offset before the
        // looser assertions below.
        settle { indicator.translationX == third }
        assertEquals(third, indicator.translationX, 1f)
        assertEquals(third, indicator.width.toFloat(), 1f)
        assertTrue(tabs.getChildAt(1).isSelected)
        tap(tabs.getChildAt(2))
        // Both the page swap and the slide must finish before the asserts, so one settle waits for
        // both.
        settle { find(RecommendFragment::class.java)?.isVisible == true && indicator.translationX == 2 * third }
        assertTrue(find(RecommendFragment::class.java)!!.isVisible && !tabs.getChildAt(1).isSelected && tabs.getChildAt(2).isSelected)
        assertEquals(2 * third, indicator.translationX, 1f)
    }

    @Test
    fun inEnglishTheTabTitlesAreHorizontal() {
        // Stored before openHub, so the titles are built with this setting when the hub first lays
        // out.
        HumuusUtils.setSetting("language", 2)
        openHub()
        val title = (tabs.getChildAt(2) as ViewGroup).getChildAt(0)
        assertTrue(title is MaterialTextView && title.text == "Suggested for you")
    }
}
