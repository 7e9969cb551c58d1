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
import com.solranor.humuus.member.NearbyFragment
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
        tap(DataBindingUtil.getBinding<NearbyVisitBinding>(find(MemberCenterFragment::class.java)!!.requireView())!!.nearbyContainerTwo)
        idle()
    }

    @Test
    fun theMemberCentreOffersTheProductsAndAnUnpaidWeChatOrderLeavesTheAccountANonMember() {
        server.setting.memberProducts.add(JsonObject().apply {
            addProperty("id", "p1"); addProperty("price", "15"); addProperty("cost", "30"); addProperty("description_mn", "30 days"); addProperty("title", "One month")
        })
        openFromDrawer("People nearby")
        settle { find(MemberCenterFragment::class.java)?.view != null && server.requests.any { it.path == "/member/home" } }
        assertTrue(shows("View people nearby"))
        tapNearbyCard()
        val sheet = shown(MemberProductSheet::class.java)
        settle { shows("One month") }
        assertTrue(shows("One month") && shows("WeChat Pay"))
        // The product went off sale meanwhile: the order is refused.
        val product = server.setting.memberProducts.remove(0)
        tap(firstIn(sheet.requireView(), HumuusImageButton::class.java)!!)
        settle { server.requests.any { it.path == "/create_order" } }
        assertTrue(server.setting.orders.isEmpty())
        server.setting.memberProducts.add(product)
        tap(firstIn(sheet.requireView(), HumuusImageButton::class.java)!!)
        settle { server.setting.orders.isNotEmpty() }
        val order = server.setting.orders.values.single()
        assertEquals("p1", order["product_id"].asString)
        // WeChat Pay is a stand-in that answers unpaid: the account stays a non-member.
        assertFalse(order["paid"].asBoolean)
        scenario.onActivity { sheet.dismiss() }
        settle { find(MemberProductSheet::class.java) == null }
        tapNearbyCard()
        settle { find(MemberProductSheet::class.java)?.view != null }
        assertTrue(find(MemberProductSheet::class.java) != null && find(NearbyFragment::class.java) == null)
    }

    @Test
    fun aMemberSeesTheVisitorsLatestFirstAndFollowsOneFromItsRow() {
        val cat = server.addUser("Cat")["account_id"].asLong
        val dog = server.addUser("Dog")["account_id"].asLong
        server.settingVisit(cat, batId, 1000)
        server.settingVisit(dog, batId, 2000)
        // Bat's order is paid, as only a test may set it.
        server.setting.orders["paid"] = JsonObject().apply { addProperty("account_id", batId); addProperty("product_id", "p1"); addProperty("paid", true) }
        openFromDrawer("Visitors")
        settle { find(MemberCenterFragment::class.java)?.view != null && server.requests.any { it.path == "/member/home" } }
        idle()
        tap(DataBindingUtil.getBinding<NearbyVisitBinding>(find(MemberCenterFragment::class.java)!!.requireView())!!.nearbyContainer)
        // Each name carries its gender's icon after it.
        settle { find(VisitFragment::class.java)?.view != null && shows("Cat s") && shows("Dog s") }
        assertTrue(shows("Cat s") && shows("Dog s"))
        tapButton("Follow")
        settle { server.following(batId).isNotEmpty() }
        assertEquals(setOf(dog), server.following(batId))
    }

    @Test
    fun aMemberSeesThePeopleNearbyWhoShowThemselvesWithTheirDistanceAndFollowsOne() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; time = 1 })
        }
        for ((name, at) in listOf("Cat" to 39.91, "Dog" to 39.95, "Eel" to 39.92)) {
            val id = server.addUser(name)["account_id"].asLong
            server.postLists.uploadedLocations[id] = 116.4 to at
            server.signSettings(id).addProperty("nearby", name != "Eel")
        }
        server.setting.orders["paid"] = JsonObject().apply { addProperty("account_id", batId); addProperty("product_id", "p1"); addProperty("paid", true) }
        openFromDrawer("People nearby")
        settle { find(MemberCenterFragment::class.java)?.view != null && server.requests.any { it.path == "/member/home" } }
        idle()
        tapNearbyCard()
        settle { find(NearbyFragment::class.java)?.view != null && shows("Cat s") }
        assertTrue(shows("Cat s") && shows("Dog s") && shows("1.1 km"))
        // Eel hides from nearby people.
        assertFalse(shows("Eel s"))
        tapButton("Follow")
        settle { server.following(batId).isNotEmpty() }
        assertEquals(1, server.following(batId).size)
    }
}
