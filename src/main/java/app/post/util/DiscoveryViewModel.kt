/*
 * Backs the discovery feed with a DiscoveryPostRepository and records which loaded item matches a
 * post before scrolling to it. On creation it starts storing the device location in the
 * repository. Separately, it asks for location permission and then posts the current coordinates
 * in a ContactListRequest.
 */
package app.post.util

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api2.ContactListRequest
import app.base.ui.MainActivityHolder
import app.data.factory.ReflectiveRepositoryFactory
import app.event.Http
import app.model.PostBo
import app.model.Category
import app.post.BasePostViewModel
import app.util2.getAmapLocation
import com.solranor.humuus.App
import com.solranor.imgs.R
import kotlinx.coroutines.launch

class DiscoveryViewModel : BasePostViewModel() {

    override val postType: Category = Category.Type4
    override val repository: DiscoveryPostRepository
        get() = postViewModel

    override fun scrollToPost(post: PostBo) {
        // This is null when no loaded item has the post's pid, and items whose content is not a
        // PostBo never match.
        repository.selectedItem = repository.items2.firstOrNull { (it.content as? PostBo)?.pid == post.pid }
        super.scrollToPost(post)
    }

    private val postViewModel by RepositoryLazy(DiscoveryPostRepository::class, this, null, false, ReflectiveRepositoryFactory)

    init {
        launchTask {
            repository.location = App.instance.getAmapLocation()
        }

        val warning = MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_location_description)
        val setting = MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_location)
        viewModelScope.launch {
            askPermission(warning, false, setting, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
            // Reuses the location stored by the first task if that task has finished, otherwise
            // fetches it again; with no location at all, nothing is sent.
            val location = repository.location ?: App.instance.getAmapLocation() ?: return@launch
            Http.postForString(ContactListRequest(location.longitude, location.latitude))
        }
    }
}
