package com.solranor.humuus.postlist

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import account.store.AccountRepository
import app.database.ModelDao
import app.model.TopicBo
import com.google.gson.JsonObject
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.profile.ProfileDriver
import com.solranor.humuus.discovery.DiscoveryFragment
import com.solranor.humuus.discovery.DiscoverySimilarPostFragment
import com.solranor.humuus.contact.SearchAccountFragment
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.post.FeedFragment
import com.solranor.humuus.post.LocationPostFragment
import com.solranor.humuus.post.FavoritePostPreviewFragment
import com.solranor.humuus.post.SomeonePostFragment
import com.solranor.humuus.post.SomeonePostPreviewFragment
import com.solranor.humuus.post.ArchivePostFragment
import com.solranor.humuus.post.ArchivePostPreviewFragment
import com.solranor.humuus.post.BasePostFragment
import app.model.ItemBo
import app.model.PostBo
import android.view.ViewGroup
import app.databinding.PostDetailBinding
import app.post.PostViewHolder2
import org.junit.Assert.assertFalse
import stubs.feed
import com.solranor.humuus.post.PersonalPostFragment
import com.solranor.humuus.post.PersonalPostPreviewFragment
import com.solranor.humuus.account.PersonalFragment
import com.solranor.humuus.componet.AppBarLayoutOverScrollViewBehavior
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.view.View
import com.solranor.humuus.post.LocationPostPreviewFragment
import com.solranor.humuus.componet.HorizontalCenterCheckbox
import com.solranor.humuus.componet.ListDiffAdapter
import androidx.core.view.children
import com.amap.api.maps.TextureMapView
import com.solranor.humuus.post.TopicPostFragment
import com.solranor.humuus.post.TopicPostPreviewFragment
import com.solranor.humuus.post.TopicPostPreviewNormalFragment
import com.solranor.humuus.topic.TopicSearchFragment
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.addLocation
import stubs.addMarkedImage
import com.google.android.material.tabs.TabLayout
import com.solranor.humuus.componet.tag.TagContainer
import com.solranor.humuus.post.PersonalMarkPostFragment
import com.solranor.humuus.post.PersonalMarkPostPreviewFragment
import com.solranor.humuus.post.SomeoneMarkPostPreviewFragment
import com.solranor.humuus.account.SomeoneDetailFragment
import com.solranor.humuus.post.MarkReviewPostPreviewFragment
import com.solranor.humuus.post.MarkedPostPreviewFragment
import stubs.signSettings
import com.solranor.humuus.post.TopicPostPreviewPopularFragment
import android.webkit.WebView
import android.graphics.drawable.BitmapDrawable
import androidx.databinding.DataBindingUtil
import app.databinding.ToolbarFragmentBinding2
import stubs.addPost
import stubs.addTopic
import stubs.postLists

/** The post lists: discovery, topics, places, my and someone's posts, marks, favorites and the archive. */
@RunWith(RobolectricTestRunner::class)
class PostListJobsTest : ProfileDriver() {
    private lateinit var cat: JsonObject

