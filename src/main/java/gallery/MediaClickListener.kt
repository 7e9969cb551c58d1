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
        when (kind) {
            0 -> onCheckboxClick()
            else -> adapter.listener?.onMediaClick(holder)
        }
    }

    /** Judged by the live values of the item's type, as MediaListAdapter observes them. */
    private fun onCheckboxClick() {
        val viewModel = adapter.viewModel
        val item = holder.item
        val limits = viewModel.limitsOf(item.mineType)
        when {
            limits == null || viewModel.selection.value.orEmpty().contains(item) -> viewModel.onMediaClicked(item)
            limits.first.value != true -> Unit
            limits.second.value != true -> {
                setWaitingShownForActivity(true, "transcode")
                viewModel.viewModelScope.launch { InterruptMediaClickContinuation(item, viewModel)() }
            }
            else -> viewModel.onMediaClicked(item)
        }
    }
}
