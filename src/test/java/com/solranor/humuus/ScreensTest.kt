package com.solranor.humuus

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PostDetailBinding
import app.post.PostViewHolder
import app.post.PostViewHolder2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solranor.humuus.componet.HumuusButton
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.post.FeedFragment
import com.solranor.humuus.sign.DeviceInfoFragment
import com.solranor.humuus.sign.InputPhone4SignFragment
import com.solranor.humuus.sign.PrivacyProtocolDialog
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.addPost

/** The screens as a user sees them at a phone's size: their controls drawn inside the window. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest : AppDriver() {

    @Test
    fun theWelcomeScreensStartButtonDrawsItsVerticalTextInsideTheWindow() {
        // One small start-page image, so the welcome screen has something to load before its
        // button becomes usable.
        server.addStartPageImage(8, 8, 0x3f6fb5)
        launch()
        // The images load, then the card's slide runs for 1.5 s after a second.
        settle { find(DeviceInfoFragment::class.java)?.viewModel?.loadingState?.value == false }
        // settle ends when loading ends; idle then gives the slide its time to finish before the
        // window is drawn.
        idle()
        scenario.onActivity { activity ->
            val window = activity.window.decorView
            // A bitmap of the whole window, so the button's pixels can be read at their screen
            // positions.
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            val start = activity.findViewById<HumuusButton>(R.id.startButton)
            val bounds = onScreen(start)
            assertTrue("start button at $bounds, outside the window", Rect(0, 0, window.width, window.height).contains(bounds))
            // The middle of the round button, where its one column of text runs.
            val textColor = start.layout.textPaint.color
            // Counts pixels that exactly match the text paint's colour in the middle third of the
            // width and the middle half of the height. For a 120 by 120 button that is 40 columns
            // by 60 rows, or 2400 pixels, of which more than 20 must match.
            var textPixels = 0
            for (x in bounds.centerX() - bounds.width() / 6 until bounds.centerX() + bounds.width() / 6)
                for (y in bounds.centerY() - bounds.height() / 4 until bounds.centerY() + bounds.height() / 4)
                    if (bitmap.getPixel(x, y) == textColor) textPixels++
            assertTrue("no pixel of the text colour in the start button", textPixels > 20)
        }
    }

    @Test
    fun typingANumberIntoPhoneEntryEnablesItsSubmitButtonInsideTheWindow() {
        launch()
        settle { find(DeviceInfoFragment::class.java)?.viewModel?.loadingState?.value == false }
        scenario.onActivity { tap(it.findViewById(R.id.startButton)) }
        settle { find(PrivacyProtocolDialog::class.java)?.view != null }
        tap(find(PrivacyProtocolDialog::class.java)!!.requireView().findViewById(R.id.confirmButton))
        settle { find(InputPhone4SignFragment::class.java)?.view != null }
        val phone = find(InputPhone4SignFragment::class.java)!!.requireView()
        val submit = phone.findViewById<View>(R.id.submitButton)
        // With the number field still empty, the submit button starts out disabled.
        assertTrue(!submit.isEnabled)
        // The text is set on the main thread inside onActivity, and the button's enabling follows
        // from it.
        scenario.onActivity { phone.findViewById<EditText>(R.id.numberInput).setText("13800138000") }
        settle { submit.isEnabled }
        assertTrue(submit.isEnabled && submit.isShown)
        scenario.onActivity { assertTrue(Rect(0, 0, it.window.decorView.width, it.window.decorView.height).contains(onScreen(submit))) }
    }

    @Test
    fun theHomeScreenShowsItsFourTabsAndThePublishButtonAndATapOpensATab() {
        storeSignedIn(server.addUser("nick"))
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
        val home = find(HomeFragment::class.java)!!
        val bar = home.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Five ids: the four tabs plus the publish button between them, and all of them must be
        // shown inside the window.
        val tabs = listOf(R.id.feedTab, R.id.discoveryTab, R.id.publishTab, R.id.notificationTab, R.id.personalTab)
        scenario.onActivity { activity ->
            val window = Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height)
            val shown = tabs.map { bar.findViewById<View>(it) }.filter { it.isShown && window.contains(onScreen(it)) }
            assertEquals(5, shown.size)
        }
        tap(bar.findViewById(R.id.discoveryTab))
        // Each tab's fragment is found under its menu id as a tag, so the tap counts as done once
        // that fragment is visible.
        settle { tab(home, R.id.discoveryTab)?.isVisible == true }
        assertTrue(tab(home, R.id.discoveryTab)!!.isVisible)
        assertEquals(R.id.discoveryTab, bar.selectedItemId)
    }

    @Test
    fun aFeedRowShowsItsPictureAtThePostsWidthToHeightAndEachActionWithItsCountOrWord() {
        val bat = server.addUser("Bat")
        val cat = server.addUser("Cat")
        // Bat follows Cat, and Cat's 800 by 600 post is the one the feed row at position 0 is
        // expected to show.
        server.following(bat["account_id"].asLong).add(cat["account_id"].asLong)
        server.addPost(cat, "wide", server.addImage(800, 600, 0x6aa84f))
        storeSignedIn(bat)
        launch()
        fun row() = find(FeedFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) as? PostViewHolder2
        fun cover() = (row()?.mediaHolder?.holder as? PostViewHolder)?.binding?.cover
        // The placeholder shows until the served picture comes.
        settle { (cover()?.drawable as? BitmapDrawable)?.bitmap?.run { getPixel(width / 2, height / 2) and 0xffffff } == 0x6aa84f }
        // The picture fills the row's width at the post's 4:3 and is loaded at that size, not at a placeholder's.
        val cover = cover()!!
        val picture = (cover.drawable as BitmapDrawable).bitmap
        assertTrue("picture ${cover.width} wide", cover.width > cover.rootView.width * 9 / 10)
        // The height is the width times 3 / 4 in integer division, so a 1080-wide cover must be
        // 810 high.
        assertEquals(cover.width to cover.width * 3 / 4, cover.width to cover.height)
        assertEquals(cover.width to cover.height, picture.width to picture.height)
        val binding = row()!!.binding as PostDetailBinding
        scenario.onActivity { activity ->
            val window = Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height)
            // Like and comment show their counts; share and more their words.
            for (action in listOf(binding.backButton, binding.actionButton, binding.closeButton, binding.moreButton))
                // Each of the four actions must be shown, have text and lie inside the window; on
                // failure the message gives its text and bounds.
                assertTrue("${action.text} at ${onScreen(action)}", action.isShown && action.text.isNotEmpty() && window.contains(onScreen(action)))
        }
    }

    private fun tab(home: HomeFragment, id: Int): Fragment? = home.childFragmentManager.findFragmentByTag(id.toString())

    /**
     * Bounds in screen coordinates: the view's top-left corner from getLocationOnScreen, plus its
     * width and height.
     */
    private fun onScreen(view: View): Rect {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }
}
