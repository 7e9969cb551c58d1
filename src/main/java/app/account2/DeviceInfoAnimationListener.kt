/*
 * Moves DeviceInfoFragment's bottom card, and optionally fades its recycler list, from a
 * ValueAnimator's Float value on each frame.
 */
package app.account2

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.solranor.humuus.sign.DeviceInfoFragment
import com.solranor.imgs.R

class DeviceInfoAnimationListener(
    val animator: ValueAnimator,
    val called: Any,
    val fragment: DeviceInfoFragment,
    val showRecycler: Boolean,
    val translationDistance: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Reads the value from the stored animator, not from the animation argument, and assumes a
        // float animator. The fragment's view must exist, or !! throws.
        val animatedValue = animator.animatedValue as Float
        if (showRecycler) {
            val fragment = fragment
            fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).setAlpha(animatedValue)
        }
        val fragment2 = fragment
        // At value 0 the card is offset by the full distance, and at 1 it is in place. For
        // example, 0.25 with a distance of 400 gives 300.
        fragment2.view!!.findViewById<MaterialCardView>(R.id.bottomCardView)
            .setTranslationY((1 - animatedValue) * translationDistance)
    }
}
