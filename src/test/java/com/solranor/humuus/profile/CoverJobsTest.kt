package com.solranor.humuus.profile

import app.database.ModelDao
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.account.PersonalFragment
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.media.MediaDriver
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaListFragment
import gallery.MediaItemViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.mediaState

/** The me tab's cover, changed through the gallery picker (the media jobs' phone gallery). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoverJobsTest : MediaDriver() {

    @Test
    fun aPickedAndCroppedPhotoIsUploadedAsMyCover() {
        val bat = server.addUser("Bat")
        storeSignedIn(bat)
        addPhoto("sea", 1600, 1200, 0x3366cc)
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
        tapId(R.id.personalTab)
        settle { find(PersonalFragment::class.java)?.view != null && shows("Bat") }
        tap(find(PersonalFragment::class.java)!!.requireView().findViewById(R.id.coverView))
        settle { shows("Change cover") }
        tapRow("Change cover")
        settle { find(MediaListFragment::class.java)?.recyclerView()?.childCount == 1 }
        val grid: RecyclerView = find(MediaListFragment::class.java)!!.recyclerView()
        tap((grid.getChildViewHolder(grid.getChildAt(0)) as MediaItemViewHolder).binding.checkbox)
        idle()
        tapId(R.id.doneAction)
        settle { find(MediaListFragment::class.java) == null }
        // The crop screen keeps the cover's 16:9.
        tapId(R.id.doneAction)
        val id = bat["account_id"].asLong
        settle { server.users[id]!!.has("cover") }
        val info = server.mediaState.objects.values.single()["image_info"].asJsonObject
        assertEquals(16.0 / 9, info["width"].asDouble / info["height"].asDouble, 0.02)
        settle { ModelDao.getDao(Account::class.java).queryOne("`accountID`=$id")!!.cover.isNotEmpty() }
        assertTrue(ModelDao.getDao(Account::class.java).queryOne("`accountID`=$id")!!.cover.isNotEmpty())
    }
}
