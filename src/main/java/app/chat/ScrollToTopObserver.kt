/*
 * Keeps the chat list at the top when rows are inserted above it.
 */
package app.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.chat.ChatFragment
import com.solranor.imgs.R

class ScrollToTopObserver(private val fragment: ChatFragment) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // Scrolls only for inserts at position 0 while row 0 is visible, so a reader scrolled
        // further down stays put; view!! throws once the fragment has no view.
        if (positionStart == 0) {
            val layoutManager = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                val recyclerView = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }
}
