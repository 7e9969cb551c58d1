/*
 * Appends the media id to its content uri and asks the view model to create an item from it with
 * the mime type. It hides the "transcode" waiting indicator whether or not creation succeeded.
 * Only a non-null result is passed on, as a one-item list, to handleSelection.
 */
package gallery

import android.content.ContentUris
import com.solranor.humuus.componet.setWaitingShownForActivity

class InterruptMediaClickContinuation(private val media: InternalMedia, private val viewModel: MediaListViewModel) {

    suspend operator fun invoke() {
        val uriReference = ContentUris.withAppendedId(media.contentUri, media.id)
        val item = viewModel.createMedia(uriReference, media.mineType)
        if (item == null) {
            setWaitingShownForActivity(false, "transcode")
            return
        }

        setWaitingShownForActivity(false, "transcode")
        viewModel.handleSelection(listOf(item))
    }
}
