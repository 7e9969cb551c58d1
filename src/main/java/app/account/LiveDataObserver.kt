/*
 * Routes each LiveData change to one of sixteen screen-specific handlers, chosen by an integer
 * kind fixed when the observer is built. Each public constructor pairs one target type with one
 * kind, and the private constructor is the only other way in, so the cast at the top of each
 * branch matches what was passed. The handlers refresh toolbars, toggle views, fill adapters,
 * apply bindings, start animations or recompute a combined value on their target. Most of them
 * look views up through the target's view with !!, so they must run only while that view exists,
 * or they throw.
 */
package app.account

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.updatePadding
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ValueAnimatorHolder
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.solranor.humuus.account.BaseAccountDetailFragment
import com.solranor.humuus.account.PersonalFragment
import com.solranor.humuus.componet.CombinedLiveData
import com.solranor.humuus.componet.setWaitingShown
import com.solranor.humuus.contact.SearchAccountFragment
import com.solranor.humuus.credential.CredentialListFragment
import com.solranor.humuus.input.HorizontalInputFragment
import com.solranor.humuus.location.LocationSelectFragment
import com.solranor.humuus.member.NearbyFragment
import com.solranor.humuus.publish.MarkListSheet
import com.solranor.humuus.report.ReportDetailFragment
import com.solranor.humuus.sign.BasePasswordFragment
import com.solranor.humuus.sign.BaseVerificationCodeFragment
import com.solranor.humuus.sign.DeviceInfoFragment
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaListFragment
import com.solranor.verticalwidget.VerticalMaterialButton
import gallery.MediaItemViewHolder
import app.post.TopicPostPreviewViewModel
import app.model.PageResult
import contact.AccountHolderItem
import app.model.PublishingPostProgress
import app.util2.hideKeyboard
import app.util2.updateLoadStateDefault

class LiveDataObserver : Observer<Any?> {
    /**
     * Each constructor fixes the number that onChanged switches on, and that number must stay in
     * step with the branch order; for example, a MediaListFragment gets kind 14 and lands in the
     * branch that casts to MediaListFragment.
     */
    constructor(target: BaseAccountDetailFragment) : this(0, target)
    constructor(target: PersonalFragment) : this(1, target)
    constructor(target: CombinedLiveData) : this(2, target)
    constructor(target: SearchAccountFragment) : this(3, target)
    constructor(target: CredentialListFragment) : this(4, target)
    constructor(target: HorizontalInputFragment) : this(5, target)
    constructor(target: LocationSelectFragment) : this(6, target)
    constructor(target: NearbyFragment) : this(7, target)
    constructor(target: TopicPostPreviewViewModel) : this(8, target)
    constructor(target: MarkListSheet) : this(9, target)
    constructor(target: ReportDetailFragment) : this(10, target)
    constructor(target: BasePasswordFragment) : this(11, target)
    constructor(target: BaseVerificationCodeFragment) : this(12, target)
    constructor(target: DeviceInfoFragment) : this(13, target)
    constructor(target: MediaListFragment) : this(14, target)
    constructor(target: MediaItemViewHolder) : this(15, target)

    /**
     * Selects the branch in onChanged; kind 15 has no branch of its own and falls into the else
     * case.
     */
    val kind: Int
    /**
     * Held as Any and cast back in onChanged; the observer keeps a strong reference to it for as
     * long as the observer itself is reachable.
     */
    val target: Any

