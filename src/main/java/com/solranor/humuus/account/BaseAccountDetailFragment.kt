/*
 * Runs an account detail screen with a collapsing header. The screen has a cover image sized from
 * the screen width, optional tabs paged by ViewPager2, and a horizontal list of suggested
 * accounts. Subclasses supply the view model, the tab fragments and the content refresh.
 * onActivityCreated wires the toolbar, tabs and LiveData observers. onResume and onPause add and
 * remove the app bar offset listener. That listener rewrites toolbarColor and isLightStatusBar,
 * which updateToolbar, tintMenuIcons and onResume then read. Share requests open a chat picker
 * sheet, and its selection and result callbacks return here to update the view model and start a
 * WeChat share.
 */
package com.solranor.humuus.account

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.chat.ShareChatListSheet
import com.solranor.humuus.componet.DrawableSpan
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.mediaviewer.MediaViewerController
import com.solranor.imgs.R
import app.account.AccountRecommendAdapter
import app.account.AccountTab
import app.account.BaseAccountDetailViewModel
import app.account.ClickHandler
import app.account.FragmentObserver
import app.account.LiveDataObserver
import app.account.ObserverDispatcher
import app.account.ObserverDispatcher2
import app.account.ShareToWechatAction
import app.account.SwitchingObserver
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.base.ui.SomeoneDetailAction
import app.chat.ChatListState
import app.api.SessionType
import app.api2.MiniProgramObjectRequest
import app.api2.Tier
import account.store.AccountRepository
import app.menu.FragmentMenuListener
import app.util2.Logger2
import app.util2.dpToPx
import app.util2.ensureWechatInstalled
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import app.util2.getRealScreenWidth
import app.util2.isDarkMode
import app.util2.resolveAttrData
import app.util2.setLightStatusBar
import kotlinx.coroutines.launch

/**
 * The same instance receives app bar scroll offsets, tagged menu choices and both share-sheet
 * callbacks, so all screen reactions meet in this class.
 */
