/*
 * Routes change notifications from observed values to one of fifteen screen or view-model targets,
 * using a single Observer class for all of them. Each secondary constructor pairs its target with
 * an integer kind, and onChanged uses that kind to cast both the target and the incoming value
 * before running that target's update. The updates include sizing a fragment's count and button
 * rows, toggling waiting dialogs and progress bars, rebuilding account pages, and wiring
 * image-editor gestures. Kinds 4, 6, 7, 9, 10, 13 and 14 cast the value to a non-null type, so a
 * null value throws there. Most branches call requireView, so the fragment's view must exist when
 * a change arrives.
 */
package app.account

import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.forEach
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.account.BaseAccountDetailFragment
import com.solranor.humuus.account.PersonalSettingFragment
import androidx.core.widget.ContentLoadingProgressBar
import com.solranor.humuus.componet.DisInterceptNestedScrollView
import com.solranor.humuus.componet.setWaitingShown as setWaitingShownDefaults
import com.solranor.humuus.discovery.DiscoveryFragment
import com.solranor.humuus.input.VerticalInputFragment
import com.solranor.humuus.location.LocationSelectFragment
import com.solranor.humuus.member.MemberCenterFragment
import com.solranor.humuus.setting.HomeSettingFragment
import com.solranor.humuus.setting.security.TrustDeviceFragment
import com.solranor.humuus.sign.BaseVerificationCodeFragment
import com.solranor.humuus.sign.VerifySignUpCode4SignUpFragment
import com.solranor.imgs.R
import com.solranor.media.edit.ImageSizeEditFragment
import com.solranor.media.edit.ImageSizeEditor
import com.solranor.media.gallery.MediaListFragment
import com.solranor.refreshloadmorelayout.RefreshLayout
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import app.imageedit.Image
import app.imageedit.ImageGestureListener
import app.imageedit.ImageScaleListener
import app.post.AccountListViewModel
import app.post.CommentMenuViewModel
import publish.GestureTouchListener
import contact.AccountHolderItem
import contact.ContactWithRecommendViewModelDelegate
import kotlin.math.max
import app.model.AccountSimpleBo
import app.model.PageResult
import account.store.AccountRepository
import setting.security.RefreshViewModelAction
import app.util2.findChildView
import app.util2.hideKeyboard
import app.util2.updateLoadStateDefault
import app.post.util.DiscoveryRefreshListener

/**
 * The primary constructor is private, so kind and target can only be set through the typed
 * constructors below, which keeps each kind matched to the target type its branch casts to.
 */
