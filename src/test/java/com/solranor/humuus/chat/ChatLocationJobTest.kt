/*
 * Tests sending and receiving places in a chat, on top of InputDriver, which supplies the
 * accounts, the chat and the tap helpers. place() adds points to PoiSearch.places, a shared list
 * that the picker's searches read, and forgetPlaces empties it after each test so points never
 * leak into the next. The first test lists places near the device, moves the map by a simulated
 * drag, searches by keyword and checks that Done sends the place picked earlier. The second
 * installs a map app package, receives a place from Cat, checks the preview's marker, shares the
 * place to that app and forwards it to Cat's chat.
 */
package com.solranor.humuus.chat

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.amap.api.maps.model.LatLng
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solranor.humuus.location.LocationPreviewFragment
import stubs.chatSend
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.componet.FragmentItemViewHolder
import androidx.test.core.app.ApplicationProvider
import com.amap.api.maps.TextureMapView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.solranor.humuus.input.InputDriver
import com.solranor.humuus.location.LocationSelectFragment
import com.solranor.imgs.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sending a place in a chat: the picker lists the places near the device and the map's centre, and Done sends the one picked. */
@RunWith(RobolectricTestRunner::class)
class ChatLocationJobTest : InputDriver() {
    /**
     * Runs after every test, because the list is shared across tests.
     */
    @After
    fun forgetPlaces() = PoiSearch.places.clear()

