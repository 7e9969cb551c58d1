package com.solranor.humuus.postlist

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import account.store.AccountRepository
import app.database.ModelDao
import com.google.gson.JsonObject
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.AppDriver
import com.solranor.humuus.discovery.DiscoveryFragment
import com.solranor.humuus.discovery.DiscoverySimilarPostFragment
import com.solranor.humuus.home.HomeFragment
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.addLocation
import stubs.addPost
import stubs.postLists

/** The post lists: discovery, topics, places, my and someone's posts, marks, favorites and the archive. */
@RunWith(RobolectricTestRunner::class)
class PostListJobsTest : AppDriver() {
    private lateinit var bat: JsonObject
    private lateinit var cat: JsonObject
    private val batId get() = bat["account_id"].asLong

    @Before
    fun signIn() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
        storeSignedIn(bat)
        // Bat's own posts show Bat's profile picture, as a finished sign-in stores it.
        ModelDao.getDao(Account::class.java).queryOne("`accountID`=$batId")!!.apply { profile = bat["profile"].toString() }.loadRows(arrayOf("profile"))
        AccountRepository.clearPrimaryAccount()
    }

    private fun start() {
        launch()
        settle { find(HomeFragment::class.java) != null }
    }

    /** The location stand-in: the permission granted and the device at [longitude], [latitude]. */
    private fun locateAt(longitude: Double, latitude: Double) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.longitude = longitude; this.latitude = latitude; time = System.currentTimeMillis()
        })
    }

    /** The list of the shown fragment of that class. */
    private fun listIn(type: Class<out Fragment>): RecyclerView = find(type)!!.requireView().findViewById(R.id.recyclerView)

    /** Scrolls the list to its end, where the next page loads. */
    private fun scrollToEnd(type: Class<out Fragment>) {
        listIn(type).run { scrollToPosition(adapter!!.itemCount - 1) }
        settle { false }
    }

    private fun openDiscovery() {
        start()
        scenario.onActivity { tap(it.findViewById(R.id.discoveryTab)) }
        settle { find(DiscoveryFragment::class.java)?.view != null && server.requests.any { it.path == "/recommend" } && listIn(DiscoveryFragment::class.java).childCount > 1 }
    }

    @Test
    fun discoveryShowsTheOthersPostsWithMyLocationAndOpensTheSimilarOnes() {
        locateAt(116.4, 39.9)
        val near = server.addLocation("Near", 116.41, 39.91)
        server.addPost(cat, "far away")
        val closeBy = server.addPost(cat, "close by").apply { addProperty("location", near["lid"].asString) }
        server.addPost(bat, "my own")
        openDiscovery()
        // Cat's two posts and the footer; Bat's own post is not recommended to Bat.
        assertEquals(3, listIn(DiscoveryFragment::class.java).adapter!!.itemCount)
        val (longitude, latitude) = server.postLists.uploadedLocations.getValue(batId)
        assertEquals(116.4, longitude, 0.01)
        assertEquals(39.9, latitude, 0.01)
        // The newest first: "close by". Its similar posts are Cat's others.
        tap(listIn(DiscoveryFragment::class.java).getChildAt(0))
        settle { find(DiscoverySimilarPostFragment::class.java)?.view != null }
        scrollToEnd(DiscoverySimilarPostFragment::class.java)
        settle { shows("far away") }
        assertTrue(shows("close by") && shows("far away"))
        assertEquals(closeBy["pid"].asString, server.requests.last { it.path == "/recommend/similar" }.params["pid"].asString)
    }

    @Test
    fun withoutTheLocationPermissionDiscoveryStillShowsPostsAndUploadsNoLocation() {
        server.addPost(cat, "far away")
        openDiscovery()
        assertEquals(2, listIn(DiscoveryFragment::class.java).adapter!!.itemCount)
        assertTrue(server.requests.none { it.path == "/upload/location" })
    }
}
