package com.solranor.humuus.feed

import com.google.gson.JsonObject
import com.solranor.humuus.AppDriver
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.post.FeedFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.addPost

/** The home screen, the feed, the actions on a post, comments and links, between Bat and Cat. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest : AppDriver() {
    private lateinit var bat: JsonObject
    private lateinit var cat: JsonObject
    private val batId get() = bat["account_id"].asLong
    private val catId get() = cat["account_id"].asLong

    @Before
    fun signIn() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
        server.following(batId).add(catId)
    }

    private fun start() {
        launch()
        settle { find(HomeFragment::class.java) != null && find(FeedFragment::class.java)?.view != null }
    }

    @Test
    fun theFeedShowsThePostsOfTheFollowedAccounts() {
        server.addPost(cat, "first light")
        storeSignedIn(bat)
        start()
        settle { shows("first light") }
        assertTrue(shows("cat") && shows("first light"))
    }
}
