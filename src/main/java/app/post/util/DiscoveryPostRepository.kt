/*
 * Loads posts near an optional location: setRefreshing loads without a page number and resets page
 * to 0, and fetchPosts loads page + 1, then advances page.
 */
package app.post.util

import com.amap.api.maps.model.LatLng
import app.api2.LikeFollowRequest
import app.model.ItemBo
import app.post.BasePostRepository

class DiscoveryPostRepository : BasePostRepository() {

    var location: LatLng? = null
    private var page = 0
    var selectedItem: ItemBo? = null

    override suspend fun fetchPosts() {
        // With page at 0 this requests page 1, and a null location leaves both coordinates null.
        val req = LikeFollowRequest(page + 1, location?.longitude, location?.latitude)
        loadPosts(true, req)
        ++page
    }

    override suspend fun setRefreshing(refresh: Boolean) {
        // Without a forced refresh, only load when nothing has been loaded yet
        if (refresh || items2.isEmpty()) {
            val req = LikeFollowRequest(null, location?.longitude, location?.latitude)
            loadPosts(false, req)
            page = 0
        }
    }
}
