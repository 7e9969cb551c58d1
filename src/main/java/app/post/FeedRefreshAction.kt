/*
 * Starts load-more on the fragment's refresh layout when invoked as a plain function.
 */
package app.post

import com.solranor.humuus.post.FeedFragment
import com.solranor.imgs.R
import com.solranor.refreshloadmorelayout.RefreshLayout

class FeedRefreshAction(private val fragment: FeedFragment) : () -> Unit {

    override fun invoke() {
        // Throws NullPointerException if the fragment has no view or the view lacks this layout.
        fragment.view?.findViewById<RefreshLayout>(R.id.refreshLayout)!!.startLoadMore()
    }
}