    @Test
    fun aPlacePickedNearTheDeviceIsSentAsALocationMessage() {
        // Tea House and Book Shop lie within a few thousandths of a degree of the device; Far Lake
        // lies 0.6° north and 0.6° east of it.
        place("p1", "Tea House", 39.9001, 116.4001)
        place("p2", "Book Shop", 39.9030, 116.4000)
        place("p3", "Far Lake", 40.5000, 117.0000)
        locateDeviceAt(39.9, 116.4)
        openChatWithCat()
        tapText("More")
        tapRow("Location")
        settle { shows("Tea House") }
        assertTrue(shows("Tea House") && shows("Book Shop") && !shows("Far Lake"))
        // Dragging the map to the lake lists the places around it.
        val map = find(LocationSelectFragment::class.java)!!.requireView().findViewById<TextureMapView>(R.id.mapView)
        // Moving the map's centre by 0.6° north and east puts it on Far Lake, so the list now
        // shows the places around the lake.
        drag(map, 0.6, 0.6)
        settle { shows("Far Lake") }
        assertTrue(shows("Far Lake") && !shows("Book Shop"))
        // Far Lake becomes the picked place; the search below does not change that.
        tapRow("Far Lake")
        val picker = find(LocationSelectFragment::class.java)!!
        // A keyword gives the places whose names hold it, wherever they are.
        val search = picker.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.searchAction)
        scenario.onActivity { search.expandActionView() }
        (search.actionView as SearchView).setQuery("book", false)
        settle { shows("Book Shop") }
        assertTrue(shows("Book Shop"))
        // The search is closed before Done, and the sent place is still Far Lake.
        scenario.onActivity { search.collapseActionView() }
        settle { true }
        tap(picker.requireView().findViewById(R.id.doneAction))
        settle { server.pushLink.inboxOf(cat["account_id"].asLong).isNotEmpty() }
        // The message names the place by its id; the conversation shows it.
        val sent = server.pushLink.inboxOf(cat["account_id"].asLong).single()
        // The location message has type 10 and names the place by its id, p3.
        assertEquals(listOf(10, "p3"), listOf(sent["mt"].asInt, sent.getAsJsonObject("mc")["poi"].asString))
        settle { find(LocationSelectFragment::class.java) == null && shows("Far Lake") }
        assertTrue(find(LocationSelectFragment::class.java) == null && shows("Far Lake"))
    }

    @Test
    fun aReceivedPlaceIsPreviewedOnTheMapOpenedInAMapAppAndForwardedToAChat() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // An installed package with this name makes the map app show up as a Share to target.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.autonavi.minimap"
            applicationInfo = ApplicationInfo().apply { packageName = "com.autonavi.minimap" }
        })
        // Bat follows Cat, whose chat is then one that places can be forwarded to.
        addBatAndCat()
        // The following is set before Bat starts, so Cat's chat is offered in the forward sheet.
        server.following(bat["account_id"].asLong).add(cat["account_id"].asLong)
        startAsBat()
        settle { server.pushLink.isBound(bat["account_id"].asLong) }
        server.chatSend(cat["account_id"].asLong, JsonObject().apply {
            addProperty("mt", 10)
            addProperty("st", 2)
            addProperty("sid", bat["account_id"].asLong)
            // The place is sent as mc, carrying the poi id p9, its name and coordinates lat 39.9,
            // long 116.4.
            add("mc", JsonParser.parseString("""{"lid":"","map":1,"poi":"p9","long":116.4,"lat":39.9,"name":"Tea House","address":"Tea street","zoom":16}"""))
        })
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        tapRow("Chats")
        settle { shows("Cat") }
        tapRow("Cat")
        settle { shows("Tea House") }
        tapRow("Tea House")
        settle { find(LocationPreviewFragment::class.java)?.view != null }
        val preview = find(LocationPreviewFragment::class.java)!!
        val map = preview.requireView().findViewById<TextureMapView>(R.id.mapView).map
        // The preview's single marker sits at the received coordinates.
        assertEquals(LatLng(39.9, 116.4), map.markers.single().position)
        // Share to: the installed map app gets the place.
        tap(preview.requireView().findViewById(R.id.moreAction))
        tapRow("Share to")
        // The map app's row is labelled by its package name.
        tapRow("com.autonavi.minimap")
        val intent = shadowOf(context).nextStartedActivity
        assertEquals("com.autonavi.minimap", intent.`package`)
        // The started intent carries the place's name with the space escaped, then its latitude
        // and longitude.
        assertEquals("androidamap://viewMap?sourceApplication=Bainu&poiname=Tea%20House&lat=39.9&lon=116.4&dev=0", intent.data.toString())
        // Forward: the place goes to the chat picked in the sheet.
        tap(preview.requireView().findViewById(R.id.moreAction))
        tapRow("Forward")
        // The holder at position 0 of the sheet's list; Cat's chat is the only one Bat has.
        fun chat() = find(ShareChatListSheet::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) as? FragmentItemViewHolder
        settle { chat() != null }
        tap(chat()!!.binding.checkbox)
        tap(find(ShareChatListSheet::class.java)!!.requireView().findViewById(R.id.shareButton))
        settle { server.pushLink.inboxOf(cat["account_id"].asLong).isNotEmpty() }
        val forwarded = server.pushLink.inboxOf(cat["account_id"].asLong).single()
        // The forwarded message keeps type 10 and the same poi id, p9.
        assertEquals(listOf(10, "p9"), listOf(forwarded["mt"].asInt, forwarded.getAsJsonObject("mc")["poi"].asString))
    }

    /**
     * Drags the map content from the centre's screen point toward the south-west point, moving the
     * view north and east by the given degrees: for 0.6 and 0.6 from 39.9, 116.4 the centre ends
     * near 40.5, 117.0.
     */
    private fun drag(map: TextureMapView, north: Double, east: Double) {
        val from = map.map.projection.toScreenLocation(map.map.cameraPosition.target)
        val target = map.map.cameraPosition.target
        val to = map.map.projection.toScreenLocation(com.amap.api.maps.model.LatLng(target.latitude - north, target.longitude - east))
        val time = SystemClock.uptimeMillis()
        // Down, move and up all fall within 90 ms, with the move and up at the same end point.
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from.x.toFloat(), from.y.toFloat(), 0))
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, to.x.toFloat(), to.y.toFloat(), 0))
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 90, MotionEvent.ACTION_UP, to.x.toFloat(), to.y.toFloat(), 0))
        settle { true }
    }

    private fun place(id: String, name: String, latitude: Double, longitude: Double) {
        // Each place's address is its name plus " street".
        PoiSearch.places += PoiItem(id, LatLonPoint(latitude, longitude), name, "$name street").apply { cityName = "Beijing" }
    }
}
