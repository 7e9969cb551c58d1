package com.solranor.humuus.settings

import androidx.databinding.DataBindingUtil
import app.databinding.NearbyVisitBinding
import com.google.gson.JsonObject
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.member.MemberCenterFragment
import com.solranor.humuus.member.MemberProductSheet
import com.solranor.humuus.member.NearbyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.setting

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
        settle { false }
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
}
