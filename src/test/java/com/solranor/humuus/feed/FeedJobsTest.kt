package com.solranor.humuus.feed

import account.store.AccountRepository
import android.view.View
import app.database.ModelDao
import androidx.recyclerview.widget.RecyclerView
import app.model.ItemBo
import app.model.PostBo
import app.post.PostViewHolder2
import com.google.gson.JsonObject
import com.solranor.humuus.AppDriver
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.post.FeedFragment
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.addPost
import stubs.feed

/** The home screen, the feed, the actions on a post, comments and links, as Bat, who follows Cat. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest : AppDriver() {
    private lateinit var bat: JsonObject
    private lateinit var cat: JsonObject
    private val batId get() = bat["account_id"].asLong
    private val catId get() = cat["account_id"].asLong

    @Before
    fun batFollowsCat() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
        server.following(batId).add(catId)
        storeSignedIn(bat)
        // Bat's own posts show Bat's profile picture, as a finished sign-in stores it.
        ModelDao.getDao(Account::class.java).queryOne("`accountID`=$batId")!!.apply { profile = bat["profile"].toString() }.loadRows(arrayOf("profile"))
        AccountRepository.clearPrimaryAccount()
    }

    @Test
    fun theFeedShowsTheFollowedPostsAPageAtATimeDownToTheNoMoreFooter() {
        server.addPost(server.addUser("Stranger"), "not followed")
        repeat(11) { server.addPost(cat, "cat post $it") }
        start()
        settle { posts().size == 10 }
        assertTrue(shows("cat") && shows("cat post 10"))
        assertEquals(10, posts().size)
        scenario.onActivity { list().scrollToPosition(list().adapter!!.itemCount - 1) }
        settle { posts().size == 11 }
        assertEquals((10 downTo 0).map { "cat post $it" }, posts().map { it.text })
        scenario.onActivity { list().scrollToPosition(list().adapter!!.itemCount - 1) }
        settle { shows("No\nmore") }
        assertTrue(shows("No\nmore"))
    }

    @Test
    fun aLikeCountsOnTheServerAndOnTheRowAndASecondTapTakesItBack() {
        val post = server.addPost(cat, "like me")
        start()
        settle { posts().isNotEmpty() }
        tap(row(0).binding.backButton)
        settle { posts().single().likes == 1 }
        assertEquals("1", row(0).binding.backButton.text.toString())
        assertEquals(setOf(batId), server.feed.likes[post["pid"].asLong])
        tap(row(0).binding.backButton)
        settle { posts().single().likes == 0 }
        assertEquals(emptySet<Long>(), server.feed.likes[post["pid"].asLong])
    }

    private fun start() {
        launch()
        settle { find(HomeFragment::class.java) != null && find(FeedFragment::class.java)?.view != null }
    }

    private fun list(): RecyclerView = find(FeedFragment::class.java)!!.requireView().findViewById(R.id.recyclerView)

    /** The posts the feed lists. */
    private fun posts(): List<PostBo> = find(FeedFragment::class.java)!!.adapter.currentList.mapNotNull { (it as? ItemBo)?.content as? PostBo }

    private fun row(index: Int): PostViewHolder2 = list().findViewHolderForAdapterPosition(index) as PostViewHolder2

    /** Taps the row's "more" button (the binding's moreButton), which opens the post's menu. */
    private fun openMenu(index: Int) {
        tap(moreButton(row(index).itemView))
        settle { shows("Report") || shows("Delete") }
    }

    private fun moreButton(row: View): View = (row as android.view.ViewGroup).getChildAt(5)
}