    @Before
    fun signIn() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
        storeSignedIn(bat)
        // Bat's own posts show Bat's profile picture, as a finished sign-in stores it.
        ModelDao.getDao(Account::class.java).queryOne("`accountID`=$batId")!!.apply { profile = bat["profile"].toString() }.updateRows(arrayOf("profile"))
        AccountRepository.clearPrimaryAccount()
    }

    private fun start() {
        launch()
        settle { find(HomeFragment::class.java) != null }
    }

    /** The location stand-in: the permission granted and the device at [longitude], [latitude]. */
    private fun locateAt(longitude: Double, latitude: Double) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.longitude = longitude; this.latitude = latitude; time = System.currentTimeMillis()
        })
    }

    /** The list of the shown fragment of that class. */
    private fun listIn(type: Class<out Fragment>): RecyclerView = find(type)!!.requireView().findViewById(R.id.recyclerView)

    /** Scrolls the list to its end, where the next page loads. */
    private fun scrollToEnd(type: Class<out Fragment>) {
        listIn(type).run { scrollToPosition(adapter!!.itemCount - 1) }
        idle()
    }

    private fun openDiscovery() {
        start()
        scenario.onActivity { tap(it.findViewById(R.id.discoveryTab)) }
        settle { find(DiscoveryFragment::class.java)?.view != null && server.requests.any { it.path == "/recommend" } && listIn(DiscoveryFragment::class.java).childCount > 1 }
    }

    @Test
    fun discoveryShowsTheOthersPostsWithMyLocationAndOpensTheSimilarOnes() {
        locateAt(116.4, 39.9)
        val near = server.addLocation("Near", 116.41, 39.91)
        server.addPost(cat, "far away")
        val closeBy = server.addPost(cat, "close by").apply { addProperty("location", near["lid"].asString) }
        server.addPost(bat, "my own")
        openDiscovery()
        // Cat's two posts and the footer; Bat's own post is not recommended to Bat.
        assertEquals(3, listIn(DiscoveryFragment::class.java).adapter!!.itemCount)
        val (longitude, latitude) = server.postLists.uploadedLocations.getValue(batId)
        assertEquals(116.4, longitude, 0.01)
        assertEquals(39.9, latitude, 0.01)
        // The newest first: "close by". Its similar posts are Cat's others.
        tap(listIn(DiscoveryFragment::class.java).getChildAt(0))
        settle { find(DiscoverySimilarPostFragment::class.java)?.view != null }
        scrollToEnd(DiscoverySimilarPostFragment::class.java)
        settle { shows("far away") }
        assertTrue(shows("close by") && shows("far away"))
        assertEquals(closeBy["pid"].asString, server.requests.last { it.path == "/recommend/similar" }.params["pid"].asString)
    }

    @Test
    fun withoutTheLocationPermissionDiscoveryStillShowsPostsAndUploadsNoLocation() {
        server.addPost(cat, "far away")
        openDiscovery()
        assertEquals(2, listIn(DiscoveryFragment::class.java).adapter!!.itemCount)
        assertTrue(server.requests.none { it.path == "/upload/location" })
    }

    /** The feed's search, then the topic button of the account search. */
    private fun openTopicSearch() {
        start()
        settle { find(FeedFragment::class.java)?.view != null }
        tap(find(FeedFragment::class.java)!!.requireView().findViewById(R.id.searchAction))
        settle { find(SearchAccountFragment::class.java)?.view != null }
        tapText("Topic")
        settle { find(TopicSearchFragment::class.java)?.view != null }
    }

    @Test
    fun topicSearchShowsTheHotTopicsThenOffersTheKeywordAndItsHits() {
        server.addTopic("cat")
        server.addTopic("catnip")
        server.addTopic("dog")
        server.addPost(cat, "# cat # on the mat")
        openTopicSearch()
        settle { shows("dog") }
        // The hot topics: the one with a post first.
        assertTrue(shows("cat") && shows("catnip") && shows("dog"))
        assertEquals("cat", (find(TopicSearchFragment::class.java)!!.topicAdapter.differ.currentList[0] as TopicBo).title)
        val input = find(TopicSearchFragment::class.java)!!.requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input)
        input.insertText("cat")
        settle { shows("catnip") && !shows("dog") }
        // The hits; the offer to add the keyword as a new topic is the picker's, not the search's.
        assertTrue(shows("cat") && shows("catnip") && !shows("dog") && !shows("New topic"))
        assertEquals("cat", server.requests.last { it.path == "/topic/search" }.params["keyword"].asString)
        // An emptied keyword shows the hot topics again, asking nothing.
        input.deleteWordBeforeCursor()
        settle { shows("dog") }
        assertTrue(shows("dog") && server.requests.count { it.path == "/topic/search" } == 1)
        input.insertText("cat")
        settle { shows("catnip") && !shows("dog") }
        // Tapping a hit opens its topic page.
        tap(listIn(TopicSearchFragment::class.java).getChildAt(1))
        settle { find(TopicPostPreviewFragment::class.java)?.view != null }
        assertTrue(find(TopicPostPreviewFragment::class.java) != null)
    }

    @Test
    fun theTopicPageShowsItsHeaderFollowsTheTopicAndOpensItsPostsAsAList() {
        val topic = server.addTopic("cat").apply { add("cover", server.addImage(64, 64, 0x3366cc)) }
        server.addPost(cat, "# cat # on the mat")
        server.addPost(cat, "# cat # in the hat")
        server.addPost(cat, "no topic")
        openTopicSearch()
        settle { shows("cat") }
        tap(listIn(TopicSearchFragment::class.java).getChildAt(0))
        settle { find(TopicPostPreviewNormalFragment::class.java)?.view != null && shows("Follow") }
        // The header's backdrop is the cover through the blur, which draws it at a fifth of the backdrop's size.
        val backdrop = DataBindingUtil.getBinding<ToolbarFragmentBinding2>(find(TopicPostPreviewNormalFragment::class.java)!!.requireView())!!.avatarView
        settle { backdrop.drawable is BitmapDrawable }
        assertEquals(backdrop.width / 5, (backdrop.drawable as BitmapDrawable).bitmap.width)
        // The grid holds the topic's two posts (and the footer).
        val grid = find(TopicPostPreviewNormalFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        settle { grid.adapter!!.itemCount == 3 }
        assertEquals(3, grid.adapter!!.itemCount)
        tapText("Follow")
        settle { shows("Following") }
        assertTrue(shows("Following") && batId in server.postLists.topicFollowers.getValue(topic["tid"].asString))
        // The second thumbnail opens the list at that post.
        tap(grid.getChildAt(1))
        settle { find(TopicPostFragment::class.java)?.view != null && shows("# cat # on the mat") }
        assertTrue(shows("# cat # on the mat"))
    }

    /** Taps the cell of the grid in the shown fragment of that class that holds the post whose text is [text]. */
    private fun tapCell(type: Class<out Fragment>, text: String) {
        val grid = listIn(type)
        val position = (grid.adapter as ListDiffAdapter<*, *>).differ.currentList.indexOfFirst { ((it as? ItemBo)?.content as? PostBo)?.text == text }
        tap(grid.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun thePlaceOfAPostInSomeonesListOpensItsMapDistanceAndPostsThenTheListAtTheTappedOne() {
        locateAt(116.4, 39.9)
        val near = server.addLocation("Near", 116.41, 39.91)
        val dan = server.addUser("Dan")
        server.addPost(dan, "dan was here").addProperty("location", near["lid"].asString)
        server.addPost(cat, "also here").addProperty("location", near["lid"].asString)
        server.addPost(cat, "elsewhere")
        start()
        openProfileFromCard(dan)
        settle { find(SomeonePostPreviewFragment::class.java)?.view != null && listIn(SomeonePostPreviewFragment::class.java).childCount == 2 }
        tapCell(SomeonePostPreviewFragment::class.java, "dan was here")
        settle { find(SomeonePostFragment::class.java)?.view != null && shows("dan was here") && shows("Near") }
        tapText("Near")
        val page = LocationPostPreviewFragment::class.java
        settle { find(page)?.view != null && shows("1km Near Street") && listIn(page).adapter!!.itemCount == 3 }
        // The map stand-in is centred on the place with its marker; the distance is from the device's location.
        val map = find(page)!!.requireView().findViewById<TextureMapView>(R.id.mapView).map
        assertEquals(listOf(39.91 to 116.41), map.markers.map { it.position.latitude to it.position.longitude })
        assertEquals(39.91, map.cameraPosition.target.latitude, 1e-9)
        assertTrue(shows("Near") && shows("1km Near Street"))
        // The two posts at the place (and the footer); the older one opens the list there.
        assertEquals(3, listIn(page).adapter!!.itemCount)
        assertEquals(near["lid"].asString, server.requests.last { it.path == "/post/location" }.params["location_id"].asString)
        tapCell(page, "dan was here")
        settle { find(LocationPostFragment::class.java)?.view != null && shows("dan was here") }
        assertTrue(shows("dan was here"))
    }

    @Test
    fun myPostsShowAsAGridWithTheirViewsThenAsAList() {
        val first = server.addPost(bat, "first of mine")
        server.addPost(bat, "second of mine")
        server.addPost(cat, "not mine")
        server.postLists.views[first["pid"].asLong] = 7
        start()
        scenario.onActivity { tap(it.findViewById(R.id.personalTab)) }
        settle { find(PersonalPostPreviewFragment::class.java)?.view != null && listIn(PersonalPostPreviewFragment::class.java).childCount == 3 }
        // Two of mine and the footer.
        assertEquals(3, listIn(PersonalPostPreviewFragment::class.java).adapter!!.itemCount)
        // Pulling the me tab down past its header reloads my posts with how often each was shown.
        val header = find(PersonalFragment::class.java)!!.requireView().findViewById<View>(R.id.appbarLayout)
        ((header.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayoutOverScrollViewBehavior).onOverscroll!!.invoke()
        settle { shows("7") }
        assertTrue(server.requests.any { it.path == "/post/statistics" } && shows("7"))
        // The older post, second in the grid, opens the list there.
        tap(listIn(PersonalPostPreviewFragment::class.java).getChildAt(1))
        settle { find(PersonalPostFragment::class.java)?.view != null && shows("first of mine") }
        assertTrue(shows("first of mine"))
    }

    /** The posts a post list shows. */
    private fun postsIn(type: Class<out BasePostFragment>): List<PostBo> = find(type)!!.adapter.currentList.mapNotNull { (it as? ItemBo)?.content as? PostBo }

    /** Opens the menu of the list's first post with its "more" button and taps [item]. */
    private fun tapPostMenu(type: Class<out BasePostFragment>, item: String) {
        tap(((listIn(type).findViewHolderForAdapterPosition(0) as PostViewHolder2).binding as PostDetailBinding).moreButton)
        settle { shows(item) }
        tapRow(item)
    }

    @Test
    fun theArchiveListsMyArchivedPostsWhichUnarchiveBackToMyPostsOrAreDeleted() {
        val kept = server.addPost(bat, "kept").get("pid").asLong
        val old = server.addPost(bat, "old news").get("pid").asLong
        server.feed.archived += listOf(kept, old)
        start()
        openMeTab()
        openDrawerRow("Archive")
        settle { find(ArchivePostPreviewFragment::class.java)?.view != null && listIn(ArchivePostPreviewFragment::class.java).childCount == 3 }
        assertEquals(3, listIn(ArchivePostPreviewFragment::class.java).adapter!!.itemCount)
        tap(listIn(ArchivePostPreviewFragment::class.java).getChildAt(0))
        settle { find(ArchivePostFragment::class.java)?.view != null && shows("old news") }
        tapPostMenu(ArchivePostFragment::class.java, "Unarchive")
        settle { postsIn(ArchivePostFragment::class.java).size == 1 }
        // Unarchived, it is among my posts again.
        assertEquals(setOf(kept), server.feed.archived)
        tapPostMenu(ArchivePostFragment::class.java, "Delete")
        tapText("OK")
        settle { postsIn(ArchivePostFragment::class.java).isEmpty() }
        assertFalse(server.posts.containsKey(kept))
    }

    @Test
    fun someonesPostsShowOnTheirProfileAsAGridThenAsAList() {
        val dan = server.addUser("Dan")
        server.addPost(dan, "dan's first")
        server.addPost(dan, "dan's second")
        server.addPost(cat, "not dan's")
        start()
        openProfileFromCard(dan)
        settle { find(SomeonePostPreviewFragment::class.java)?.view != null && listIn(SomeonePostPreviewFragment::class.java).childCount == 3 }
        assertEquals(3, listIn(SomeonePostPreviewFragment::class.java).adapter!!.itemCount)
        assertEquals(dan["account_id"].asLong, server.requests.last { it.path == "/post/account" }.params["account_id"].asLong)
        tap(listIn(SomeonePostPreviewFragment::class.java).getChildAt(1))
        settle { find(SomeonePostFragment::class.java)?.view != null && shows("dan's first") }
        assertTrue(shows("dan's first"))
    }

    @Test
    fun favoritesListMySavedPostsAndTheCheckedOnesAreRemoved() {
        val saved = server.addPost(cat, "saved one").get("pid").asLong
        val dropped = server.addPost(cat, "to drop").get("pid").asLong
        server.addPost(cat, "never saved")
        server.feed.setOf(server.feed.favorites, batId).addAll(listOf(saved, dropped))
        start()
        openMeTab()
        openDrawerRow("Saved")
        val grid = { listIn(FavoritePostPreviewFragment::class.java) }
        settle { find(FavoritePostPreviewFragment::class.java)?.view != null && grid().childCount == 3 }
        assertEquals(3, grid().adapter!!.itemCount)
        // The menu's selection mode: the newest ("to drop") is checked, then the bar removes it.
        val favorites = { find(FavoritePostPreviewFragment::class.java)!! }
        // The menu is built again when the options menu is invalidated, so its button is looked up for each tap.
        settle { favorites().previewFrame != null || false.also { tap(favorites().requireView().findViewById(R.id.moreAction)) } }
        settle { showsCheckBox(grid().getChildAt(0)) }
        tap(grid().getChildAt(0))
        tap(favorites().previewFrame!!)
        settle { grid().adapter!!.itemCount == 2 }
        assertEquals(2, grid().adapter!!.itemCount)
        assertEquals(setOf(saved), server.feed.favorites[batId])
    }

    /** Taps the second tab (the marked posts) of the shown profile of that class. */
    private fun openMarkTab(type: Class<out Fragment>) {
        tap(find(type)!!.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        idle()
    }

    @Test
    fun thePostsIAmMarkedInShowOnMyMarkTabThenAsAListWithTheMarkAndSomeonesOnTheirs() {
        val dan = server.addUser("Dan")
        server.addPost(cat, "Bat at the beach", server.addMarkedImage(bat))
        server.addPost(cat, "Dan at home", server.addMarkedImage(dan))
        server.addPost(cat, "no one marked")
        start()
        openMeTab()
        openMarkTab(PersonalFragment::class.java)
        val grid = { listIn(PersonalMarkPostPreviewFragment::class.java) }
        settle { find(PersonalMarkPostPreviewFragment::class.java)?.view != null && grid().childCount == 2 }
        // The one post that marks Bat, and the footer.
        assertEquals(2, grid().adapter!!.itemCount)
        tap(grid().getChildAt(0))
        settle { find(PersonalMarkPostFragment::class.java)?.view != null && shows("Bat at the beach") }
        // A tap on the picture shows its mark, which names Bat.
        val marks = firstIn(find(PersonalMarkPostFragment::class.java)!!.requireView(), TagContainer::class.java)!!
        assertFalse(marks.getChildAt(0).isShown)
        tap(marks.parent.parent.parent as View)
        settle { marks.getChildAt(0).isShown }
        assertTrue(marks.getChildAt(0).isShown && shows("Bat"))
        // Dan's profile lists the posts that mark Dan.
        openProfileFromCard(dan)
        openMarkTab(SomeoneDetailFragment::class.java)
        settle { find(SomeoneMarkPostPreviewFragment::class.java)?.view != null && listIn(SomeoneMarkPostPreviewFragment::class.java).childCount == 2 }
        assertEquals(dan["account_id"].asLong, server.requests.last { it.path == "/mark/marked" }.params["account"].asLong)
        tap(listIn(SomeoneMarkPostPreviewFragment::class.java).getChildAt(0))
        settle { shows("Dan at home") }
        assertTrue(shows("Dan at home"))
    }

    /** Starts the selection mode of the marks grid of that class, checks its cells [cells] and taps the bar's button [word]. */
    /** Whether [cell] shows its check box, as the cells do once the selection mode reaches them. */
    private fun showsCheckBox(cell: View?): Boolean =
        (cell as? ViewGroup)?.children?.any { it is HorizontalCenterCheckbox && it.isShown || showsCheckBox(it) } == true

    private fun setMarks(type: Class<out Fragment>, cells: List<Int>, word: String) {
        tap(find(type)!!.requireView().findViewById(R.id.moreAction))
        settle { shows(word) && showsCheckBox(listIn(type).getChildAt(0)) }
        cells.forEach { tap(listIn(type).getChildAt(it)) }
        tapRow(word)
    }

    @Test
    fun marksThatWaitForReviewLeaveTheListOnceShownOrHiddenThenListAsMarkedPosts() {
        // Bat approves marks manually, so Cat's two marks of Bat wait for review.
        server.signSettings(batId).addProperty("mark_manually", true)
        val shown = server.addPost(cat, "show me", server.addMarkedImage(bat))["pid"].asLong
        val hidden = server.addPost(cat, "hide me", server.addMarkedImage(bat))["pid"].asLong
        start()
        openMeTab()
        openDrawerRow("Settings")
        settle { shows("Privacy") }
        tapRow("Privacy")
        settle { shows("Tagged") }
        tapRow("Tagged")
        settle { shows("Pending tags") }
        tapRow("Pending tags")
        val review = MarkReviewPostPreviewFragment::class.java
        settle { find(review)?.view != null && listIn(review).childCount == 3 }
        // Nothing checked: the stand-in refuses, and both stay.
        setMarks(review, emptyList(), "Show on my profile")
        settle { server.requests.any { it.path == "/mark/setting" } }
        assertEquals(3, listIn(review).adapter!!.itemCount)
        // The newest ("hide me") hidden, then the other shown: each leaves the list.
        setMarks(review, listOf(0), "Hide from my profile")
        settle { listIn(review).adapter!!.itemCount == 2 }
        setMarks(review, listOf(0), "Show on my profile")
        settle { listIn(review).adapter!!.itemCount == 1 }
        assertEquals(mapOf((hidden to batId) to 3, (shown to batId) to 1), server.postLists.markStates.toMap())
        // Both are among the posts Bat is marked in.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle { shows("Posts you are tagged in") }
        tapRow("Posts you are tagged in")
        settle { find(MarkedPostPreviewFragment::class.java)?.view != null && listIn(MarkedPostPreviewFragment::class.java).childCount == 3 }
        assertEquals(3, listIn(MarkedPostPreviewFragment::class.java).adapter!!.itemCount)
    }

    @Test
    fun aPopularTopicHasItsWebPageAsTheHeaderFollowsTheTopicAndListsItsPosts() {
        val topic = server.addTopic("cat", page = "${server.url}/topic/cat.html")
        server.addPost(cat, "# cat # on the mat")
        openTopicSearch()
        settle { shows("cat") }
        tap(listIn(TopicSearchFragment::class.java).getChildAt(0))
        val popular = TopicPostPreviewPopularFragment::class.java
        settle { find(popular)?.view != null && listIn(popular).childCount == 2 }
        assertEquals(topic["page"].asString, shadowOf(firstIn(find(popular)!!.requireView(), WebView::class.java)!!).lastLoadedUrl)
        tapText("Follow")
        settle { batId in server.postLists.topicFollowers[topic["tid"].asString].orEmpty() && shows("Following") }
        assertTrue(batId in server.postLists.topicFollowers.getValue(topic["tid"].asString) && shows("Following"))
        tap(listIn(popular).getChildAt(0))
        settle { find(TopicPostFragment::class.java)?.view != null && shows("# cat # on the mat") }
        assertTrue(shows("# cat # on the mat"))
    }
}
