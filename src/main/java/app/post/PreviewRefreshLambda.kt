/*
 * Callback that asks the preview fragment's view model to tryLoadMore.
 */
package app.post

import com.solranor.humuus.post.BasePostPreviewFragment

class PreviewRefreshLambda(val fragment: BasePostPreviewFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.viewModel.tryLoadMore()
    }
}
