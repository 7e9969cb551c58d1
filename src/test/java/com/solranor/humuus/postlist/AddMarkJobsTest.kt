package com.solranor.humuus.postlist

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solranor.humuus.componet.TopicAtVerticalEditText
import com.solranor.humuus.componet.tag.TagContainer
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.media.MediaDriver
import com.solranor.humuus.publish.AccountSearchFragment
import com.solranor.humuus.publish.AddMarkFragment
import com.solranor.humuus.publish.PostPublishFragment
import com.solranor.imgs.R
import com.solranor.media.edit.ImageSizeEditFragment
import com.solranor.media.gallery.MediaListFragment
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import gallery.MediaItemViewHolder
import androidx.fragment.app.Fragment
import com.solranor.humuus.topic.TopicSelectorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.addTopic

/** What publishing opens from this area: marking accounts on the photos, and the topic picker. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddMarkJobsTest : MediaDriver() {

    /** A press on [view] at (x, y) that lifts at (x + [moveBy], y + [moveBy]). */
    private fun press(view: View, x: Float, y: Float, moveBy: Float = 0f) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x + moveBy, y + moveBy, 0))
        idle()
    }

    /** Ann signed in picks a photo from the gallery and crops it, which opens the publish screen. */
    private fun openPublish() {
        storeSignedIn(server.addUser("Ann"))
        addPhoto("sea", 64, 64, 0x3366cc)
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
        tap(find(HomeFragment::class.java)!!.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(R.id.publishTab))
        settle { find(MediaListFragment::class.java)?.recyclerView()?.childCount == 1 }
        val grid = find(MediaListFragment::class.java)!!.recyclerView()
        tap((grid.getChildViewHolder(grid.getChildAt(0)) as MediaItemViewHolder).binding.checkbox)
        idle()
        tapId(R.id.doneAction)
        settle { find(ImageSizeEditFragment::class.java)?.viewModel?.loading?.value == false }
        tapId(R.id.doneAction)
        settle { find(PostPublishFragment::class.java)?.view != null }
    }

    private val textInput get() = find(PostPublishFragment::class.java)!!.requireView().findViewById<TopicAtVerticalEditText>(R.id.textInput)

    /** Types [text] into the search field of the shown screen of that class. */
    private fun search(type: Class<out Fragment>, text: String) =
        scenario.onActivity { find(type)!!.requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input).insertText(text) }

    @Test
    fun aTapOnThePhotoMarksThePickedAccountWhichIsPublishedWithThePost() {
        val bob = server.addUser("Bob")
        openPublish()
        tapRow("Tag people")
        settle { find(AddMarkFragment::class.java)?.view != null }
        val page = find(AddMarkFragment::class.java)!!.requireView().findViewById<ViewPager2>(R.id.viewPager).getChildAt(0)
        // A drag marks no one; a tap opens the account search.
        press(page, 20f, 20f, moveBy = 80f)
        assertTrue(find(AccountSearchFragment::class.java) == null)
        press(page, 20f, 20f)
        settle { find(AccountSearchFragment::class.java)?.view != null }
        search(AccountSearchFragment::class.java, "bob")
        // The hit's row: Bob's username, and his name under it.
        settle { shows("Bob") }
        tapRow("Bob")
        settle { find(AddMarkFragment::class.java)?.view != null && shows("Bob") }
        val marks = find(AddMarkFragment::class.java)!!.requireView().findViewById<TagContainer>(R.id.tagContainer)
        assertTrue(shows("Bob") && bob["account_id"].asString == marks.tags.single().target)
        // Back on the publish screen, the post goes out with the mark.
        scenario.onActivity { it.onBackPressed() }
        settle { find(PostPublishFragment::class.java)?.view != null }
        scenario.onActivity { textInput.insertText("with Bob") }
        tapId(R.id.doneAction)
        settle { server.posts.isNotEmpty() }
        val mark = server.posts.values.single()["objects"].asJsonArray.single().asJsonObject["marks"].asJsonArray.single().asJsonObject
        assertEquals(bob["account_id"].asString, mark["target"].asString)
    }

    @Test
    fun theTopicPickerOffersTheKeywordAsANewTopicAndHandsThePickedOneBack() {
        server.addTopic("catnip")
        openPublish()
        tapId(R.id.sharpButton)
        settle { find(TopicSelectorFragment::class.java)?.view != null && shows("catnip") }
        // The hot topics offer nothing new; a keyword is offered as a new topic beside its hits.
        assertFalse(shows("New topic"))
        search(TopicSelectorFragment::class.java, "cat")
        settle { shows("New topic") }
        assertTrue(shows("New topic") && shows("catnip"))
        tapRow("catnip")
        settle { find(PostPublishFragment::class.java)?.view != null && textInput.text.toString().contains("catnip") }
        assertTrue(textInput.text.toString().contains("catnip #"))
    }
}