abstract class BaseAccountDetailFragment :
    BaseToolbarFragment(),
    AppBarLayout.OnOffsetChangedListener,
    IndexTagListener,
    ShareChatListSheet.SelectionListener,
    ShareChatListSheet.ShareResultListener {
    private val logger = Logger2("BaseAccountDetailFragment")
    abstract val viewModel: BaseAccountDetailViewModel
    private val coverRatioWidth = 9
    private val coverRatioHeight = 16
    /**
     * Tint for the title, back icon and menu icons. It stays UNSET (0) until onActivityCreated
     * resolves colorOnPrimary, and after that each offset change rewrites it.
     */
    internal var toolbarColor = UNSET
    /**
     * Null until onActivityCreated; onResume treats null as false.
     */
    private var isLightStatusBar: Boolean? = null

    abstract fun createTabFragment(accountTab: AccountTab): Fragment
    abstract fun refreshContent()

    companion object {
        const val UNSET = 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.setSupportActionBar(null)

        requireView().findViewById<MaterialToolbar>(R.id.toolbar).apply {
            title = null
            inflateMenu(R.menu.humuus_menu_more)
            setOnMenuItemClickListener(::onMenuItemSelected)
        }

        getActionBarSafe()?.setDisplayShowTitleEnabled(false)

        isLightStatusBar = true
        toolbarColor = requireContext().resolveAttrData(R.attr.colorOnPrimary)

        val displayWidth = requireContext().getRealScreenWidth()
        // Cover height is width × 9 / 16 in integer pixels, e.g. a 1080 px wide screen gives 9720
        // / 16 = 607.
        val imageHeight = displayWidth * coverRatioWidth / coverRatioHeight

        requireView().findViewById<ImageView>(R.id.coverView).layoutParams.height = imageHeight

        // With no tabs, both the strip and the pager are hidden, and applyInsets also leaves the
        // tab height out of the header's minimum height.
        if (viewModel.tabs.isEmpty()) {
            requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
            requireView().findViewById<ViewPager2>(R.id.pager).visibility = View.GONE
        } else {
            viewModel.tabs.forEach { _ ->
                requireView().findViewById<TabLayout>(R.id.tabLayout).run {
                    // Adds one blank tab per view model tab; only the first is selected, since
                    // tabCount is 0 only on the first pass.
                    addTab(newTab(), (tabCount == 0))
                }
            }
            // The pager adapter must be set before attach() below, because TabLayoutMediator
            // refuses to attach to a pager without an adapter.
            requireView().findViewById<ViewPager2>(R.id.pager).adapter = TabPagerAdapter()

            TabLayoutMediator(
                requireView().findViewById(R.id.tabLayout),
                requireView().findViewById(R.id.pager),
                FragmentMenuListener(this)
            ).attach()
        }

        viewModel.title.observe(viewLifecycleOwner, LiveDataObserver(this))
        viewModel.followAction.observe(viewLifecycleOwner, ObserverDispatcher2(this))
        // Runs after inflateMenu and after toolbarColor is resolved above, so the icons start in
        // colorOnPrimary.
        tintMenuIcons()

        viewModel.sizes.observe(viewLifecycleOwner, SingleEventObserver {
            ListDialogFragment(*it).show(childFragmentManager, "more")
        })
        // refreshEvent is what opens the share sheet; onPageTagged posts to it when the share
        // entry is chosen.
        viewModel.refreshEvent.observe(viewLifecycleOwner, SingleEventObserver {
            ShareChatListSheet().run {
                arguments = Bundle().apply {
                    putBoolean("supportWechat", true)
                }
                // This fragment's own child manager: the sheet tells its parent the picked chats.
                show(this@BaseAccountDetailFragment.childFragmentManager, "share")
            }
        })

        viewModel.isFollowRequested.observe(viewLifecycleOwner, ObserverDispatcher(this))
        viewModel.isLoading.observe(viewLifecycleOwner, FragmentObserver(this))
        requireView().findViewById<ImageView>(R.id.profileView).setOnClickListener(ClickHandler(this))

        // First use of the lazy gap, which is also used for the first and last item offsets of the
        // suggested list.
        ListDividerDecoration(requireContext(), gap).apply {
            divider = null
            firstItemOffset = gap
            lastItemOffset = gap
        }.let {
            requireView().findViewById<RecyclerView>(R.id.accountSuggestedView).addItemDecoration(it)
        }

        (requireView().findViewById<RecyclerView>(R.id.accountSuggestedView).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.accountSuggestedView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = AccountRecommendAdapter(
                this@BaseAccountDetailFragment,
                viewModel
            ).also {
                // accountItems is observed only once the adapter exists, so its updates always
                // have a target.
                viewModel.accountItems.observe(viewLifecycleOwner, SwitchingObserver(it))
            }
        }
        viewModel.accountClickEventState.observe(viewLifecycleOwner, SingleEventObserver {
            // Own account opens the personal page, any other account its detail page
            val fragmentAction: NavDirections = it?.takeIf {
                it != AccountRepository.getPrimaryAccount()?.accountID
            }?.let {
                SomeoneDetailAction(it)
            }
                ?: ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction)

            findNavController2().navigate(fragmentAction)
        })
    }

    private fun tintMenuIcons() {
        val size = requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.size()
        // Tints every item with the current toolbarColor; it must run again after that colour
        // changes, which onOffsetChanged does.
        if (size > 0) {
            for (i in 0 until size) {
                MenuItemCompat.setIconTintList(
                    requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.getItem(i),
                    ColorStateList.valueOf(toolbarColor)
                )
            }
        }
    }

    protected val gapMicro by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap_micro)
    }

    /**
     * Rebuilds the title from viewModel.title and followAction and recolours the title and back
     * icon; onOffsetChanged calls it with the current toolbarColor.
     */
    open fun updateToolbar(color: Int) {
        val titleText: String? = viewModel.title.value
        var finalTitle: CharSequence? = titleText
        val followAction = viewModel.followAction.value

        // A known gender (not null or TierZero) appends an icon; TierOne picks the male icon, every other tier
        // the female one.
        if (followAction != null && followAction != Tier.TierZero) {
            val iconID = if (followAction == Tier.TierOne) {
                R.drawable.humuus_icon_toolbar_male
            } else {
                R.drawable.humuus_icon_toolbar_female
            }

            finalTitle = ResourcesCompat.getDrawable(
                resources,
                iconID,
                requireContext().theme
            )!!.apply {
                // Clearing the tint keeps the icon's own colours, whatever colour the title gets.
                setTintList(null)
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }.let {
                DrawableSpan(it).apply {
                    startPadding = gapMicro
                    // The gap after the icon is half the gap before it.
                    endPadding = gapMicro /2
                }
            }.let { drawableSpan ->
                SpannableString.valueOf("${titleText}s").apply {
                    setSpan(drawableSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        requireView().findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setTitleTextColor(color)
            this.title = finalTitle
            navigationIcon = ResourcesCompat.getDrawable(
                resources,
                R.drawable.humuus_icon_back,
                requireContext().theme
            )?.apply { setTint(color) }
        }
    }

    /** The offset last shown; the app bar reports it on every layout, and the toolbar's texts re-layout it. */
    private var shownOffset: Int? = null

    override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        // The app bar repeats the same offset on each layout; skipping repeats avoids relayout
        // loops, and onResume clears shownOffset so the first report after resuming always
        // applies.
        if (verticalOffset == shownOffset) return
        shownOffset = verticalOffset
        val height = requireView().findViewById<ImageView>(R.id.coverView).layoutParams.height
        // Scroll distance at which the cover has slid up behind the status bar and toolbar, e.g.
        // cover 607 minus the status bar height and the toolbar height.
        val threshold = height -
                requireView().findViewById<View>(R.id.statusBar).layoutParams.height -
                requireView().findViewById<MaterialToolbar>(R.id.toolbar).run {
                this.height
                }

        val background: Int =
            if (Math.abs(verticalOffset) >= threshold) {
                toolbarColor = requireContext().resolveAttrData(R.attr.colorOnBackground)
                requireActivity().isDarkMode().apply {
                    // Passes the dark-mode flag to the status bar and stores it so onResume can
                    // restore the same appearance.
                    requireActivity().window.decorView.setLightStatusBar(this)
                    isLightStatusBar = this
                }
                requireView().findViewById<View>(R.id.topShadowView).visibility = View.GONE
                requireContext().resolveAttrData(android.R.attr.colorBackground)
            } else {
                requireActivity().window.decorView.setLightStatusBar(true)
                isLightStatusBar = true
                requireView().findViewById<View>(R.id.topShadowView).visibility = View.VISIBLE
                toolbarColor = requireContext().resolveAttrData(R.attr.colorOnPrimary)
                // transparent
                0
            }

        // Status bar strip and toolbar always share one background: either the theme background or
        // 0 (transparent).
        requireView().findViewById<View>(R.id.statusBar).setBackgroundColor(background)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setBackgroundColor(background)

        updateToolbar(toolbarColor)
        tintMenuIcons()
    }

    inner class TabPagerAdapter :
        FragmentStateAdapter(this) {
        /**
         * Position and count both read viewModel.tabs, so page order follows the tab list.
         */
        override fun createFragment(position: Int) = createTabFragment(viewModel.tabs[position])
        override fun getItemCount() = viewModel.tabs.size
    }

    /**
     * Subclasses that override must call this so share and report keep working.
     */
    @CallSuper
    override fun onPageTagged(@StringRes tagRes: Int, arg: String?) {
        // Share posts refreshEvent, which opens the sheet; report posts openEvent carrying the
        // account id; tags not listed are ignored.
        when (tagRes) {
            R.string.humuus_share_to -> {
                viewModel.refreshEvent.value = SingleEvent(Unit)
            }
            R.string.humuus_report -> {
                viewModel.openEvent.value = SingleEvent(viewModel.accountId)
            }
            R.string.humuus_block -> {
                viewModel.onDetach()
            }
        }
    }

    var mediaViewerController: MediaViewerController? = null

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        // Only moreAction is handled here; other items go to the inherited options handler.
        return if (item.itemId == R.id.moreAction) {
            viewModel.onMoreClick()
            true
        } else super.onOptionsItemSelected(item)
    }


    override fun onPause() {
        super.onPause()
        // Scroll updates run only while resumed; leaving the screen also returns the status bar to
        // the theme's mode.
        requireView().findViewById<AppBarLayout>(R.id.appbarLayout).removeOnOffsetChangedListener(this)
        requireActivity().window.decorView.setLightStatusBar(requireContext().isDarkMode())
    }

    override fun onResume() {
        super.onResume()
        shownOffset = null
        requireView().findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(this)
        // Restores the status bar style last chosen by the scroll handler, or false if none was
        // stored.
        requireActivity().window.decorView.setLightStatusBar(isLightStatusBar ?: false)
    }

    private val gap by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }

    /**
     * The status bar view takes the top inset, the toolbar is pushed down by it, and the shadow
     * spans both. The header's minimum height is the inset plus the toolbar dimension, plus the
     * tab strip only when tabs exist. E.g. with no tabs, an inset of 60 and a 150 px dimension
     * give 210.
     */
    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        if (insets.hasSystemWindowInsets()) {
            requireView().findViewById<View>(R.id.statusBar).layoutParams.height = insets.systemWindowInsetTop
            requireView().findViewById<MaterialToolbar>(R.id.toolbar).run {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.systemWindowInsetTop
            }
            requireView().findViewById<View>(R.id.topShadowView).run {
                layoutParams.height =
                    insets.systemWindowInsetTop + requireView().findViewById<MaterialToolbar>(R.id.toolbar).minimumHeight
            }
            requireView().findViewById<RelativeLayout>(R.id.headerView).minimumHeight =
                insets.systemWindowInsetTop +
                        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_keyboard_toolbar_height) +
                        if (viewModel.tabs.isEmpty()) {
                            0
                        } else {
                            requireContext().dpToPx(dpHeight)
                        }
            // Top padding is 0 because the statusBar view already fills that space.
            v.setPadding(
                insets.systemWindowInsetLeft,
                0,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
            // The insets are consumed here so child views do not apply them again.
            return insets.consumeSystemWindowInsets()
        } else {
            return insets
        }
    }

    /**
     * Tab strip height in dp, added to the header minimum only when tabs exist.
     */
    private val dpHeight = 48f

    override fun onSelectionChanged(checkeds: Set<Pair<SessionType, Long>>) {
        // Keeps the picked chats, as (session type, id) pairs, in the view model for the later
        // share.
        viewModel.updatePendingIds(checkeds)
    }

    override fun onShareResult(result: ChatListState) {
        // Does nothing unless the WeChat check passes. Loading is shown before launch, and the
        // share runs in viewModelScope, so it is tied to the view model rather than this fragment.
        if (ensureWechatInstalled()) {
            viewModel.isLoading.value = true
            val msg = MiniProgramObjectRequest(viewModel.accountId)
            viewModel.viewModelScope.launch { ShareToWechatAction(msg, viewModel).share() }
        }
    }
}
