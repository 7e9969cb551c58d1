/*
 * Runs after a scroll to a position. It releases and detaches the fragment's video view and clears
 * the field, then updates the visible post and video playback. The position goes into the playback
 * message.
 */
package app.post

import android.view.ViewGroup
import com.solranor.humuus.post.BasePostFragment

internal class ScrollToPositionAction(private val fragment: BasePostFragment, private val scrollToPosition: Int) : () -> Unit {

    override fun invoke() {
        fragment.videoView?.releasePlayer()
        (fragment.videoView?.parent as? ViewGroup)?.removeView(fragment.videoView)
        fragment.videoView = null

        fragment.updateVisiblePost()
        fragment.updateVideoPlayback("scroll to position: $scrollToPosition")
    }
}
