package app.ui.action

import app.post.PostViewHolder2

/**
 * Shows [text], e.g. "2/5", as the page counter of a post holder's media pager.
 */
class PageCountUpdater(private val holder: PostViewHolder2, private val text: String) : Runnable {
    override fun run() {
        holder.binding.subtitleText.text = text
    }
}
