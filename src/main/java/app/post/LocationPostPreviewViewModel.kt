/*
 * View model for a location's post preview. It serves posts from a loader keyed by the location ID
 * and exposes the location, later enriched with a formatted distance from the device. The distance
 * is computed on a background coroutine started during construction. Observers therefore first see
 * the location as passed in, then a copy with the distance set.
 */
package app.post

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.data.factory.ConstructorRepositoryFactory
import app.model.Category
import app.util2.getAmapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.solranor.humuus.App
import com.solranor.humuus.data.bo.LocationBo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LocationPostPreviewViewModel(
    private val location: LocationBo
) : BasePostViewModel() {

    override val postType: Category
        get() = Category.Type2

    @JvmField val locationLiveData: MutableLiveData<LocationBo?> =
        MutableLiveData(location)


    private val viewModelLazy: Lazy<LocationPostsLoader>

    init {
        val factory: ConstructorRepositoryFactory<*> = ConstructorRepositoryFactory {
            LocationPostsLoader(location.locationID)
        }
        viewModelLazy = RepositoryLazy(
            LocationPostsLoader::class,
            this, location.locationID, false, factory
        )
        // This runs off the main thread, so the result goes through postValue rather than
        // setValue. The isActive check skips the update once the scope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {
            val context: Context = App.instance
            val bo = context.getAmapLocation()
            if (isActive && bo != null) {
                val distance = AMapUtils.calculateLineDistance(
                    LatLng(location.lat, location.long), bo
                ).toInt()
                locationLiveData.postValue(
                    locationLiveData.value?.copy(
                        distance = if (distance < 100) {
                            "100m"
                        } else if (distance >= 1000) {
                            "${distance / 1000}km"
                        } else "${distance}m"
                    )
                )
            }
        }
        bindLifecycle()
    }

    override val repository: PostDataSource
        get() = viewModelLazy.value


}
