/*
 * Checks two uploads made through the gallery picker: the me tab's cover and the profile picture
 * on the edit screen. Each test adds one coloured photo to the fake gallery and opens the me tab
 * as Bat. It picks the only photo, which goes straight to the crop screen, then confirms the crop.
 * It then checks, in order, the fake server's user record, the local Account row, and the colour
 * drawn at the centre of the shown image. NATIVE graphics mode lets views render real pixels,
 * which the colour check needs.
 */
package com.solranor.humuus.profile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs
import app.database.ModelDao
import com.solranor.humuus.account.PersonalSettingFragment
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

/** The me tab's cover and my profile picture, changed through the gallery picker (the media jobs' phone gallery). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoverJobsTest : MediaDriver() {

    @Test
    fun aPickedAndCroppedPhotoIsUploadedAsMyCover() {
        val bat = server.addUser("Bat")
        // A 4:3 source, so the 16:9 ratio checked below can only come from the crop.
        addPhoto("sea", 1600, 1200, 0x3366cc)
        openMeTab(bat)
        tap(find(PersonalFragment::class.java)!!.requireView().findViewById(R.id.coverView))
        settle { shows("Change cover") }
        tapRow("Change cover")
        pickTheOnePhoto()
        // The crop screen keeps the cover's 16:9.
        tapId(R.id.doneAction)
        val id = bat["account_id"].asLong
        settle { server.users[id]!!.has("cover") }
        // single() requires exactly one uploaded object on the fake server.
        val info = server.mediaState.objects.values.single()["image_info"].asJsonObject
        // A 1600×900 upload gives 1.778, within 0.02 of 16/9; the uncropped 1600×1200 would give
        // 1.333 and fail.
        assertEquals(16.0 / 9, info["width"].asDouble / info["height"].asDouble, 0.02)
        settle { ModelDao.getDao(Account::class.java).queryOne("`accountID`=$id")!!.cover.isNotEmpty() }
        assertTrue(ModelDao.getDao(Account::class.java).queryOne("`accountID`=$id")!!.cover.isNotEmpty())
        // The me tab shows the uploaded cover.
        val cover = find(PersonalFragment::class.java)!!.requireView().findViewById<View>(R.id.coverView)
        // The image loads asynchronously, so the test polls until the cover's centre matches the
        // photo's colour.
        settle { near(centre(cover), 0x3366cc) }
        assertTrue(near(centre(cover), 0x3366cc))
    }

    @Test
    fun aPickedPhotoIsUploadedAsMyProfilePicture() {
        val bat = server.addUser("Bat")
        // A square photo for the profile picture.
        addPhoto("face", 800, 800, 0xcc6633)
        openMeTab(bat)
        tapText("Edit")
        settle { find(PersonalSettingFragment::class.java)?.view != null }
        // The picture above the rows.
        tap((find(PersonalSettingFragment::class.java)!!.requireView() as ViewGroup).getChildAt(1))
        pickTheOnePhoto()
        tapId(R.id.doneAction)
        val id = bat["account_id"].asLong
        settle { server.users[id]!!.has("profile") }
        assertTrue(server.requests.any { it.path == "/setting/info_set" && it.params["key"].asString == "profile" })
        // The profile key the server stored; the local Account's profile only has to contain it,
        // not equal it.
        val key = server.users[id]!!["profile"].asJsonObject["url"].asString
        settle { ModelDao.getDao(Account::class.java).queryOne("`accountID`=$id")!!.profile.contains(key) }
        assertTrue(ModelDao.getDao(Account::class.java).queryOne("`accountID`=$id")!!.profile.contains(key))
        // The edit screen shows the uploaded picture.
        val picture = (find(PersonalSettingFragment::class.java)!!.requireView() as ViewGroup).getChildAt(1)
        settle { near(centre(picture), 0xcc6633) }
        assertTrue(near(centre(picture), 0xcc6633))
    }

    /** The colour drawn at the middle of [view]. */
    private fun centre(view: View): Int = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        .also { scenario.onActivity { _ -> view.draw(Canvas(it)) } }.getPixel(view.width / 2, view.height / 2)

    /**
     * Compares the blue (shift 0), green (8) and red (16) bytes, ignoring alpha. Each must differ
     * by less than 24: against 0x3366cc, a red byte of 60 passes (60 − 51 = 9).
     */
    private fun near(color: Int, rgb: Int) = listOf(0, 8, 16).all { abs((color shr it and 255) - (rgb shr it and 255)) < 24 }

    /**
     * Bat is stored as signed in before launch, so the app opens on the home screen. The wait ends
     * once the me tab shows Bat's name.
     */
    private fun openMeTab(bat: com.google.gson.JsonObject) {
        storeSignedIn(bat)
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
        tapId(R.id.personalTab)
        settle { find(PersonalFragment::class.java)?.view != null && shows("Bat") }
    }

    private fun pickTheOnePhoto() {
        // The fake gallery holds one photo, so the grid must show exactly one cell before the
        // first child is read.
        settle { find(MediaListFragment::class.java)?.recyclerView()?.childCount == 1 }
        val grid: RecyclerView = find(MediaListFragment::class.java)!!.recyclerView()
        // The checkbox of that cell, reached through its view holder's binding.
        val box = (grid.getChildViewHolder(grid.getChildAt(0)) as MediaItemViewHolder).binding.checkbox
        assertTrue(box.isShown)
        // One photo to take: the tap hands it on to the crop, with no Done.
        tap(box)
        // The picker closing marks the hand-off to the crop screen.
        settle { find(MediaListFragment::class.java) == null }
    }
}
