/*
 * Builds a profile screen whose toolbar title gets optional icons, whose app bar runs a
 * pull-to-refresh, and whose menu lives in the main activity's end-side drawer. updateToolbar
 * reads nickname, gender and account count from two view models and packs them into one spanned
 * title. onActivityCreated wires the toolbar, the title clicks and the overscroll refresh, and
 * onDestroyView unhooks the refresh. Each onResume rebuilds the drawer contents and adds the
 * drawer listener, and onPause clears the drawer, removes the listener and disables the back
 * callback, so the two must stay paired.
 */
package com.solranor.humuus.account

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.account2.AccountManagerViewModel
import app.api2.Tier
import app.base.ui.MainActivityHolder
import com.solranor.humuus.componet.AppBarLayoutOverScrollViewBehavior
import com.solranor.humuus.componet.*
import com.solranor.humuus.componet.DrawableSpan
import com.solranor.humuus.post.PersonalMarkPostPreviewFragment
import com.solranor.humuus.post.PersonalPostPreviewFragment
import com.solranor.humuus.sign.SwitchAccountSheet
import com.solranor.imgs.R
import com.solranor.widgets.VerticalTextView
import app.databinding.BadgeCoordinatorBinding
import app.databinding.LinearFragmentBinding
import drawer.DrawerOpenedTask
import kotlinx.android.synthetic.main.humuus_personal_frag.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.listeners.ClickDispatcher as DrawerItemClickListener
import app.listeners.HumuusUtils
import app.post.RefreshPostCoroutine
import app.account.ClickDispatcher
import app.account.LiveDataObserver
import app.account.uploadManualEventTask
import app.util2.LocaleHelper
import app.util2.Logger2
import app.util2.Variant
import app.util2.isDarkMode
import app.util2.setLightStatusBar

