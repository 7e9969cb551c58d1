/*
 * Exercises the member centre as Bat, both as a non-member and as a member. A non-member gets the
 * product sheet, and the orders they place stay unpaid. A member, made so by putting a paid order
 * into the server's orders, sees visitors and people nearby. Bat's location comes from
 * Robolectric's shadow LocationManager and other users' positions from the server's uploaded
 * locations, so distances follow from latitude gaps along one longitude. Nearby tests share
 * openNearby, and their filter changes are checked on screen and in the last /member/nearby
 * request.
 */
package com.solranor.humuus.settings

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import stubs.signSettings
import app.databinding.NearbyVisitBinding
import com.google.gson.JsonObject
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.member.MemberCenterFragment
import com.solranor.humuus.member.MemberProductSheet
import com.solranor.humuus.member.NearbyFilterFragment
import com.solranor.humuus.member.NearbyFragment
import com.solranor.humuus.location.LocationCoordinateSelectFragment
import com.amap.api.maps.TextureMapView
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import com.solranor.imgs.R
import com.solranor.humuus.member.VisitFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.postLists
import stubs.setting
import stubs.settingVisit

/** The member centre, reached from the me tab's drawer by one who is no member. */
@RunWith(RobolectricTestRunner::class)
class MemberJobsTest : SettingsDriver() {

    @Before
    fun start() {
        signInAndLaunch()
    }

    /** The centre's card of the people nearby. */
    private fun tapNearbyCard() {
        // The card is found through the data binding of the centre's view, not by id. The idle
        // lets whatever it opens get started.
        tap(DataBindingUtil.getBinding<NearbyVisitBinding>(find(MemberCenterFragment::class.java)!!.requireView())!!.nearbyContainerTwo)
        idle()
    }

    @Test
    fun theMemberCentreOffersTheProductsAndUnpaidWeChatAndAlipayOrdersLeaveTheAccountANonMember() {
        server.setting.memberProducts.add(JsonObject().apply {
            // price and cost are strings here, and p1 is the id the order is later matched
            // against.
            addProperty("id", "p1"); addProperty("price", "15"); addProperty("cost", "30"); addProperty("description_mn", "30 days"); addProperty("title", "One month")
        })
        openFromDrawer("People nearby")
        // The centre counts as ready once its view exists and /member/home has been requested.
        settle { find(MemberCenterFragment::class.java)?.view != null && server.requests.any { it.path == "/member/home" } }
        assertTrue(shows("View people nearby"))
        tapNearbyCard()
        val sheet = shown(MemberProductSheet::class.java)
        settle { shows("One month") }
        assertTrue(shows("One month") && shows("WeChat Pay"))
        // The product went off sale meanwhile: the order is refused.
        val product = server.setting.memberProducts.remove(0)
        // The order button is the sheet's first HumuusImageButton. The product was removed just
        // before, so /create_order is sent but no order is kept.
        tap(firstIn(sheet.requireView(), HumuusImageButton::class.java)!!)
        settle { server.requests.any { it.path == "/create_order" } }
        assertTrue(server.setting.orders.isEmpty())
        server.setting.memberProducts.add(product)
        tap(firstIn(sheet.requireView(), HumuusImageButton::class.java)!!)
        settle { server.setting.orders.isNotEmpty() }
        // With the product back, exactly one order exists, and it is for p1.
        val order = server.setting.orders.values.single()
        assertEquals("p1", order["product_id"].asString)
        // WeChat Pay is a stand-in that answers unpaid: the account stays a non-member.
        assertFalse(order["paid"].asBoolean)
        // Alipay's order, which the Alipay SDK takes (with no Alipay app here), stays unpaid too.
        tap(sheet.requireView().findViewById(R.id.alipayView))
        tap(firstIn(sheet.requireView(), HumuusImageButton::class.java)!!)
        settle { server.setting.orders.size == 2 }
        // Sorting by channel keeps the check independent of map order: channel 1 and channel 2,
        // both unpaid.
        assertEquals(listOf(1 to false, 2 to false), server.setting.orders.values.map { it["channel"].asInt to it["paid"].asBoolean }.sortedBy { it.first })
        scenario.onActivity { sheet.dismiss() }
        settle { find(MemberProductSheet::class.java) == null }
        // After the sheet is dismissed, the card opens the sheet again rather than the nearby
        // list, because no order was paid.
        tapNearbyCard()
        settle { find(MemberProductSheet::class.java)?.view != null }
        assertTrue(find(MemberProductSheet::class.java) != null && find(NearbyFragment::class.java) == null)
    }

