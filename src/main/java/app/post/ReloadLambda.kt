/*
 * Callback that makes the list fragment's view model tryLoadMore.
 */
package app.post

class ReloadLambda(val fragment: FragmentPostList) : Function0<Unit> {

    override fun invoke() {
        val viewModel = fragment.getViewModel()
        viewModel.tryLoadMore()
    }
}
