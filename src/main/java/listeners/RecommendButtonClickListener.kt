package listeners

import android.view.View
import app.post.RecommendViewHolder

/**
 * The trailing "all" button of the recommended accounts strip: runs the holder's action, which
 * opens the full recommendation list.
 */
class RecommendButtonClickListener(private val holder: RecommendViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.onRetry()
    }
}
