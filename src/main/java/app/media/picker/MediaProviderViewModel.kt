/*
 * Holds the provider screen's page index and request, and clears placeholder on the
 * PublisherRepository when the view model is cleared.
 */
package app.media.picker

import androidx.lifecycle.RepositoryLazy
import app.base.ui.PermissionViewModel
import app.data.factory.ReflectiveRepositoryFactory
import com.solranor.media.gallery.MediaRequest
import publish.PublisherRepository

class MediaProviderViewModel : PermissionViewModel() {
    var pageIndex: Int = 0
    var request: MediaRequest? = null
    val viewModel: PublisherRepository by RepositoryLazy(
        PublisherRepository::class, this, null, false, ReflectiveRepositoryFactory
    )

    override fun onCleared() {
        viewModel.placeholder = null
        super.onCleared()
    }
}
