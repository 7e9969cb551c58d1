/*
 * Creating the view model starts the request in init, and its result reaches observers through
 * selectedAnimation, a read-only view of groups. A failed request, or a reply without a groups
 * field, leaves groups unset, so observers get nothing.
 */
package preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.AnimationGroupsRequest
import app.event.ApiResult
import app.event.Http
import app.model.AnimationGroupBo
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

/**
 * The sticker groups of the chat's animation dialog, loaded once when the dialog opens.
 */
class AnimationViewModel : ViewModel() {
    private val groups = MutableLiveData<List<AnimationGroupBo>>()
    val selectedAnimation: LiveData<List<AnimationGroupBo>> = groups

    init {
        viewModelScope.launch {
            val result = Http.postForJSONObject(AnimationGroupsRequest())
            if (result is ApiResult.Success && result.data.has("groups")) {
                // The TypeToken subclass keeps the List element type at runtime, so Gson builds
                // AnimationGroupBo objects.
                val type = object : TypeToken<List<AnimationGroupBo>>() {}.type
                groups.value = Http.GSON.fromJson(result.data.getString("groups"), type)
            }
        }
    }
}
