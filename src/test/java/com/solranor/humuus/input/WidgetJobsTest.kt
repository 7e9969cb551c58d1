package com.solranor.humuus.input

import android.os.SystemClock
import android.view.MotionEvent
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.imgs.R
import com.solranor.refreshloadmorelayout.RefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chatNotify

/** The list and text widgets that the screens share: pull to refresh. */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest : InputDriver() {
    @Test
    fun pullingTheNotificationsPastTheHeaderReloadsThemAndAShortPullDoesNot() {
        addBatAndCat()
        val batId = bat["account_id"].asLong
        // A row that comes later, kept back until the list is shown; the server pushes nothing about it.
        val later = server.chatNotify(batId, cat["account_id"].asLong, "Cat: two")
        server.pushLink.notificationsOf(batId).remove(later)
        server.chatNotify(batId, cat["account_id"].asLong, "Cat: one")
        startAsBat()
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { textsShown().any { it.startsWith("Cat: one") } }
        server.pushLink.notificationsOf(batId).add(0, later)
        val refresher = find(NotificationCenterFragment::class.java)!!.requireView().findViewById<RefreshLayout>(R.id.refresher)
        val asked = server.requests.count { it.path == "/notification/messages" }
        // Released before the header is all in: it slides back, and nothing reloads.
        pull(refresher, 20f)
        idle()
        assertEquals(asked, server.requests.count { it.path == "/notification/messages" })
        pull(refresher, 400f)
        settle { textsShown().any { it.startsWith("Cat: two") } }
        assertTrue(textsShown().any { it.startsWith("Cat: two") })
    }

    /** Drags [layout]'s content forward by [distance] from its start, and lets go. */
    private fun pull(layout: RefreshLayout, distance: Float) {
        val time = SystemClock.uptimeMillis()
        val start = 10f + layout.touchSlop + 2
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to start - 1, MotionEvent.ACTION_MOVE to start, MotionEvent.ACTION_MOVE to start + distance, MotionEvent.ACTION_UP to start + distance)
            .forEachIndexed { i, (action, x) -> layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20L, action, x, 20f, 0)) }
    }
}
