/*
 * Preview view model whose repository and markRepository both return one lazily resolved
 * MarkedPostViewModel, so listing and marking share the same items and state.
 */
package app.post

import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory

class MarkedPostPreviewViewModel : MarkPostPreviewViewModel() {

    private val viewModel: MarkedPostViewModel by RepositoryLazy(
        MarkedPostViewModel::class, this, null, false, ReflectiveRepositoryFactory)

    override val repository: PostDataSource get() = viewModel
    override val markRepository: BaseMarkPostRepository get() = viewModel

    init {
        bindLifecycle()
    }
}
