/*
 * Loads the next nearby page, then clears the view model's refreshing flag.
 */
package nearby

class LoadMoreJob(private val viewModel: NearbyViewModel) {

    suspend fun run() {
        val repository = viewModel.listViewModel
        repository.load(true)
        viewModel.refreshing = false
    }

}
