/*
 * Checks that a post's encrypted picture shows decrypted in the home feed. Cat posts one 32 by 32
 * image of a single colour, and the test polls the first feed row's pager until a bitmap pixel
 * matches that colour.
 */
package com.solranor.humuus.media

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.post.PostViewHolder2
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.post.FeedFragment
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.addEncryptedImage

/** App-wide image loading through Glide: a post's encrypted picture is fetched and decrypted with its key and iv. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoadingJobsTest : MediaDriver() {

    @Test
    fun anEncryptedPictureInTheFeedShowsDecrypted() {
        // catPosts also signs Bat in as Cat's follower, so Cat's post reaches Bat's feed.
        catPosts("secret sea", server.addEncryptedImage(32, 32, 0x2a9d8f))
        launch()
        // Yields null until the feed, its list and a first row exist, so settle can keep polling.
        fun row() = find(FeedFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) as? PostViewHolder2
        // Reads pixel 16,16, the centre of the 32 by 32 image, from the first image view holding a
        // bitmap.
        fun pixel(): Int? = row()?.binding?.pager?.let { pictures(it) }?.firstNotNullOfOrNull { (it.drawable as? BitmapDrawable)?.bitmap?.getPixel(16, 16) }
        // A placeholder shows first; the decrypted picture takes its place.
        settle { find(HomeFragment::class.java) != null && pixel()?.and(0xffffff) == 0x2a9d8f }
        // Alpha is masked off, so only the RGB bytes are compared.
        assertEquals(0x2a9d8f, pixel()!! and 0xffffff)
    }

    private fun pictures(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pictures(view.getChildAt(it)) }
        else -> emptyList()
    }
}
