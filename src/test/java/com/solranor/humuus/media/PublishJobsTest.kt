package com.solranor.humuus.media

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.solranor.humuus.componet.BindingViewHolder
import app.databinding.IconNameDescBinding
import app.databinding.ProgressBinding2
import app.post.PostViewHolder2
import com.google.gson.JsonObject
import com.solranor.humuus.post.FeedFragment
import com.solranor.humuus.post.LocationPostPreviewFragment
import com.solranor.humuus.post.PersonalPostPreviewFragment
import com.solranor.humuus.location.LocationSelectFragment
import com.solranor.humuus.publish.AccountSearchFragment
import com.solranor.humuus.topic.TopicSelectorFragment
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import com.solranor.humuus.componet.TopicAtVerticalEditText
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.publish.PostPublishFragment
import com.solranor.imgs.R
import com.solranor.media.edit.ImageSizeEditFragment
import com.solranor.media.gallery.MediaListFragment
import gallery.MediaItemViewHolder
import gallery.MediaViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.addTopic
import stubs.mediaState
import stubs.ServerStandIn

/** The gallery picker, cropping and publishing a post, from the home screen's publish button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PublishJobsTest : MediaDriver() {
    private lateinit var ann: JsonObject

    @Before
    fun signIn() {
        ann = server.addUser("Ann")
        storeSignedIn(ann)
    }

    @After
    fun forgetPlaces() = PoiSearch.places.clear()

    @Test
    fun theGalleryShowsItsAlbumsAndPicksPhotosOfOneTypeForCropping() {
        addPhoto("a", 64, 48, 0xff0000)
        addPhoto("b", 64, 48, 0x00ff00, bucket = "Screenshots")
        addVideo("c", ByteArray(100), 5000)
        val grid = openGallery(3)
        val spinner = find(MediaListFragment::class.java)!!.requireView().findViewById<Spinner>(R.id.bucketSpinner)
        assertEquals(listOf("Photos and videos(3)", "All videos(1)", "Camera(2)", "Screenshots(1)"),
            (0 until spinner.count).map { spinner.getItemAtPosition(it).toString() })
        scenario.onActivity { spinner.setSelection(3) }
        settle { grid.childCount == 1 }
        assertEquals("image/jpeg", cells(grid).single().item.mimeType)
        scenario.onActivity { spinner.setSelection(0) }
        settle { grid.childCount == 3 }
        val video = { cells(grid).single { it.item.mimeType == "video/mp4" }.binding.root }
        assertNull(video().background)
        pick(grid, "image/jpeg", "image/jpeg")
        // One type at a time: with photos picked, the video is greyed out.
        assertNotNull(video().background)
        // The strip of picked photos: the first one's remove button takes it out again.
        val strip = find(MediaListFragment::class.java)!!.selectedStrip
        settle { strip.childCount == 2 }
        tap((strip.getChildViewHolder(strip.getChildAt(0)) as MediaViewHolder).itemBinding.uncheckButton)
        settle { strip.childCount == 1 }
        assertEquals(1, strip.childCount)
        tapId(R.id.doneAction)
        settle { find(ImageSizeEditFragment::class.java)?.viewModel?.loading?.value == false }
        assertEquals(1, find(ImageSizeEditFragment::class.java)!!.viewModel.images.value!!.size)
    }

    @Test
    fun aCroppedPhotoIsPublishedWithTextAndUploadedAndAnEmptyTextIsRefused() {
        addPhoto("tall", 1080, 1920, 0x3366cc)
        val grid = openGallery(1)
        pick(grid, "image/jpeg")
        tapId(R.id.doneAction)
        settle { find(ImageSizeEditFragment::class.java)?.viewModel?.loading?.value == false }
        tapId(R.id.tabSquare)
        tapId(R.id.doneAction)
        settle { find(PostPublishFragment::class.java)?.view != null }
        // The preview opens the media viewer on the cropped photo; back closes it.
        tapId(R.id.previewView)
        val viewer = find(PostPublishFragment::class.java)!!.mediaViewer!!
        assertTrue(viewer.isOpen && viewer.adapter.count == 1)
        scenario.onActivity { it.onBackPressed() }
        settle { !viewer.isOpen }
        assertFalse(viewer.isOpen)
        tapId(R.id.doneAction)
        settle { toasted("Write something to post") }
        assertTrue(toasted("Write something to post"))
        assertTrue(server.posts.isEmpty() && find(PostPublishFragment::class.java) != null)
        scenario.onActivity { find(PostPublishFragment::class.java)!!.requireView().findViewById<TopicAtVerticalEditText>(R.id.textInput).insertText("hello sea") }
        tap(shownWithId(R.id.doneAction)!!)
        // Home's feed shows the queued post's progress row, then the post once it is created.
        settle { feedRow() is BindingViewHolder<*> }
        assertTrue((feedRow() as BindingViewHolder<*>).binding is ProgressBinding2)
        settle { server.posts.isNotEmpty() && feedRow() is PostViewHolder2 }
        assertTrue(feedRow() is PostViewHolder2)
        val post = server.posts.values.single()
        assertEquals("hello sea", post["text"].asString)
        assertEquals(ann["account_id"].asLong, post["poster"].asLong)
        // The crop made it square: the storage holds a 1080 x 1080 JPEG.
        val url = post["objects"].asJsonArray.single().asJsonObject["url"].asString
        val bytes = server.media[url.substringAfter("/media/")]!!
        val stored = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(1080 to 1080, stored.width to stored.height)
        assertEquals(1080, server.mediaState.objects.values.single()["image_info"].asJsonObject["width"].asInt)
        // Me → Posts lists it once: a tile and the footer.
        scenario.onActivity { tap(it.findViewById(R.id.personalTab)) }
        settle { myPosts()?.adapter?.itemCount == 2 }
        idle()
        assertEquals(2, myPosts()!!.adapter!!.itemCount)
    }

    @Test
    fun aPickedVideoIsTranscodedOrCopiedForPublishing() {
        val source = addVideo("clip", ByteArray(4096) { it.toByte() }, 5000)
        // One video to take: the tap hands it on alone, with no Done.
        pick(openGallery(1), "video/mp4")
        settle { find(PostPublishFragment::class.java)?.view != null }
        // Nothing here to transcode with: the transcoder finds no track to change, and the clip is copied.
        val published = File(find(PostPublishFragment::class.java)!!.topicVi.postInfo.value!!.file.path!!)
        assertTrue(published != source && published.readBytes().contentEquals(source.readBytes()))
    }

    @Test
    fun aTenthPhotoOrAVideoBesideNinePhotosIsRefused() {
        repeat(10) { addPhoto("p$it", 64, 48, 0xff0000) }
        addVideo("v", ByteArray(100), 5000)
        val grid = openGallery(11)
        pick(grid, *Array(9) { "image/jpeg" })
        val selection = find(MediaListFragment::class.java)!!.mediaViewModel.selection
        cells(grid).filter { it.item !in selection.value!! }.forEach { tap(it.binding.checkbox) }
        idle()
        assertEquals(9, selection.value!!.size)
        assertNotNull(find(MediaListFragment::class.java)?.view)
    }

    @Test
    fun aTopicAMentionAndAPlaceArePickedForThePost() {
        server.addTopic("sea")
        server.addUser("Cat")
        PoiSearch.places += PoiItem("p1", LatLonPoint(39.9001, 116.4001), "Tea House", "Tea street")
        locateDeviceAt(39.9, 116.4)
        addPhoto("sea", 64, 48, 0x3366cc)
        openThePublishScreenWithTheOnePhoto()
        // "#" opens the topic picker; the picked topic is written after it.
        tapId(R.id.sharpButton)
        settle { find(TopicSelectorFragment::class.java)?.view != null && shows("sea") }
        tapRow("sea")
        // "@" opens the account search; the picked account is written after it.
        settle { find(PostPublishFragment::class.java)?.view?.isShown == true }
        tapId(R.id.atButton)
        settle { find(AccountSearchFragment::class.java)?.view != null }
        scenario.onActivity { find(AccountSearchFragment::class.java)!!.requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input).insertText("Cat") }
        // The rows show each account's username; the input shows the keyword.
        settle { shows("cat") }
        // Each row's profile picture, at its "xxl" size, is cut to a circle: its corner is clear.
        fun avatar() = ((find(AccountSearchFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .findViewHolderForAdapterPosition(0) as? BindingViewHolder<*>)?.binding as? IconNameDescBinding)?.iconView?.drawable as? BitmapDrawable
        // Until the served picture comes, the row shows its placeholder.
        settle { avatar()?.bitmap?.run { getPixel(width / 2, height / 2) and 0xffffff } == 0x8a8a8a }
        val picture = avatar()!!.bitmap
        assertEquals(0 to 0x8a8a8a, Color.alpha(picture.getPixel(0, 0)) to (picture.getPixel(picture.width / 2, picture.height / 2) and 0xffffff))
        tapRow("cat")
        settle { find(PostPublishFragment::class.java)?.view?.isShown == true }
        tapRow("Location")
        settle { find(LocationSelectFragment::class.java)?.view != null && shows("Tea House") }
        tapId(R.id.doneAction)
        settle { find(PostPublishFragment::class.java)?.view?.isShown == true && shows("Tea House") }
        assertTrue(shows("Tea House") && !shows("Location"))
        val input = find(PostPublishFragment::class.java)!!.requireView().findViewById<TopicAtVerticalEditText>(R.id.textInput)
        scenario.onActivity { input.insertText("hello") }
        tapId(R.id.doneAction)
        // Home's feed row of the post shows the picked place; a tap on it opens the place's page, which lists the post.
        fun place() = (feedRow() as? PostViewHolder2)?.itemView?.let { shownWithText(it, "Tea House") }
        settle { server.posts.isNotEmpty() && place() != null }
        val post = server.posts.values.single()
        assertEquals("# sea # @cat hello", post["text"].asString)
        tap(place()!!)
        val page = { find(LocationPostPreviewFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        settle { page()?.adapter?.itemCount == 2 }
        assertEquals(post["location"].asString, server.requests.last { it.path == "/post/location" }.params["location_id"].asString)
        assertEquals(2, page()!!.adapter!!.itemCount)
    }

    private fun myPosts() = find(PersonalPostPreviewFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)

    private fun feedRow() = find(FeedFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0)

    /** Opens the gallery from the home screen's publish button and waits for its [count] cells. */
    private fun openGallery(count: Int): RecyclerView {
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
        val bar = find(HomeFragment::class.java)!!.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tap(bar.findViewById<View>(R.id.publishTab))
        settle { find(MediaListFragment::class.java)?.view != null }
        val grid = find(MediaListFragment::class.java)!!.recyclerView()
        settle { grid.childCount == count }
        assertEquals(count, grid.childCount)
        return grid
    }

    private fun cells(grid: RecyclerView) = (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) as MediaItemViewHolder }

    /** Ticks the shown check boxes of the first cells of these types in the gallery's grid. */
    private fun pick(grid: RecyclerView, vararg types: String) {
        val cells = cells(grid).toMutableList()
        for (type in types) {
            val cell = cells.first { it.item.mimeType == type }
            cells.remove(cell)
            assertTrue(cell.binding.checkbox.isShown)
            tap(cell.binding.checkbox)
        }
        idle()
    }

    @Test
    fun aPostTheServerRefusesShowsTheErrorDialog() {
        addPhoto("tall", 1080, 1920, 0x3366cc)
        openThePublishScreenWithTheOnePhoto()
        server.route("/post/publish") { throw ServerStandIn.Refused(1, "No such upload") }
        scenario.onActivity { find(PostPublishFragment::class.java)!!.requireView().findViewById<TopicAtVerticalEditText>(R.id.textInput).insertText("hello sea") }
        tap(shownWithId(R.id.doneAction)!!)
        settle { shows("The service is not available. Please try again later.") }
        assertTrue(shows("The service is not available. Please try again later."))
    }

    /** Picks the gallery's one photo and takes it through the crop screen to the publish screen. */
    private fun openThePublishScreenWithTheOnePhoto() {
        pick(openGallery(1), "image/jpeg")
        tapId(R.id.doneAction)
        settle { find(ImageSizeEditFragment::class.java)?.viewModel?.loading?.value == false }
        tapId(R.id.doneAction)
        settle { find(PostPublishFragment::class.java)?.view != null }
    }
}