    /**
     * Kept private so no kind can be paired with a target of the wrong type from outside.
     */
    private constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    /**
     * The value arrives untyped, and each branch casts it to the type its LiveData carries, so a
     * value of another type throws a ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            // Ignores the value and only reapplies the fragment's current toolbar color.
            0 -> run {
                val fragment = target as BaseAccountDetailFragment
                fragment.updateToolbar(fragment.toolbarColor)
            }

            1 -> run {
                val fragment = target as PersonalFragment
                fragment.updateToolbar(fragment.toolbarColor)
            }

            // Stores the value as the third source, then recomputes with the latest first and
            // second values; a null result leaves the combined value untouched, so only non-null
            // results are published.
            2 -> run {
                val liveData = target as CombinedLiveData
                liveData.thirdValue = value
                val combined = liveData.combine.invoke(liveData.firstValue, liveData.secondValue, value)
                if (combined != null) {
                    liveData.value = combined
                }
            }

            // Only an explicit false shows the list; true and null both hide it and show the topic
            // button.
            3 -> run {
                val fragment = target as SearchAccountFragment
                val flag = value as Boolean?
                if (flag == false) {
                    fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.VISIBLE
                    fragment.view?.findViewById<VerticalMaterialButton>(R.id.topicButton)!!.visibility =
                        View.GONE
                } else {
                    fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.GONE
                    fragment.view?.findViewById<VerticalMaterialButton>(R.id.topicButton)!!.visibility =
                        View.VISIBLE
                }
            }

            4 -> run {
                val fragment = target as CredentialListFragment
                // The cast is to a non-null Boolean, so a null value throws here.
                val waiting = value as Boolean
                val booleanValue = waiting
                val childFragmentManager: FragmentManager = fragment.childFragmentManager
                setWaitingShown(booleanValue, childFragmentManager, "waiting")
            }

            // A value of 1 makes the card wrap its content with no weight; any other value, null
            // included, gives it width 0 and weight 1 so it fills the remaining row space, and
            // leaves its height as it was.
            5 -> run {
                val fragment = target as HorizontalInputFragment
                val integer = value as Int?
                val params =
                    fragment.view?.findViewById<MaterialCardView>(R.id.cardView)!!.layoutParams as LinearLayout.LayoutParams
                if (integer == 1) {
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    params.weight = 0.0f
                    fragment.view?.findViewById<TextInputEditText>(R.id.input)!!.gravity = Gravity.CENTER_VERTICAL
                } else {
                    params.width = 0
                    params.weight = 1.0f
                    fragment.view?.findViewById<TextInputEditText>(R.id.input)!!.gravity = Gravity.NO_GRAVITY
                }
                // requestLayout travels up through the parents, so the card's edited layout params
                // take effect in the next layout pass.
                fragment.view?.findViewById<TextInputEditText>(R.id.input)!!.requestLayout()
            }

            6 -> run {
                val fragment = target as LocationSelectFragment
                val mapVisible = value as Boolean?
                val binding = fragment.binding
                binding.setEnabled(mapVisible)
                val viewDataBinding: ViewDataBinding = fragment.binding
                // Applies the enabled change now instead of waiting for the next frame.
                viewDataBinding.executePendingBindings()
            }

            7 -> run {
                val fragment = target as NearbyFragment
                @Suppress("UNCHECKED_CAST")
                val pageResult = value as PageResult<AccountHolderItem>
                // Items and load state go to the adapter first; the RecyclerView gets the adapter
                // only on the first page, and later pages reuse the one already attached.
                fragment.adapter.submitItems(pageResult.items)
                fragment.adapter.updateLoadStateDefault(pageResult)
                if (fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter == null) {
                    fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = fragment.adapter
                }
            }

            8 -> run {
                val viewModel = target as TopicPostPreviewViewModel
                val postProgress = value as PublishingPostProgress
                // This is an exact float comparison, so only a progress of exactly 1.0f triggers a
                // refresh; 0.999f does not.
                if (postProgress.progress == 1.0f) {
                    viewModel.refresh()
                }
            }

            9 -> run {
                val sheet = target as MarkListSheet
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Nothing>?
                sheet.adapter.submitList(list)
                if (sheet.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter == null) {
                    sheet.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = sheet.adapter
                }
            }

            10 -> run {
                val fragment = target as ReportDetailFragment
                val waiting = value as Boolean
                val booleanValue = waiting
                val childFragmentManager: FragmentManager = fragment.childFragmentManager
                // Same as kind 4, but without the "waiting" tag argument.
                setWaitingShown(booleanValue, childFragmentManager)
            }

            11 -> run {
                val fragment = target as BasePasswordFragment
                val flag = value as Boolean?
                if (flag == true) {
                    val activity: FragmentActivity = fragment.requireActivity()
                    activity.hideKeyboard()
                }
                fragment.updateSubmitPending()
            }

            12 -> run {
                val fragment = target as BaseVerificationCodeFragment
                // Ignores the value; only the buttons' visibility is recomputed.
                fragment.updateButtonsVisibility()
            }

            13 -> run {
                val fragment = target as DeviceInfoFragment
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Nothing>?
                fragment.adapter.submitList(list)
                if (fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter == null) {
                    fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = fragment.adapter
                }
                // The list and card are revealed only once the device's language, which the
                // device info sent on start carries, is known. At that point the list must be
                // non-null, or the !! throws.
                if (fragment.viewModel.languageStateLive.value != null) {
                    // Only a non-empty list makes the RecyclerView opaque; the bottom card slides
                    // into place either way.
                    if (list!!.isNotEmpty()) {
                        fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.alpha = 1.0f
                    }
                    fragment.view?.findViewById<MaterialCardView>(R.id.bottomCardView)!!.translationY = 0.0f
                }
            }

            // Slides the selected strip into view when the list has items, and down by
            // bottomBarHeight when the list is null or empty.
            14 -> run {
                val fragment = target as MediaListFragment
                val collection = value as List<*>?
                val previous = fragment.animator
                val oldTranslation: Float
                val newTranslation: Float
                val oppositeTranslation: Float
                val newMargin: Int
                // Cancels any running animator before translationY is read, so the new animation
                // starts from wherever the strip stopped.
                if (previous != null) {
                    if (previous.isRunning) {
                        previous.cancel()
                    }
                    fragment.animator = null
                }
                oldTranslation = fragment.selectedStrip.translationY
                // An empty list counts the same as null here.
                if (collection.isNullOrEmpty()) {
                    newTranslation = fragment.bottomBarHeight.toFloat()
                    newMargin = fragment.defaultBottomPadding
                    oppositeTranslation = 0.0f
                } else {
                    newTranslation = 0.0f
                    oppositeTranslation = fragment.bottomBarHeight.toFloat()
                    newMargin = fragment.bottomBarHeight
                }
                val binding = fragment.binding
                // The padding changes at once and is not animated with the strip.
                binding.recyclerView.updatePadding(bottom = newMargin)
                if (oldTranslation != newTranslation) {
                    // For example, with bottomBarHeight 120 and the strip stopped at 30, hiding it
                    // gives 200 × 90 / 120 = 150 ms, while showing it gives 200 × 30 / 120 = 50
                    // ms.
                    val animator: ValueAnimator =
                        android.animation.ValueAnimator.ofFloat(oldTranslation, newTranslation)
                    animator.addUpdateListener(ValueAnimatorHolder(fragment))
                    // scale the duration by the part of the full distance that is left to go
                    animator.duration =
                        (200 * Math.abs(newTranslation - oldTranslation) / Math.abs(newTranslation - oppositeTranslation)).toLong()
                    animator.start()
                    // Stored so the next change can cancel it.
                    fragment.animator = animator
                }
            }

            else -> run {
                // The checkable cover (not the check box, which stays the pick control) is shown
                // only for unselected items, and only when the value is true or the box is marked
                // always visible.
                val holder = target as MediaItemViewHolder
                // A null value counts as false.
                val flag = value as Boolean?
                holder.binding.checkableCover.visibility =
                    if (!holder.selected && (flag == true || holder.binding.checkbox.alwaysVisible)) View.VISIBLE else View.GONE
            }
        }
    }
}
