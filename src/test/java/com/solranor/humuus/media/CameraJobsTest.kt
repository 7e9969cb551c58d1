/*
 * Drives the media picker's camera tabs under native graphics: each test signs Ann in, opens a
 * camera tab from the home screen's publish tab, works the record button and checks what reaches
 * publishing. A photo is checked by decoding the saved file, and a video by the record view
 * model's map of piece files. press needs openCameraTab first, since it looks up the current
 * CameraFragment.
 */
package com.solranor.humuus.media

import android.graphics.BitmapFactory
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.publish.PostPublishFragment
import com.solranor.imgs.R
import com.solranor.media.MediaProviderFragment
import com.solranor.media.camera.CameraFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The camera tabs of the media picker: a photo, and a video recorded in pieces. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraJobsTest : MediaDriver() {

    /**
     * Runs before each test, so every test starts with Ann stored as signed in.
     */
    @Before
    fun signIn() = storeSignedIn(server.addUser("Ann"))

    @Test
    fun aPhotoTakenGoesToPublishing() {
        // Tab index 1 is the photo tab; the video test opens index 2.
        openCameraTab(1)
        tapId(R.id.recordButton)
        settle { find(PostPublishFragment::class.java)?.view != null }
        // Publishing holds the camera's frame, at the photo tab's 3:4 size.
        val path = find(PostPublishFragment::class.java)!!.topicVi.postInfo.value!!.file.path!!
        // Decoding from disk checks what was written to the file, not a bitmap in memory.
        val photo = BitmapFactory.decodeFile(path)
        assertEquals(1080 to 1440, photo.width to photo.height)
    }

    @Test
    fun aVideoIsRecordedInPiecesTheLastUndoneAndDoneGoesToPublishing() {
        openCameraTab(2)
        val camera = find(CameraFragment::class.java)!!
        // A piece too short to time: Done stays hidden under three seconds.
        press(0)
        assertNull(shownWithId(R.id.doneAction))
        // Two idle spans between down and up are enough for Done to appear.
        press(2)
        assertNotNull(shownWithId(R.id.doneAction))
        press(1)
        // Three presses leave two pieces, so the press with no idle span kept no entry in the map.
        val pieces = camera.recordViewModel.recordFileToDuration.keys.toList()
        assertEquals(2, pieces.size)
        // Revert drops only the last piece: its entry leaves the map and its file is deleted.
        tapId(R.id.revertButton)
        assertEquals(listOf(pieces[0]), camera.recordViewModel.recordFileToDuration.keys.toList())
        assertFalse(pieces[1].exists())
        tapId(R.id.doneAction)
        settle { find(PostPublishFragment::class.java)?.view != null }
        assertEquals(pieces[0].path, find(PostPublishFragment::class.java)!!.topicVi.postInfo.value!!.file.path)
    }

    /** Holds the record button down for [idles] idle spans. */
    private fun press(idles: Int) {
        // The button is looked up afresh on each call.
        val button = find(CameraFragment::class.java)!!.requireView().findViewById<View>(R.id.recordButton)
        val time = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 4f, 4f, 0))
        repeat(idles) { idle() }
        // The up event is always stamped 40 ms after the down, so only the idle spans in between
        // change how long the press lasts.
        button.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 4f, 4f, 0))
        // Lets the release be handled before the caller checks the screen.
        idle()
    }

    private fun openCameraTab(index: Int) {
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
        val bar = find(HomeFragment::class.java)!!.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tap(bar.findViewById<View>(R.id.publishTab))
        settle { find(MediaProviderFragment::class.java)?.view != null }
        val tabs = find(MediaProviderFragment::class.java)!!.requireView().findViewById<TabLayout>(R.id.tabLayout)
        tap(tabs.getTabAt(index)!!.view)
        // Waits for isShown, since a created view need not be on screen.
        settle { find(CameraFragment::class.java)?.view?.isShown == true }
    }
}
