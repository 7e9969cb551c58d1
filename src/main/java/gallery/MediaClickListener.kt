package gallery

import android.view.View
import androidx.lifecycle.viewModelScope
import com.solranor.humuus.componet.setWaitingShownForActivity
import kotlinx.coroutines.launch

/**
 * Click on a grid cell: kind 0 is its check box, which takes a picked item out, picks nothing of a
 * type that can't be added, hands a type that can be added but not collected on at once
 * ([InterruptMediaClickContinuation]) and adds any other item to the selection; kind 1 is the cell
 * itself, handed to the adapter's [MediaItemListener].
 */
class MediaClickListener(
    private val adapter: MediaListAdapter,
    private val holder: MediaItemViewHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = adapter.viewModel
        val item = holder.item
        val (canAdd, submittable) = when {
            item.mineType.startsWith("image/gif") -> viewModel.canAddGifs to viewModel.gifSubmittable
            item.mineType.startsWith("image") -> viewModel.canAddImages to viewModel.imageSubmittable
            else -> viewModel.canAddVideos to viewModel.videoSubmittable
        }
        when {
            kind != 0 -> adapter.listener?.onMediaClick(holder)
            viewModel.selection.value.orEmpty().contains(item) -> viewModel.onMediaClicked(item)
            canAdd.value != true -> Unit
            submittable.value != true -> {
                setWaitingShownForActivity(true, "transcode")
                viewModel.viewModelScope.launch { InterruptMediaClickContinuation(item, viewModel)() }
            }
            else -> viewModel.onMediaClicked(item)
        }
    }
}
