package listeners

import android.view.View
import app.base.ui.SingleEvent
import app.post.RecommendViewHolder

/**
 * The trailing "all" button of the recommended accounts strip: the holder's view model asks its
 * screen to open the full recommendation list.
 */
class RecommendButtonClickListener(private val holder: RecommendViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.viewModel.friendRequestEvent.value = SingleEvent(Unit)
    }
}
