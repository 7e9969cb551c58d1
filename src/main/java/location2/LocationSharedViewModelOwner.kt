/*
 * Gives a view model a LatLngState, created lazily through RepositoryLazy with a reflective
 * repository factory.
 */
package location2

import androidx.lifecycle.RepositoryLazy
import app.base.ui.PermissionViewModel
import app.data.factory.ReflectiveRepositoryFactory

class LocationSharedViewModelOwner: PermissionViewModel(){
    val latLngState by RepositoryLazy(LatLngState::class, this, null, false, ReflectiveRepositoryFactory)
}
