/*
 * Runs a pulse animation while the video buffers and restores the holder when buffering stops or
 * playback fails. The fragment's animator field is shared across callbacks: each path cancels and
 * clears a running animator before it starts a new one or settles. On an error the video view is
 * detached and the fragment drops its reference to it.
 */
package app.post

import android.animation.ValueAnimator
import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.solranor.humuus.mediaviewer.HumuusVideoView
import com.solranor.humuus.post.BasePostFragment
import kotlin.jvm.internal.Ref

class VideoPlaybackListener(
        private val fragment: BasePostFragment,
        private val pendingHolder: Ref.ObjectRef<VideoMuteViewHolder>,
        private val videoHolder: VideoMuteViewHolder,
        private val videoView: HumuusVideoView
) : Player.EventListener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_BUFFERING) {
            if (fragment.animator != null && fragment.animator?.isRunning == true) {
                fragment.animator?.cancel()
                fragment.animator = null
            }
            // The value goes 0 to 1 to 0 over one second. With 100 repeats it runs 101 times,
            // about 101 seconds, unless a state change cancels it first. Each frame goes to
            // TagAnimationUpdater for this holder.
            fragment.animator = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f).apply {
                addUpdateListener(TagAnimationUpdater(videoHolder))
                duration = 1000L
                repeatCount = 100
                start()
            }
        } else {
            if (fragment.animator != null && fragment.animator?.isRunning == true) {
                fragment.animator?.cancel()
                fragment.animator = null
            }
            fragment.updateCountdown(pendingHolder.element, videoHolder.binding)
            // Leaving buffering in any way sets the icon fully opaque.
            videoHolder.binding.icon.alpha = 1.0f
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        if (fragment.animator != null && fragment.animator?.isRunning == true) {
            fragment.animator?.cancel()
            fragment.animator = null
        }
        fragment.updateCountdown(pendingHolder.element, videoHolder.binding)
        // The item falls back to its thumbnail, and the failed video view is re-prepared and
        // removed from the card.
        videoHolder.binding.thumbnail.visibility = View.VISIBLE
        videoView.preparePlayer()
        videoHolder.binding.card.removeView(videoView)
        videoHolder.binding.icon.alpha = 1.0f
        fragment.videoView = null
    }
}
