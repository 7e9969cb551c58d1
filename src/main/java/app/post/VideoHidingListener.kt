/*
 * Hides the holder's thumbnail once the player renders its first frame, so that the video replaces
 * the still image.
 */
package app.post

import android.view.View
import com.google.android.exoplayer2.video.VideoListener
import com.solranor.humuus.mediaviewer.HumuusVideoView
import com.solranor.humuus.post.BasePostFragment

class VideoHidingListener(fragment: BasePostFragment,
                          view: HumuusVideoView,
                          private val viewHolder: VideoMuteViewHolder) : VideoListener {

    override fun onRenderedFirstFrame() {
        // The visibility is written only when the thumbnail is still showing.
        if (viewHolder.binding.thumbnail.visibility != View.GONE) {
            viewHolder.binding.thumbnail.visibility = View.GONE
        }
    }
}
