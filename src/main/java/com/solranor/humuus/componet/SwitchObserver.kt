/*
 * Adapts one Observer class to many screens. Each public constructor stores a numeric kind beside
 * its target, and onChanged switches on that kind to cast the target and the emitted value back to
 * concrete types and update that screen. The value's type is checked only by the cast inside each
 * branch, so a source emitting another type, or null where a non-null type is cast, fails at that
 * cast when the value arrives. Kind 0 feeds a MappedLiveData instead of a view. Several branches
 * call requireView, which throws if the fragment has no view when a value arrives.
 */
package com.solranor.humuus.componet

import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.solranor.humuus.contact.BaseContactFragment
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.input.VerticalInputFragment
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.humuus.post.BasePostFragment
import com.solranor.humuus.post.FavoritePostPreviewFragment
import com.solranor.humuus.publish.PostPublishFragment
import com.solranor.humuus.setting.notification.NotificationOptionFragment
import com.solranor.humuus.sign.BaseInputEmailFragment
import com.solranor.humuus.sign.BaseSignInputTextFragment
import com.solranor.humuus.sign.SwitchAccountFragment
import com.solranor.humuus.sign.VerifySignUpCode4SignUpFragment
import com.solranor.imgs.R
import app.base.ui.MainActivityHolder
import app.model.PageResult
import app.post.FragmentPostList
import app.post.IsTextViewPredicate
import app.util2.findChildView
import app.util2.hasText
import app.util2.hideKeyboard
import app.util2.updateLoadStateDefault
import notification.NotificationValue

/**
 * kind selects the branch in onChanged and target is held as Any; the private constructor keeps
 * the two paired, so a new target type needs both a constructor and a matching when branch.
 */
class SwitchObserver<T> private constructor(private val kind: Int, private val target: Any) : Observer<T> {

    constructor(target: MappedLiveData<*>) : this(0, target)
    constructor(target: BaseContactFragment) : this(1, target)
    constructor(target: HomeFragment) : this(2, target)
    constructor(target: VerticalInputFragment) : this(3, target)
    constructor(target: NotificationCenterFragment) : this(4, target)
    constructor(target: BasePostFragment) : this(5, target)
    constructor(target: FavoritePostPreviewFragment) : this(7, target)
    constructor(target: PostPublishFragment) : this(8, target)
    constructor(target: NotificationOptionFragment) : this(9, target)
    constructor(target: BaseInputEmailFragment) : this(10, target)
    constructor(target: BaseSignInputTextFragment) : this(11, target)
    constructor(target: SwitchAccountFragment) : this(12, target)
    constructor(target: VerifySignUpCode4SignUpFragment) : this(13, target)
    /**
     * Kinds 0 to 13 are each used once, out of declaration order: FragmentPostList takes 6,
     * between BasePostFragment's 5 and FavoritePostPreviewFragment's 7.
     */
    constructor(target: FragmentPostList) : this(6, target)

    override fun onChanged(value: T) {
        when (kind) {
            2 -> (target as HomeFragment).let {
                val notification = value as NotificationValue
                val badge = it.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
                    .getOrCreateBadge(R.id.notificationTab)
                // Example: count 3 shows a badge reading 3; count 0 with weak true shows a
                // numberless badge; count 0 with weak false hides it. A count above zero wins over
                // weak.
                if (notification.count > 0) {
                    badge.setNumber(notification.count)
                    badge.setVisible(true)
                } else if (notification.weak) {
                    badge.clearNumber()
                    badge.setVisible(true)
                } else {
                    badge.setVisible(false)
                }
            }
            4 -> (target as NotificationCenterFragment).let {
                // The value must be a non-null Boolean, and null fails at the cast; kind 5 below
                // does the same for BasePostFragment.
                setWaitingShown(value as Boolean, it.childFragmentManager)
            }
            3 -> (target as VerticalInputFragment).let {
                // A non-null String is required here, unlike kind 11, which accepts null; the
                // card's selected state follows hasText on each change.
                val hasText = (value as String).hasText()
                it.requireView().findViewById<MaterialCardView>(R.id.cardView).isSelected = hasText
            }
            1 -> (target as BaseContactFragment).let {
                @Suppress("UNCHECKED_CAST")
                it.updateList(value as PageResult<Any>?)
            }
            7 -> (target as FavoritePostPreviewFragment).let {
                // Nothing happens when previewFrame is null or holds no child matching
                // IsTextViewPredicate; a null value sets null text.
                it.previewFrame?.findChildView(IsTextViewPredicate)
                    ?.let { tv -> (tv as TextView).text = value as String? }
            }
            6 -> (target as FragmentPostList).let {
                @Suppress("UNCHECKED_CAST")
                val items = value as PageResult<Any>
                // The page result must be non-null; its load state is applied to the adapter
                // first, then only its items list is submitted.
                it.adapter.updateLoadStateDefault(items)
                it.adapter.submitItems(items.items)
            }
            5 -> (target as BasePostFragment).let {
                setWaitingShown(value as Boolean, it.childFragmentManager)
            }
            // otherValue is stored even when the combiner returns null. A null result leaves the
            // previously emitted value in place.
            0 -> (target as MappedLiveData<T>).let {
                it.otherValue = value
                // The combiner receives this observer's new value first and the MappedLiveData's
                // latestValue second.
                val mapped = it.combiner(value, it.latestValue)
                if (mapped != null) {
                    it.value = mapped
                }
            }
            8 -> (target as PostPublishFragment).let {
                val set = value as Set<*>
                val viewModel = it.publishViewModel
                val size = set.size
                // Only the set's size is used; markItem gets a copy of its current item rather
                // than an in-place change.
                val item = viewModel.markItem.value
                // Nothing changes while markItem is null. An empty set clears the label and shows
                // the arrow. A set of 2 gives "2 " followed by the people string.
                if (item != null) {
                    viewModel.markItem.value = if (size <= 0) {
                        item.copy(subTitle = null, arrow = true)
                    } else {
                        item.copy(
                            subTitle = "$size ${MainActivityHolder.mainActivity?.getString(R.string.humuus_people)}",
                            arrow = false
                        )
                    }
                }
            }
            9 -> (target as NotificationOptionFragment).let {
                // The progress bar is hidden once a non-null list arrives; a null value leaves the
                // bar as it is and is still handed to submitList.
                if (value != null) {
                    it.requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
                }
                @Suppress("UNCHECKED_CAST")
                it.adapter.submitList(value as List<Nothing>?)
            }
            10 -> (target as BaseInputEmailFragment).let {
                // Null and false both leave the keyboard alone; only true hides it.
                val handled = value as Boolean?
                if (handled == true) {
                    it.requireActivity().hideKeyboard()
                }
            }
            11 -> (target as BaseSignInputTextFragment).let {
                val hasText = (value as String?).hasText()
                it.getCardView()?.isSelected = hasText
            }
            12 -> (target as SwitchAccountFragment).let {
                // The logged-accounts header always comes first; a null value yields a list
                // holding only that header, and two accounts give three entries.
                val list = arrayListOf<Any>()
                list.add(TextHolderItem(R.string.humuus_accounts_logged))
                if (value != null) {
                    value as List<TextHolderItem>
                    list.addAll(value)
                }
                it.adapterLazy.value.submitList(list)
            }
            13 -> (target as VerifySignUpCode4SignUpFragment).let {
                val pending = value as Boolean
                // A null value fails at the non-null Boolean cast; otherwise it sets the submit
                // button's pending flag.
                it.requireView().findViewById<HumuusImageButton>(R.id.submitButton).pending = pending
            }
        }
    }
}
