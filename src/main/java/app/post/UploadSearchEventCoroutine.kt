/*
 * Sends the client_discover_search message through the feed view model's handler.
 */
package app.post

class UploadSearchEventCoroutine(private val viewModel: FeedViewModel) {

    suspend operator fun invoke(){
        viewModel.analyticsLazy.value.sendMessage("client_discover_search")
    }
}