class PersonalFragment : BasePersonalFragment(), View.OnClickListener {
    private val logger = Logger2("PersonalFragmentTag")
    /**
     * Scoped to this fragment by viewModels(). Only the size of its itemsLive list is read, as the
     * account count that decides whether the switch-account arrow appears.
     */
    private val viewModel2 by viewModels<AccountManagerViewModel>()
    override fun onClick(v: View?) {
        // The title and the badge both open the same account-switching sheet; any other view
        // passed in does nothing.
        if (v == toolbarTitle || v == badgeView) {
            SwitchAccountSheet().show(childFragmentManager, "switchAccount")
        }
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Opening the drawer and starting the manual-event upload happen together. Returning true
        // consumes the click, and any other item falls through to the default handling.
        return if (item.itemId == R.id.moreAction) {
            MainActivityHolder.mainActivity?.findViewById<DrawerLayout>(R.id.drawerLayout)?.openDrawer(GravityCompat.END)
            viewModel.viewModelScope.launch { uploadManualEventTask(viewModel) }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The color tints both the title text and the arrow icon, but not the gender icon. With gender
     * null or TierZero and two or fewer accounts, the title is shown as the plain nickname.
     */
    override fun updateToolbar(color: Int) {
        var title: CharSequence? = viewModel.nicknameLiveData.value
        val gender = viewModel.genderLiveData.value
        val accountCount = viewModel2.itemsLive.value?.size ?: 0

        val genderDrawable =
            if (gender == null || gender == Tier.TierZero) {
                null
            } else {
                // TierOne picks the male toolbar icon and every other non-zero tier picks the
                // female one.
                val res = if (gender == Tier.TierOne) {
                    R.drawable.humuus_icon_toolbar_male
                } else {
                    R.drawable.humuus_icon_toolbar_female
                }
                val indicator = ResourcesCompat.getDrawable(
                    resources,
                    res,
                    requireContext().theme
                )
                // The tint is cleared so the gender icon keeps its own colors rather than taking
                // the toolbar color.
                indicator?.setTintList(null)
                // A drawable with no bounds draws nothing, so it is sized to its intrinsic width
                // and height before going into the span.
                indicator?.setBounds(0, 0, indicator.intrinsicWidth, indicator.intrinsicHeight)
                DrawableSpan(drawable = indicator!!).also {
                    it.startPadding = gapMicro
                    // The end gap is a fraction of the start gap, truncated: a gapMicro of 10
                    // gives an end padding of 4.
                    it.endPadding = (gapMicro / 2.5f).toInt()
                }
            }
        // The arrow is only shown with three or more accounts. One or two accounts leave the title
        // without it.
        val moreDrawable = if (accountCount <= 2) {
            null
        } else {
            toolbarTitle.isClickable = true
            val moreIndicator = ResourcesCompat.getDrawable(
                requireContext().resources,
                R.drawable.humuus_icon_vertical_more_arrow,
                requireContext().theme
            )
            moreIndicator?.setTint(color)
            moreIndicator?.setBounds(
                0,
                0,
                moreIndicator.intrinsicWidth,
                moreIndicator.intrinsicHeight
            )
            DrawableSpan(drawable = moreIndicator!!)
        }
        title = if (genderDrawable != null && moreDrawable != null) {
            // One extra character is appended per icon so that each span covers exactly one
            // character. For a nickname "Ana", the text becomes length 5, with the gender span
            // over index 3 and the arrow span over index 4. A null nickname becomes the text
            // "null" first.
            SpannableString.valueOf(title.toString() + "ss").also {
                it.setSpan(
                    genderDrawable,
                    it.length - 2,
                    it.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.setSpan(
                    moreDrawable,
                    it.length - 1,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else if (genderDrawable != null)
            SpannableString.valueOf(title.toString() + "s").also {
                it.setSpan(
                    genderDrawable,
                    it.length - 1,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        else if (moreDrawable != null)
            SpannableString.valueOf(title.toString() + "s").also {
                it.setSpan(
                    moreDrawable,
                    it.length - 1,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        else title

        toolbarTitle.setTextColor(color)
        toolbarTitle.text = title
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbar.setOnMenuItemClickListener(::onMenuItemClick)
        // The back callback starts off here and is only enabled while the drawer is open on a
        // resumed fragment.
        backPressCallback.isEnabled = false
        toolbarTitle.setOnClickListener(this)
        badgeView.setOnClickListener(this)
        // Observing against the view lifecycle ties these updates to the fragment's view, not to
        // the fragment itself.
        viewModel2.itemsLive.observe(viewLifecycleOwner, LiveDataObserver(this))
        // The cast is a safe one, so if the app bar uses some other behavior, no overscroll
        // refresh is installed.
        val behavior = (appbarLayout.layoutParams as CoordinatorLayout.LayoutParams)
            .behavior as? AppBarLayoutOverScrollViewBehavior

        behavior?.onOverscroll = object : (() -> Unit) {
            // This flag stops repeated overscrolls from starting overlapping refreshes. onEnd
            // clears it while the fragment is resumed, and it is also cleared if the fragment is no
            // longer resumed once the profile has reloaded.
            private var refreshing = false
            override fun invoke() {
                if (refreshing) return
                refreshing = true
                progressImageView.visibility = View.VISIBLE
                (progressImageView.drawable as AnimationDrawable).start()
                // After a one-second pause, the profile is reloaded from the network. Only then is
                // the currently shown page's post list refreshed, so the two loads never overlap.
                viewModel.viewModelScope.launch(block = {
                    delay(1000)
                    viewModel.refreshFromNet()
                    if (!isResumed) {
                        refreshing = false
                        progressImageView?.visibility = View.GONE
                        (progressImageView?.drawable as? AnimationDrawable)?.stop()
                        // If the fragment is no longer resumed, the spinner and flag are reset
                        // here, and the page refresh is skipped.
                        return@launch
                    }
                    val currentItem = pager.currentItem
                    val f = childFragmentManager.findFragmentByTag("f$currentItem")
                    val viewModelBasePost = (f as? PersonalPostPreviewFragment)?.viewModel
                        ?: (f as? PersonalMarkPostPreviewFragment)?.viewModel

                    fun onEnd() {
                        if (isResumed) {
                            progressImageView.visibility = View.GONE
                            (progressImageView.drawable as? AnimationDrawable)?.stop()
                            refreshing = false
                        }
                    }

                    if (viewModelBasePost != null) {
                        // If that page is already refreshing, no second refresh starts and the
                        // spinner is stopped at once.
                        if (viewModelBasePost.refreshing) {
                            onEnd()
                        } else {
                            // The page's flag is set before launching, so another caller sees it
                            // as busy right away. onEnd is handed to the coroutine so the spinner
                            // stops when the page finishes.
                            viewModelBasePost.refreshing = true
                            viewModelBasePost.viewModelScope.launch {
                                RefreshPostCoroutine(viewModelBasePost, ::onEnd)()
                            }
                        }
                    }
                })
            }
        }
    }

    private lateinit var binding: BadgeCoordinatorBinding

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent and not attached, and the returned root becomes
        // the fragment's view. The view model is bound as the badge state.
        binding = DataBindingUtil.inflate<BadgeCoordinatorBinding>(
            inflater, R.layout.humuus_personal_frag, null, false
        ).also {
            it.fragment = this
            it.lifecycleOwner = viewLifecycleOwner
            it.badgeState = viewModel
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ((appbarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as? AppBarLayoutOverScrollViewBehavior)?.onOverscroll =
            null
    }

    private val backPressCallback = BackPressCallback()
    override fun getBackPressedCallback(): OnBackPressedCallback = backPressCallback

    /**
     * Created disabled. When enabled, back closes the end drawer instead of leaving the screen.
     */
    internal class BackPressCallback : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            MainActivityHolder.mainActivity?.findViewById<DrawerLayout>(R.id.drawerLayout)?.closeDrawer(GravityCompat.END)
        }
    }

    override fun executeBindings() {
        // Forces pending data-binding expressions to be applied now rather than on the next frame.
        binding.executePendingBindings()
    }

    override fun refreshContent() = executeBindings()

    override fun onPause() {
        super.onPause()
        // Clearing the drawer and removing the listener undo what onResume added, so drawer events
        // are ignored while this fragment is not in front.
        MainActivityHolder.mainActivity?.findViewById<ScrollView>(R.id.drawer)?.removeAllViews()
        MainActivityHolder.mainActivity?.findViewById<DrawerLayout>(R.id.drawerLayout)?.removeDrawerListener(drawerListener)
        backPressCallback.isEnabled = false
    }

    private val drawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            // Drawer events that arrive while the fragment is not resumed are ignored.
            if (!isResumed) return
            backPressCallback.isEnabled = true
            // The app bar offset listener is detached while the drawer is open and re-attached in
            // onDrawerClosed.
            appbarLayout.removeOnOffsetChangedListener(this@PersonalFragment)
            val isDarkMode = requireActivity().isDarkMode()
            appbarLayout.post(DrawerOpenedTask(this@PersonalFragment, isDarkMode))
        }

        override fun onDrawerClosed(drawerView: View) {
            if (!isResumed) return
            backPressCallback.isEnabled = false
            // On close, the status bar goes back to light icons and app bar scrolling is tracked
            // again.
            activity?.window?.decorView?.setLightStatusBar(true)
            appbarLayout.addOnOffsetChangedListener(this@PersonalFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Without the activity's drawer there is nothing to build, so the whole drawer setup is
        // skipped.
        val drawerHolder = MainActivityHolder.mainActivity?.findViewById<ScrollView>(R.id.drawer) ?: return
        // Emptied first so that repeated resumes do not stack copies of the menu.
        drawerHolder.removeAllViews()
        val layoutInflater = LayoutInflater.from(requireContext())
        // A cached language choice wins. Otherwise the stored setting is mapped (0, 1, 2 to the
        // three variants, any other value such as 5 to FirstVariant) and then cached for later
        // resumes.
        val language = LocaleHelper.languageChoice
            ?: HumuusUtils.getIntSetting("language", 0)
                .let {
                    when (it) {
                        0 -> {
                            Variant.FirstVariant
                        }
                        1 -> {
                            Variant.SecondVariant
                        }
                        2 -> {
                            Variant.ThirdVariant
                        }
                        else -> Variant.FirstVariant
                    }
                }
                .also {
                    LocaleHelper.languageChoice = it
                }

        val drawerBinding =
            DataBindingUtil.inflate<LinearFragmentBinding>(
                layoutInflater, R.layout.humuus_drawer_personal,
                drawerHolder, true
            ).also {
                it.fragment = this@PersonalFragment
                it.topic = language
                it.owner = viewModel
                it.lifecycleOwner = viewLifecycleOwner
            }

        // Added on every resume and removed in onPause, so only one copy is registered at a time.
        MainActivityHolder.mainActivity?.findViewById<DrawerLayout>(R.id.drawerLayout)?.addDrawerListener(drawerListener)
        val itemsList = listOf(
            R.drawable.humuus_icon_nearby_people to R.string.humuus_nearby_people,
            R.drawable.humuus_icon_visitors to R.string.humuus_visitor,
            R.drawable.humuus_icon_archive to R.string.humuus_archive,
            R.drawable.humuus_icon_saved to R.string.humuus_saved,
            R.drawable.humuus_icon_close_friend to R.string.humuus_close_friend,
            R.drawable.humuus_icon_discover_people to R.string.humuus_recommend,
            R.drawable.humuus_icon_credential to R.string.humuus_credential,
            R.drawable.humuus_icon_about_chomog to R.string.humuus_about_chomog,
            R.drawable.humuus_icon_set_up to R.string.humuus_set_up
        )

        // Each inflated row holds two menu items.
        for (chunkIndex in itemsList.indices step 2) {
            // The FirstVariant language gets its own row layout. Every other language uses the
            // common one.
            val itemsLayoutRes = if (language == Variant.FirstVariant) {
                R.layout.humuus_include_personal_menu_item_mongol
            } else {
                R.layout.humuus_include_personal_menu_item
            }
            // The drawer content view is passed only to get layout parameters. The row is added
            // explicitly further down.
            val itemLayoutHolder: ViewGroup =
                layoutInflater.inflate(
                    itemsLayoutRes,
                    MainActivityHolder.mainActivity?.findViewById<LinearLayout>(R.id.drawerContent),
                    false
                ) as ViewGroup
            for (index in 0..1) {
                val fixedIndex = index + chunkIndex
                if (fixedIndex >= itemsList.size) {
                    // In the last row, index 9 is past the nine entries, so the second slot is
                    // hidden. INVISIBLE keeps its space, so the lone item keeps its width and
                    // position.
                    itemLayoutHolder.getChildAt(1).visibility = View.INVISIBLE
                } else {
                    val pair = itemsList[fixedIndex]
                    val markItemHolder = itemLayoutHolder.getChildAt(index) as ViewGroup
                    val markView = markItemHolder.getChildAt(0) as ImageView
                    val markLabel = markItemHolder.getChildAt(1)
                    markView.setImageResource(pair.first)
                    // VerticalTextView is checked first so it goes through the setText helper
                    // rather than the plain resource setter.
                    if (markLabel is VerticalTextView) {
                        setText(markLabel, null, pair.second)
                    } else if (markLabel is TextView) {
                        markLabel.setText(pair.second)
                    }
                    markItemHolder.run {
                        // The icon resource id is stored as the tag, the only per-item value kept
                        // on the view for the click listener.
                        tag = pair.first
                        setOnClickListener(DrawerItemClickListener(this@PersonalFragment, markItemHolder))
                    }
                }
            }
            drawerHolder.findViewById<LinearLayout>(R.id.drawerContent)?.addView(itemLayoutHolder)
        }

        val root = drawerHolder.findViewById<LinearLayout>(R.id.drawerContent)
        // Child 0 is the first view in drawerContent, which comes before the menu rows appended
        // above. If drawerContent is empty, it is the first menu row.
        root?.getChildAt(0)?.setOnClickListener(ClickDispatcher(this@PersonalFragment))
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
