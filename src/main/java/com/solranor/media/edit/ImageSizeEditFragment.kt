/*
 * Lets the user choose a crop frame size for a set of images. Selecting a tab rewrites the view
 * model's frameState so only the matching frame is selected, and it recomputes every image's crop
 * rect for that frame's size. applySize defers to a one-shot pre-draw callback until the
 * ImageSizeEditor has been measured. The done menu item sets loading and launches cutAndGotoNext;
 * completeEvent then navigates to publishing, and nextEvent pops back to the media provider.
 * Immersive mode is applied on resume and on regaining window focus, and onStop restores the
 * status bar style and drops any pending pre-draw callback.
 */
package com.solranor.media.edit

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.ActionClickListener
import app.account.FragmentObserver
import app.account.ObserverDispatcher
import app.account.ObserverDispatcher2
import app.base.ui.SingleEventObserver
import app.databinding.ImageHolderBinding
import app.databinding.RecyclerEditorBinding
import app.imageedit.Image
import app.imageedit.ImageSizeEditViewModel
import app.ui.immersive.ImmersiveRunnable
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import app.util2.isDarkMode
import app.util2.resolveAttrData
import app.util2.setLightStatusBar
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.contact.RecommendToolbarFragment
import com.solranor.imgs.R
import kotlinx.coroutines.launch

