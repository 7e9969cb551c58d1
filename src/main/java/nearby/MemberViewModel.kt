/*
 * Holds the filter selections for a nearby screen and merges two location sources into
 * mapLocation. The selections are seeded once from the repository's filter, keyword and radius.
 * Each toggle method sets its value, or clears it to null when the same value is chosen again.
 */
package nearby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import app.api2.Tier
import app.base.ui.PermissionViewModel
import app.data.factory.ReflectiveRepositoryFactory
import com.amap.api.maps.model.LatLng
import com.solranor.humuus.componet.MappedLiveData
import location2.LatLngState

internal class MemberViewModel : PermissionViewModel() {
	/**
	 * Both repositories are obtained lazily, but mapLocation and init read them during
	 * construction, so both are created together with the view model.
	 */
	private val repository: Lazy<NearbyRepository> =
			RepositoryLazy(NearbyRepository::class, this, null, false, ReflectiveRepositoryFactory)
	private val profileRepository: Lazy<LatLngState> =
			RepositoryLazy(LatLngState::class, this, null, false, ReflectiveRepositoryFactory)

	fun getRepository(): NearbyRepository {
		return repository.value
	}

	/**
	 * LatLngMerger does the merge and keeps its second argument unless that argument is null.
	 */
	val mapLocation: LiveData<LatLng> = MappedLiveData(
			getRepository().location,
			profileRepository.value.latLng,
			mapper = LatLngMerger
	)

	val selectedItem = MutableLiveData<Tier>()

	/**
	 * With selectedTag set to "food", toggleTag("food") clears it to null, while toggleTag("bar")
	 * replaces it.
	 */
	fun toggleTag(value: String) {
		if (selectedTag.value == value) {
			selectedTag.value = null
		} else {
			selectedTag.value = value
		}
	}

	fun toggleIndex(value: Int) {
		if (selectedIndex.value == value) {
			selectedIndex.value = null
		} else {
			selectedIndex.value = value
		}
	}

	fun toggleCategory(value: Tier) {
		if (value == selectedItem.value) {
			selectedItem.value = null
		} else {
			selectedItem.value = value
		}
	}

	/**
	 * These must stay declared above the init block, because initializers run in source order and
	 * init writes to them.
	 */
	val selectedTag = MutableLiveData<String>()
	val selectedIndex = MutableLiveData<Int>()

	/**
	 * Copies the repository values once. Later repository changes are not mirrored here, and
	 * selections made here are not written back.
	 */
	init {
		val repository = getRepository()
		selectedItem.value = repository.filter.value
		selectedTag.value = repository.keyword.value
		selectedIndex.value = repository.radius.value
	}
}
