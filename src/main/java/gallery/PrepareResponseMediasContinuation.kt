/*
 * Runs createMedia on each selected item's id-appended uri, dropping the items that return null.
 * It then hides the "transcode" waiting indicator, even when the selection is null. The list goes
 * to handleSelection only if at least one item was created.
 */
package gallery

import android.content.ContentUris
import com.solranor.humuus.componet.setWaitingShownForActivity

class PrepareResponseMediasContinuation(private val viewModel: MediaListViewModel) {

    suspend operator fun invoke() {
        val medias = viewModel.mutableSelection.value?.mapNotNull {
            viewModel.createMedia(ContentUris.withAppendedId(it.contentUri, it.id), it.mineType)
        }
        setWaitingShownForActivity(false, "transcode")
        if (medias != null && medias.isNotEmpty())
            viewModel.handleSelection(medias)
    }
}
