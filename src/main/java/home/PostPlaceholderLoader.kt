/*
 * Suspending job that loads the post placeholder through the update-check repository.
 */
package home

class PostPlaceholderLoader(private val viewModel: HomeViewModel) {
    suspend fun run() {
        viewModel.updateCheckRepo.value.loadPostPlaceHolder()
    }
}