    @Test
    fun aMemberSeesTheVisitorsLatestFirstPageByPageAndFollowsOneFromItsRow() {
        val cat = server.addUser("Cat")["account_id"].asLong
        val dog = server.addUser("Dog")["account_id"].asLong
        // Visit times are in milliseconds: Cat at 1000, Dog at 2000, and twenty more at 1 to 20.
        // That makes Dog the latest and Old1 the oldest.
        server.settingVisit(cat, batId, 1000)
        server.users[cat]!!.addProperty("introduction", "Cat here")
        server.settingVisit(dog, batId, 2000)
        for (i in 1..20) server.settingVisit(server.addUser("Old$i")["account_id"].asLong, batId, i.toLong())
        // Bat's order is paid, as only a test may set it.
        server.setting.orders["paid"] = JsonObject().apply { addProperty("account_id", batId); addProperty("product_id", "p1"); addProperty("paid", true) }
        openFromDrawer("Visitors")
        settle { find(MemberCenterFragment::class.java)?.view != null && server.requests.any { it.path == "/member/home" } }
        // The centre shows the three latest visitors.
        val centre = DataBindingUtil.getBinding<NearbyVisitBinding>(find(MemberCenterFragment::class.java)!!.requireView())!!
        settle { centre.visitAvatarThree.isShown }
        assertTrue(centre.visitAvatarThree.isShown)
        tap(centre.nearbyContainer)
        // Each name carries its gender's icon after it; the row shows the introduction, else the id, and when the visit was.
        settle { find(VisitFragment::class.java)?.view != null && shows("Cat s") && shows("Dog s") }
        // The expected text is the 1000 ms visit formatted in the device's zone, matching Cat's
        // row.
        val at = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(java.time.Instant.ofEpochMilli(1000).atZone(java.time.ZoneId.systemDefault()))
        // Dog has no introduction, so Dog's row shows its id instead.
        assertTrue(shows("Cat s") && shows("Dog s") && shows("Cat here") && shows("$dog") && shows(at))
        // The first Follow button belongs to Dog's row, the latest visit, so only Dog ends up
        // followed.
        tapButton("Follow")
        settle { server.following(batId).isNotEmpty() }
        assertEquals(setOf(dog), server.following(batId))
        // The two oldest come as the list reaches its end, after the twentieth visit's time.
        val list = find(VisitFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Each try scrolls to the last row, so reaching the end asks for the next page.
        settle { scenario.onActivity { list.scrollToPosition(list.adapter!!.itemCount - 1) }; shows("Old1 s") }
        assertTrue(shows("Old1 s"))
        // Latest first, the first page holds twenty rows: Dog, Cat, and Old20 down to Old3. The
        // next request sends Old3's time, 3, as last_time and brings Old2 and Old1.
        assertEquals(3, server.requests.last { it.path == "/member/visits" }.params["last_time"].asLong)
    }

    /** Bat, a member at (39.9, 116.4), opens the people nearby: Cat, Dog and Eel to the north, Eel hidden. */
    private fun openNearby() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Both location permissions are granted so the app may read the shadow manager's last GPS
        // fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            // Bat stands at latitude 39.9 and longitude 116.4.
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; time = 1 })
        }
        for ((name, at) in listOf("Cat" to 39.91, "Dog" to 39.95, "Eel" to 39.92)) {
            val id = server.addUser(name).apply { addProperty("introduction", "$name here") }["account_id"].asLong
            // Positions are stored as longitude to latitude. All of them share longitude 116.4, so
            // each distance is the latitude gap at about 111 km per degree: Cat at 0.01 is about
            // 1.1 km, Eel at 0.02 about 2.2 km, and Dog at 0.05 about 5.6 km.
            server.postLists.uploadedLocations[id] = 116.4 to at
            // nearby is false only for Eel, which hides Eel from the list.
            server.signSettings(id).addProperty("nearby", name != "Eel")
        }
        // The paid order makes Bat a member, so the card opens the nearby list instead of the
        // product sheet.
        server.setting.orders["paid"] = JsonObject().apply { addProperty("account_id", batId); addProperty("product_id", "p1"); addProperty("paid", true) }
        openFromDrawer("People nearby")
        settle { find(MemberCenterFragment::class.java)?.view != null && server.requests.any { it.path == "/member/home" } }
        // The idle lets the /member/home answer reach the centre before the card is tapped.
        idle()
        tapNearbyCard()
        settle { find(NearbyFragment::class.java)?.view != null && shows("Cat s") }
    }

    @Test
    fun aMemberSeesThePeopleNearbyWhoShowThemselvesWithTheirDistanceAndFollowsOne() {
        openNearby()
        // 1.1 km is Cat's distance, from the latitude gap of 0.01.
        assertTrue(shows("Cat s") && shows("Dog s") && shows("1.1 km") && shows("Cat here"))
        // Eel hides from nearby people, also in the centre's pictures of them.
        assertFalse(shows("Eel s"))
        back()
        val centre = DataBindingUtil.getBinding<NearbyVisitBinding>(find(MemberCenterFragment::class.java)!!.requireView())!!
        settle { centre.strangerAvatarTwo.isShown }
        // Only two stranger avatars show because hidden Eel is left out, which leaves the third
        // slot empty.
        assertTrue(centre.strangerAvatarTwo.isShown && !centre.strangerAvatarThree.isShown)
        // The centre sent Bat's latitude taken from the GPS fix.
        assertEquals(39.9, server.requests.last { it.path == "/member/home" }.params["latitude"].asDouble, 1e-9)
        tapNearbyCard()
        settle { find(NearbyFragment::class.java)?.view != null && shows("Cat s") }
        tapButton("Follow")
        settle { server.following(batId).isNotEmpty() }
        // The Follow tap follows exactly one account.
        assertEquals(1, server.following(batId).size)
    }

    @Test
    fun theNearbyListLoadsItsNextPageAtItsEndAndTheAgeFilterKeepsThoseOfThatAge() {
        // Twenty-two more show themselves farther north; the last is 18.
        for (i in 1..22) {
            val user = server.addUser("Far$i")
            // Far1 sits at latitude 39.961 and Far22 at 39.982, all of them north of Dog.
            server.postLists.uploadedLocations[user["account_id"].asLong] = 116.4 to 39.96 + i * 0.001
            server.signSettings(user["account_id"].asLong).addProperty("nearby", true)
            // Only Far22 gets a birthday, exactly eighteen years before today.
            if (i == 22) user.addProperty("birthday", LocalDate.now().minusYears(18).toString())
        }
        openNearby()
        val list = find(NearbyFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Page 1 is not requested before the list is scrolled.
        assertFalse(server.requests.any { it.path == "/member/nearby" && it.params["page"].asInt == 1 })
        scenario.onActivity { list.scrollToPosition(list.adapter!!.itemCount - 1) }
        settle { server.requests.any { it.path == "/member/nearby" && it.params["page"].asInt == 1 } }
        // Each try scrolls to the end again until Far22 shows from the next page.
        settle { scenario.onActivity { list.scrollToPosition(list.adapter!!.itemCount - 1) }; shows("Far22 s") }
        assertTrue(shows("Far22 s"))
        // The age range 16-20 keeps Far22 alone.
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.filterAction) })
        settle { find(NearbyFilterFragment::class.java)?.view != null }
        // The button label uses an en dash, while the request's keyword uses a plain hyphen.
        tapButton("16\u201320")
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.doneAction) })
        settle { find(NearbyFragment::class.java)?.view != null && !shows("Cat s") && shows("Far22 s") }
        assertEquals("16-20", server.requests.last { it.path == "/member/nearby" }.params["keyword"].asString)
        // Only Far22 has an age within the range, so Cat and Far1 drop out.
        assertTrue(shows("Far22 s") && !shows("Cat s") && !shows("Far1 s"))
    }

    @Test
    fun theNearbyFilterNarrowsTheRadiusAndItsMapPointMovesTheSearch() {
        openNearby()
        // tapMenu finds the item among all root views and idles after the tap.
        fun tapMenu(id: Int) {
            tap(roots().firstNotNullOf { it.findViewById<View>(id) })
            idle()
        }
        tapMenu(R.id.filterAction)
        settle { find(NearbyFilterFragment::class.java)?.view != null }
        tapButton("5 km")
        tapMenu(R.id.doneAction)
        // Dog, about 5.6 km away, falls outside 5 km, while Cat at 1.1 km stays.
        settle { find(NearbyFragment::class.java)?.view != null && !shows("Dog s") }
        assertTrue(shows("Cat s") && !shows("Dog s"))
        assertEquals(5, server.requests.last { it.path == "/member/nearby" }.params["radius"].asInt)
        // The map point: the map is dragged down, which moves its centre north, toward Dog.
        tapMenu(R.id.filterAction)
        // coverView opens the map point picker.
        tap(shown(NearbyFilterFragment::class.java).requireView().findViewById(R.id.coverView))
        val map = shown(LocationCoordinateSelectFragment::class.java).requireView().findViewById<TextureMapView>(R.id.mapView)
        fun touch(action: Int, y: Float) = scenario.onActivity { map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN, 100f)
        // Dragging down by half the map's height moves the map's centre north.
        touch(MotionEvent.ACTION_MOVE, 100f + map.height / 2)
        touch(MotionEvent.ACTION_UP, 100f + map.height / 2)
        // The camera target is read right after the drag and later compared with the request's
        // latitude.
        val centre = map.map.cameraPosition.target
        tapMenu(R.id.doneAction)
        // Done on the map returns to the filter, and done on the filter returns to the list.
        settle { find(NearbyFilterFragment::class.java)?.view != null }
        tapMenu(R.id.doneAction)
        // The wait ends once the last request's latitude has moved off Bat's 39.9.
        settle { find(NearbyFragment::class.java)?.view != null && server.requests.last { it.path == "/member/nearby" }.params["latitude"].asDouble != 39.9 }
        assertEquals(centre.latitude, server.requests.last { it.path == "/member/nearby" }.params["latitude"].asDouble, 1e-9)
        // Dog, north of Bat, is now within the 5 km around the map's point.
        settle { shows("Dog s") }
        assertTrue(shows("Dog s"))
    }

    @Test
    fun theAppGoesToTheBackgroundWhileTheNearbyFilterWaitsBehindItsMapPoint() {
        openNearby()
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.filterAction) })
        tap(shown(NearbyFilterFragment::class.java).requireView().findViewById(R.id.coverView))
        settle { find(LocationCoordinateSelectFragment::class.java)?.view != null }
        // The filter, under the map point, has no view when its state is saved.
        scenario.recreate()
        settle { find(LocationCoordinateSelectFragment::class.java)?.view != null }
        // The map point screen must come back with a view after the rebuild.
        assertTrue(find(LocationCoordinateSelectFragment::class.java)?.view != null)
    }
}