class ObserverDispatcher private constructor(
    val kind: Int,
    val target: Any
) : Observer<Any?> {
    /**
     * The number passed here selects the onChanged branch; kind 14 has no explicit branch and is
     * handled by the else arm.
     */
    constructor(target: BaseAccountDetailFragment) : this(0, target)
    constructor(target: PersonalSettingFragment) : this(1, target)
    constructor(target: ContactWithRecommendViewModelDelegate) : this(2, target)
    constructor(target: DiscoveryFragment) : this(3, target)
    constructor(target: VerticalInputFragment) : this(4, target)
    constructor(target: LocationSelectFragment) : this(5, target)
    constructor(target: MemberCenterFragment) : this(6, target)
    constructor(target: AccountListViewModel) : this(7, target)
    constructor(target: CommentMenuViewModel) : this(8, target)
    constructor(target: HomeSettingFragment) : this(9, target)
    constructor(target: TrustDeviceFragment) : this(10, target)
    constructor(target: BaseVerificationCodeFragment) : this(11, target)
    constructor(target: VerifySignUpCode4SignUpFragment) : this(12, target)
    constructor(target: ImageSizeEditFragment) : this(13, target)
    constructor(target: MediaListFragment) : this(14, target)

    /**
     * Each branch trusts the cast for its kind; kinds 0, 3, 8 and 11 make no use of the value
     * beyond at most casting it, and treat the notification only as a trigger.
     */
    override fun onChanged(value: Any?) {
        when(kind) {
            0 -> {
                val targetFragment = target as BaseAccountDetailFragment
                val shown = value as Boolean?
                targetFragment.refreshContent()
                // resize button and messages evenly
                val measureSpecFull =
                    View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.UNSPECIFIED)
                // This runs after refreshContent, so the sizes measured here reflect whatever that
                // call changed; both rows are set to WRAP_CONTENT first so their children can be
                // measured at natural height.
                val count = targetFragment.requireView().findViewById<LinearLayout>(R.id.countContainer)
                count.layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

                val action = targetFragment.requireView().findViewById<LinearLayout>(R.id.buttonContainer)
                action.layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

                // The first child seeds the tallest-child search, so the count row is expected to
                // have at least one child.
                var maxCountView: View = count.getChildAt(0)
                // The total starts from the row's own vertical padding plus its own vertical
                // margins, if its params carry margins.
                var maxCountItemHeight: Int = count.paddingTop + count.paddingBottom +
                        count.layoutParams.let {
                            if (it is ViewGroup.MarginLayoutParams) {
                                it.topMargin + it.bottomMargin
                            } else {
                                0
                            }
                        }

                // Each child is briefly unweighted and wrap-height so the UNSPECIFIED measure
                // gives its natural height; weight 1 and height 0 are restored afterwards so the
                // children split the row evenly at layout.
                count.forEach {
                    val heightAndMargin: LinearLayout.LayoutParams = it.layoutParams as LinearLayout.LayoutParams
                    heightAndMargin.weight = 0F
                    heightAndMargin.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.measure(measureSpecFull, measureSpecFull)
                    if (maxCountView.measuredHeight < it.measuredHeight) {
                        maxCountView = it
                    }

                    maxCountItemHeight += (it.layoutParams.let {
                        if (it is ViewGroup.MarginLayoutParams) {
                            it.topMargin + it.bottomMargin
                        } else {
                            0
                        }
                    })

                    heightAndMargin.weight = 1F
                    heightAndMargin.height = 0
                }

                // For example, padding and margins totalling 20 and a tallest child of 40 give 20
                // + 40 * 3 = 140.
                val countMax = maxCountItemHeight + maxCountView.measuredHeight * 3

                var count2Max = 0
                var buttonCount = 0
                // The search seeds with the first visible child, falling back to the first child
                // if every child is GONE.
                var imageButton: View = action.findChildView { it.visibility != View.GONE }
                    ?: action.getChildAt(0)
                var maxCounts2 = action.paddingTop + action.paddingBottom +
                        action.layoutParams.let {
                            if (it is ViewGroup.MarginLayoutParams) {
                                it.topMargin + it.bottomMargin
                            } else {
                                0
                            }
                        }
                // GONE children are skipped entirely: they are not measured, add no margins and
                // are not counted as buttons.
                action.forEach {
                    if (it.visibility != View.GONE) {
                        val heightAndMargin: LinearLayout.LayoutParams =
                            it.layoutParams as LinearLayout.LayoutParams
                        heightAndMargin.weight = 0F
                        heightAndMargin.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        it.measure(measureSpecFull, measureSpecFull)
                        if (it.measuredHeight > imageButton.measuredHeight) {
                            imageButton = it
                        }
                        maxCounts2 += (it.layoutParams.let {
                            if (it is ViewGroup.MarginLayoutParams) {
                                it.topMargin + it.bottomMargin
                            } else {
                                0
                            }
                        })

                        // The view with id imageButton keeps weight 0 and its wrap height, which
                        // is stored in count2Max; every other visible child is counted and
                        // weighted to share the remaining height.
                        if (it.id != R.id.imageButton) {
                            buttonCount++
                            heightAndMargin.weight = 1F
                            heightAndMargin.height = 0
                        } else {
                            count2Max = it.measuredHeight
                        }
                    }
                }

                // every weighted button gets the height of the tallest one
                val count2MaxHeight =
                    imageButton.measuredHeight * buttonCount +
                            count2Max +
                            maxCounts2

                // MATCH_PARENT is set only after all measuring so that both rows fill the height
                // chosen below and their weighted children divide it.
                count.layoutParams!!.height = ViewGroup.LayoutParams.MATCH_PARENT
                action.layoutParams!!.height = ViewGroup.LayoutParams.MATCH_PARENT
                // For example, a tallest child of 48 with two weighted buttons, an image button of
                // 30 and 16 of padding and margins gives 48 * 2 + 30 + 16 = 142, and max(142, 140)
                // picks 142.
                val targetHeight = max(count2MaxHeight, countMax)

                val messageContainer =
                    targetFragment.requireView().findViewById<LinearLayout>(R.id.messageContainer)
                val realMessageContainerHeight =
                    targetHeight + messageContainer.paddingTop + messageContainer.paddingBottom
                // The message container, the horizontal scroll view and the message view all get
                // the same height: the target height plus the message container's vertical
                // padding.
                messageContainer.layoutParams!!.height = realMessageContainerHeight
                targetFragment.requireView().findViewById<HorizontalScrollView>(R.id.horizontalScrollView).layoutParams!!.height =
                    realMessageContainerHeight
                targetFragment.requireView()
                    .findViewById<DisInterceptNestedScrollView>(R.id.messageView).layoutParams!!.height =
                    realMessageContainerHeight

                // Each child is asked to lay out again so the weight and height values restored
                // above take effect.
                targetFragment.requireView().findViewById<ViewGroup>(R.id.countContainer).forEach {
                    it.requestLayout()
                }
                targetFragment.requireView().findViewById<ViewGroup>(R.id.buttonContainer).forEach {
                    it.requestLayout()
                }
            }
            // A null value counts as false, so the waiting indicator is hidden.
            1 -> {
                val targetFragment = target as PersonalSettingFragment
                val shown = value as Boolean?
                setWaitingShownDefaults(
                    shown == true,
                    targetFragment.childFragmentManager
                )
            }
            // When a successful page reports no more items, the delegate switches to
            // recommend-only; if that page has fewer than 11 items and the contact repository is
            // null or has no paged state yet, one more load starts at once. For example, 8 items
            // with hasMore false and no paged state triggers performLoadMore.
            2 -> {
                val targetFragment = target as ContactWithRecommendViewModelDelegate
                val it = value as PageResult<*>?
                if (it is PageResult.Success) {
                    if (!it.hasMore) {
                        targetFragment.recommendOnly = true
                        if (it.items.size < 11 && targetFragment.contactRepository?.pagedStateData?.value == null) {
                            targetFragment.performLoadMore()
                        }
                    }
                }
                // reload runs on every change, including null and non-success values.
                targetFragment.reload()
            }
            // Each change re-enables refreshing, installs a new DiscoveryRefreshListener and ends
            // any refresh in progress.
            3 -> {
                val targetFragment = target as DiscoveryFragment
                val it = value as PageResult<*>?
                targetFragment.requireView().findViewById<RefreshLayout>(R.id.refresher)
                    .setRefreshEnable(true)
                targetFragment.requireView().findViewById<RefreshLayout>(R.id.refresher)
                    .setRefreshListener(DiscoveryRefreshListener(targetFragment))
                targetFragment.requireView().findViewById<RefreshLayout>(R.id.refresher)
                    .finishRefresh()
            }
            4 -> {
                val targetFragment = target as VerticalInputFragment
                val it = value as Int
                // Only positive values other than Int.MAX_VALUE change the max line count; 0,
                // negatives and Int.MAX_VALUE leave the current limit in place.
                if (it > 0 && it != Int.MAX_VALUE) {
                    targetFragment.requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input)
                        .setMaxLine(it)
                }
            }
            5 -> {
                val targetFragment = target as LocationSelectFragment
                val it = value as Boolean?
                targetFragment.binding.setEnabled(it)
                targetFragment.binding.executePendingBindings()
            }
            // Same as kind 1 except that the value must be non-null.
            6 -> {
                val targetFragment = target as MemberCenterFragment
                val it = value as Boolean
                setWaitingShownDefaults(it, targetFragment.childFragmentManager)
            }
            // Each account in the page becomes one holder item, in order and one-for-one, and the
            // rebuilt page is written back to accounts.
            7 -> {
                val targetFragment = target as AccountListViewModel
                @Suppress("UNCHECKED_CAST")
                val newList = value as PageResult<AccountSimpleBo>
                val distinctData = ArrayList<AccountHolderItem>()
                newList.items.forEach {
                    // Relationship is read as bit flags, with null treated as 0: bit 2 marks
                    // followed and bit 1024 marks applied. For example, 1026 sets both, which
                    // gives the applying label and a selected button.
                    val followedNow = ((it.relationship ?: 0) and 2) > 0
                    val applied = ((it.relationship ?: 0) and 1024) > 0
                    distinctData.add(
                        AccountHolderItem.fromAccount(
                            it,
                            true, buttonLabelRes = if (it.accountId != AccountRepository.getPrimaryAccount()?.accountID) {
                                if (applied) {
                                    R.string.humuus_applying
                                } else if (followedNow) {
                                    R.string.humuus_unfollow
                                } else {
                                    R.string.humuus_follow
                                }
                            } else {
                                0
                            }, buttonSelected = followedNow || applied
                        )
                    )
                }
                targetFragment.accounts.value = newList.withItems(distinctData)
            }
            // The value is ignored; any change rebuilds the menu list.
            8 -> {
                val targetFragment = target as CommentMenuViewModel
                targetFragment.rebuildList()
            }
            // Same as kind 1 except that the value must be non-null.
            9 -> {
                val targetFragment = target as HomeSettingFragment
                val shown = value as Boolean
                setWaitingShownDefaults(shown, targetFragment.childFragmentManager)
            }
            // The load state is updated before the items are submitted; the adapter and its
            // end-reached action are attached only when the list has no adapter yet, so later
            // changes reuse them.
            10 -> {
                val targetFragment = target as TrustDeviceFragment
                val it = value as PageResult<*>
                targetFragment.adapter.updateLoadStateDefault(it)
                @Suppress("UNCHECKED_CAST")
                targetFragment.adapter.submitItems(it.items as List<Any>)
                val recyclerView =
                    targetFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                if (recyclerView.adapter == null) {
                    targetFragment.requireView()
                        .findViewById<RecyclerView>(R.id.recyclerView).adapter =
                        targetFragment.adapter
                    targetFragment.adapter.endReachedAction =
                        RefreshViewModelAction(targetFragment)
                }
            }
            // Any change, whatever its value, refreshes the warning.
            11 -> {
                val targetFragment = target as BaseVerificationCodeFragment
                targetFragment.updateWarning()
            }
            // Only true hides the keyboard; false and null do nothing.
            12 -> {
                val targetFragment = target as VerifySignUpCode4SignUpFragment
                val it = value as Boolean?
                if (it == true) {
                    targetFragment.requireActivity().hideKeyboard()
                }
            }
            13 -> {
                val targetFragment = target as ImageSizeEditFragment
                @Suppress("UNCHECKED_CAST")
                val images = value as List<Image>
                // With 0 or 1 images the selector is hidden and the list is not submitted; with 2
                // or more it is shown, updated, and given the adapter if it has none.
                if (images.size < 2) {
                    targetFragment.requireView().findViewById<RecyclerView>(R.id.imagesSelector).visibility =
                        View.GONE
                } else {
                    targetFragment.requireView().findViewById<RecyclerView>(R.id.imagesSelector).visibility =
                        View.VISIBLE
                    targetFragment.adapter.submitList(images)
                    if (targetFragment.requireView().findViewById<RecyclerView>(R.id.imagesSelector).adapter == null) {
                        targetFragment.requireView()
                            .findViewById<RecyclerView>(R.id.imagesSelector).adapter =
                            targetFragment.adapter
                    }
                }
                // The first selected image becomes the editor's state, and new scale and gesture
                // detectors are wired to it on each change; with no selected image the editor is
                // left as it was.
                val currentSelectedImage = images.find { it.selected }
                if (currentSelectedImage != null) {
                    val imageSizeEditor =
                        targetFragment.requireView().findViewById<ImageSizeEditor>(R.id.sizeEditor)
                    imageSizeEditor.imageState = currentSelectedImage
                    val sScaleDetector =
                        ScaleGestureDetector(
                            imageSizeEditor.context,
                            ImageScaleListener(
                                imageSizeEditor
                            )
                        )
                    val sGestureDetector =
                        GestureDetector(
                            imageSizeEditor.context,
                            ImageGestureListener(imageSizeEditor)
                        )
                    imageSizeEditor.setOnTouchListener(
                        GestureTouchListener(
                            imageSizeEditor,
                            sScaleDetector,
                            sGestureDetector
                        )
                    )
                    imageSizeEditor.invalidate()
                }
            }
            else -> {
                // True shows the progress bar and false hides it; the else arm also catches any
                // kind outside 0 to 13, but only the kind-14 constructor builds such an observer.
                val targetFragment = target as MediaListFragment
                val it = value as Boolean
                if (it) {
                    targetFragment.requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).show()
                } else {
                    targetFragment.requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
                }
            }
        }
    }
}
