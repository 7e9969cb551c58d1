/*
 * Opens the nearby people view. It asks for coarse and fine location permission with a titled
 * explanation, then checks that location is enabled. Only when both steps succeed does it fire the
 * view model's one-shot openNearby event.
 */
package nearby

import app.base.ui.MainActivityHolder
import app.base.ui.SingleEvent
import com.solranor.imgs.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class OpenNearbyPeopleCoroutine(
    private val viewModel: MemberCenterViewModel,
    private val completion: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine block by the nearby visit binding. */
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        // Both strings are null when no main activity is held.
        val locationPermissionExplain = MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_location_description)
        val title = MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_location)

        var success = viewModel.askPermission(
            locationPermissionExplain, false, title,
            *arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        )
        // The location check runs only after permission is granted; a refusal leaves success
        // false.
        if (success) {
            success = viewModel.ensureLocationEnabled()
        }

        if (success) {
            viewModel.mutableOpenNearby.value = SingleEvent(Unit)
        }
    }
}
