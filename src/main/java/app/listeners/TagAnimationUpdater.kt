/*
 * Forwards each frame of a ValueAnimator to one of three targets, chosen by the kind fixed in the
 * matching constructor: a ToggleAnimator, the tag views of a TagContainer, or a
 * VideoMuteViewHolder's root view.
 */
package app.listeners

import android.animation.ValueAnimator
import android.view.View
import app.post.VideoMuteViewHolder
import com.solranor.humuus.componet.tag.TagContainer
import com.solranor.humuus.componet.tag.TagView

class TagAnimationUpdater private constructor(val kind:Int, val target:Any) : ValueAnimator.AnimatorUpdateListener {
    constructor(b: ToggleAnimator) : this(0, b)
    constructor(b: TagContainer) : this(1, b)
    constructor(b: VideoMuteViewHolder) : this(2, b)
    override fun onAnimationUpdate(animation: ValueAnimator) {
    if(0 == kind) {
        val animator = target as ToggleAnimator
        animator.applyAnimatedValue(animation.animatedValue as Float?)
    }else if(1 == kind){
        val container = target as TagContainer
        val alpha = animation.animatedValue as Float
        // One value drives alpha and both scales, so 0.5 draws each tag at half opacity and size;
        // indexes with no child view give null and are skipped.
        for (i in 0 until container.tags.size) {
            val tagView = container.getChildAt(i)as TagView?
            tagView?.alpha = alpha
            tagView?.scaleX = alpha
            tagView?.scaleY = alpha
        }
    }else if(2 == kind){
            val b = target as VideoMuteViewHolder
            val alpha = animation.animatedValue as Float
            b.binding.root.alpha = alpha
            // Makes the root visible on the first frame so a fade-in from a hidden view shows.
            if (b.binding.root.visibility != View.VISIBLE) b.binding.root.visibility =
                    View.VISIBLE
     }
  }
}
