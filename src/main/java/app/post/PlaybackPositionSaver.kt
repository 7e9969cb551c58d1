/*
 * Stores the received Long in scrollEvents under the bound item's key, then refreshes the
 * countdown for the pending holder.
 */
package app.post

import com.solranor.humuus.post.BasePostFragment
import kotlin.jvm.internal.Ref

class PlaybackPositionSaver(private val fragment: BasePostFragment, private val holder: VideoMuteViewHolder, private val wannaPlayVideoHolder: Ref.ObjectRef<VideoMuteViewHolder>) : Function1<Long, Unit> {
    override fun invoke(it: Long) {
        // itemList must be set on the binding, because the !! throws when it is null.
        fragment.getViewModel().scrollEvents[holder.binding.itemList!!.key] = it
        fragment.updateCountdown(wannaPlayVideoHolder.element, holder.binding)
    }
}