class ImageSizeEditFragment : BaseToolbarFragment(),
    TabLayout.OnTabSelectedListener,
    ViewTreeObserver.OnPreDrawListener {

    /**
     * The cast to Any lets the type check compile against a type that this class does not declare.
     */
    override fun isRecommendToolbar(): Boolean =
        (this as Any) is RecommendToolbarFragment

    /**
     * Moves the toolbar below the status bar by matching its top margin to the top inset; the
     * insets are returned unconsumed.
     */
    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        if (insets.hasSystemWindowInsets()) {
            val lp = requireView().findViewById<MaterialToolbar>(R.id.toolbar)
                .layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = insets.systemWindowInsetTop
        }
        return insets
    }

    /**
     * Lazy because requireContext() throws before the fragment is attached.
     */
    val gap: Int by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap) }
    val viewModel: ImageSizeEditViewModel by viewModels()

    override fun onTabSelected(tab: TabLayout.Tab) {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Finds the tab's position by comparing against each tab in the layout; an unmatched tab
        // falls back to index 0.
        val index = (0 until tabLayout.tabCount).firstOrNull { tab == tabLayout.getTabAt(it) } ?: 0
        val before = viewModel.frameState.value?: return
        val after = before.toMutableList()
        var size: Pair<Int, Int>? = null
        for(i in after.indices) {
            val frame = after[i]
            if (i == index) {
                // Reselecting the frame that is already selected leaves both frames and crop rects
                // untouched.
                if (frame.selected) return
                size = frame.size
                after[i] = frame.copy(selected = true)
            } else if (frame.selected) {
                after[i] = frame.copy(selected = false)
            }
        }
        // size stays null when the index is past the last frame. For example, with frames [A
        // selected, B] and tab 1, A is deselected, B is selected and every image is re-cropped to
        // B's size.
        if (size != null) {
            val images = viewModel.imagesState.value
            // A missing image list is replaced with an empty one.
            viewModel.imagesState.value = images?.map { it.copy(rect = viewModel.computeCropRect(size, it.bitmap)) }?.toMutableList() ?: mutableListOf()
        }
        viewModel.frameState.value = after
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onPreDraw(): Boolean {
        // Unregisters itself first so the callback fires once per applySize registration;
        // returning true lets the draw go ahead.
        requireView()
            .findViewById<ImageSizeEditor>(R.id.sizeEditor)
            .viewTreeObserver.removeOnPreDrawListener(this)
        val frames = viewModel.frames.value?: return true
        val frame = frames.find { it.selected } ?: return true
        applySize(frame.size)
        return true
    }

    fun applySize(size: Pair<Int, Int>) {
        val sizeEditor = requireView().findViewById<ImageSizeEditor>(R.id.sizeEditor)
        // The editor needs a measured size; retry once it is about to be drawn.
        if (sizeEditor.measuredWidth == 0 || sizeEditor.measuredHeight == 0) {
            sizeEditor.viewTreeObserver.addOnPreDrawListener(this)
        } else {
            sizeEditor.setSizeEditorSize(size)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Focus can return while the fragment is not resumed, for example when stopping, so
        // immersive flags are set only while resumed.
        if (hasFocus && isResumed) {
            setImmersiveMode()
        }
    }

    private fun setImmersiveMode() {
        // OR-ing the flags keeps any visibility flags that are already set.
        var s = requireView().systemUiVisibility
        s = s or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        s = s or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        s = s or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        requireView().systemUiVisibility = s
        requireView().post(ImmersiveRunnable(this))
    }

    val adapter: ImageSizeEditFragment.ImageAdapter = ImageAdapter()

    inner class ImageAdapter : ListAdapter<Image, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Image>() {
        override fun areItemsTheSame(oldItem: Image, newItem: Image): Boolean {
            // Items are matched by uri, while contents use full equality, so a changed selected
            // flag or rect rebinds the row.
            return oldItem.uri == newItem.uri
        }

        override fun areContentsTheSame(oldItem: Image, newItem: Image): Boolean {
            return oldItem == newItem
        }
    }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ImageHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val holds = BindingViewHolder(binding)
            // The tint is set once per holder at creation, not on every bind.
            holds.binding.imageView.backgroundTintList = ColorStateList.valueOf(resolveAttrData(requireContext(), R.attr.colorOnPrimary))
            return holds
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Safe by construction because onCreateViewHolder only ever creates
            // BindingViewHolder<ImageHolderBinding>.
            val holds = holder as BindingViewHolder<ImageHolderBinding>
            val item = getItem(position)
            holds.binding.fragment = this@ImageSizeEditFragment
            holds.binding.imageUri = item.uri
            holds.binding.selected = item.selected
            // Forces the bindings to apply during binding, so a recycled row never briefly shows
            // the previous image.
            holds.binding.executePendingBindings()
            holds.itemView.setOnClickListener(ActionClickListener(holds, this, this@ImageSizeEditFragment))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done_night, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RecyclerEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.doneAction) {
            // Loading is set before the launch, so the loading observer updates at once while
            // cutAndGotoNext runs in the view model's scope, beyond this view's lifetime.
            viewModel.loadingState.value = true
            viewModel.viewModelScope.launch { viewModel.cutAndGotoNext() }
        }
        // super is still called for every item, including doneAction.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ab = getActionBarSafe()
        ab?.setDisplayShowTitleEnabled(false)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(this)
        // Observers use viewLifecycleOwner so they are removed when the view is destroyed and are
        // not stacked on re-creation.
        viewModel.frames.observe(viewLifecycleOwner, ObserverDispatcher2(this))

        requireView().findViewById<RecyclerView>(R.id.imagesSelector).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewModel.images.observe(viewLifecycleOwner, ObserverDispatcher(this))
        viewModel.loading.observe(viewLifecycleOwner, FragmentObserver(this))

        viewModel.completeEvent.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigate(R.id.humuus2PostPublishAction)
        })
        // nextEvent pops back inclusively to the media provider, while completeEvent moves forward
        // to publishing.
        viewModel.nextEvent.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().popBackStack(R.id.humuusMediaProviderDest, true)
        })
    }

    override fun onResume() {
        super.onResume()
        setImmersiveMode()
    }

    override fun onStop() {
        super.onStop()
        // Removing the listener is a no-op when none is registered, and it keeps a pending
        // applySize callback from firing after stop.
        requireView().findViewById<ImageSizeEditor>(R.id.sizeEditor).viewTreeObserver.removeOnPreDrawListener(this)
        requireActivity().window.decorView.setLightStatusBar(requireContext().isDarkMode())
    }
}
