/*
 * Asks for coarse and fine location permission through the fragment's view model, using localized
 * title and description strings. It then checks that location is enabled. Only when both succeed
 * does it navigate the main nav controller to the nearby-people destination.
 */
package app.account

import android.Manifest
import app.util2.getMainNavController
import com.solranor.humuus.account.PersonalFragment
import com.solranor.imgs.R

class LocationPermissionNavigator(private val fragment: PersonalFragment) {

    suspend fun navigate() {
        val description = fragment.requireContext()
            .getString(R.string.humuus_permission_for_location_description)
        val title = fragment.requireContext().getString(R.string.humuus_permission_for_location)
        var granted = fragment.viewModel.askPermission(
            description, false,
            title, *arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

        )
        // The location-enabled check only runs once permission is granted, so a denial ends here
        // without navigating.
        if (granted) {
            granted = fragment.viewModel.ensureLocationEnabled()
        }
        if (granted) {
            getMainNavController()
                .navigate(R.id.humuus2NearbyPeopleAction)
        }
    }
}
