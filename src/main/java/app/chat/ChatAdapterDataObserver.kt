package app.chat

import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.chat.ChatFragment
import com.solranor.imgs.R

/**
 * Keeps the newest message in view: a message inserted at position 0 (the end edge of the
 * reversed list) scrolls the list back there.
 */
class ChatAdapterDataObserver(private val fragment: ChatFragment) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (positionStart == 0) {
            fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
        }
    }
}
