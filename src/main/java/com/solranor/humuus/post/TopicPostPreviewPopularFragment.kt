/*
 * Shows a topic preview: a collapsing app bar header holding a web page, above a post list driven
 * by a view model shared with the parent fragment. The binding is inflated in onCreateView, and
 * onViewCreated then sizes the header, keeps the content frame's background, sets up the list
 * through the inner binder, loads the topic page and registers the fragment as the app bar's
 * offset listener. From then on, onOffsetChanged moves the icon and swaps the divider and
 * background as the bar collapses. Picking a post navigates to it, and a follow result shows a
 * toast.
 */
package com.solranor.humuus.post

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R
import app.databinding.DetailBinding3
import app.base.ui.SingleEventObserver
import app.post.FragmentPostList
import app.post.Humuus2TopicPostAction
import app.post.TopicPostPreviewViewModel2
import app.toast.ToastMaker
import app.util2.Logger
import app.util2.dpToPx
import app.util2.findNavController2
import app.util2.getScreenWidth
import app.util2.resolveAttrData

class TopicPostPreviewPopularFragment : BaseToolbarFragment(), AppBarLayout.OnOffsetChangedListener {

    private val logger = Logger("TopicPostPreviewPopularFragment")

    /**
     * Scoped to the parent fragment's store, so the same instance is shared with the parent;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val viewModel by createViewModelLazy(
        TopicPostPreviewViewModel2::class,
        { requireParentFragment().viewModelStore }
    )

    private var savedBackground: Drawable? = null

    private lateinit var binding: DetailBinding3

    /**
     * Width times 4/3 plus 42dp converted to pixels, so a 1080 px screen gives 1440 px plus that
     * margin; lazy so the context is read only after attachment.
     */
    private val headerHeight: Int by lazy {
        getScreenWidth(requireContext()) * 4 / 3 + requireContext().dpToPx(
            42.0f
        )
    }

    private val popularPreviewBinder = PopularPreviewBinder()

    inner class PopularPreviewBinder :
        FragmentPostList(this@TopicPostPreviewPopularFragment) {
        private val topicViewModel by lazy { this@TopicPostPreviewPopularFragment.viewModel }

        override fun getViewModel(): TopicPostPreviewViewModel2 = topicViewModel

        // Binds the layout's view model, fragment and lifecycle owner, then turns each selection
        // event into navigation; the !! throws if no topic has loaded when a post is picked.
        override fun setupRecycler(savedInstanceState: Bundle?) {
            super.setupRecycler(savedInstanceState)
            binding.setViewModel(getViewModel())
            binding.setFragment(this@TopicPostPreviewPopularFragment)
            binding.lifecycleOwner = viewLifecycleOwner
            getViewModel().selectedIndexData.observe(viewLifecycleOwner, SingleEventObserver {
                val args = Humuus2TopicPostAction(it, getViewModel().topicLive.value?.tid!!)
                findNavController2().navigate(args)
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DetailBinding3.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onViewCreated so the app bar stops calling into a
        // destroyed view.
        binding.appBar.removeOnOffsetChangedListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by restoreState in onViewCreated when the fragment is recreated.
        binding.webView.saveState(outState)
    }

    /**
     * Pushes the toolbar below the status bar and consumes the inset so child views do not apply
     * it again.
     */
    override fun applyInsets(view: View, insets: WindowInsets): WindowInsets {
        (this.view?.findViewById<MaterialToolbar>(R.id.toolbar)!!.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            insets.systemWindowInsetTop
        return insets.consumeSystemWindowInsets()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Distance the header scrolls before only the toolbar remains; it is 0 before layout, so
        // nothing is adjusted then.
        val collapsingHeight =
            binding.titleContainer.height - binding.toolbar.height - binding.toolbar.marginTop
        if (collapsingHeight == 0) {
            return
        }
        // verticalOffset is 0 when expanded and negative while collapsing, so abs is the collapse
        // distance still left; with 1000 and -900 it is 100.
        val abs = collapsingHeight + verticalOffset
        if (abs <= binding.toolbar.height) {
            // Slide the profile view from the center toward its start position while collapsing
            val offsets = binding.contentFrame.width / 2 - binding.contentFrame.paddingStart -
                    binding.iconView.marginStart - binding.iconView.width / 2
            // Grows from 0 when abs equals the toolbar height to the full gap at abs 0; with
            // toolbar 150 and abs 100 it is 436 / 3, about 145.
            binding.iconView.translationX = offsets - (offsets * abs).toFloat() / binding.toolbar.height
            if (binding.divider.visibility != View.GONE)
                binding.divider.visibility = View.GONE
            if (binding.contentFrame.background != null)
                binding.contentFrame.background = null
        } else {
            // Equality checks skip setting values that already match on every scroll callback.
            if (binding.iconView.translationX != 0.0f)
                binding.iconView.translationX = 0.0f
            if (binding.divider.visibility != View.VISIBLE)
                binding.divider.visibility = View.VISIBLE
            if (binding.contentFrame.background != savedBackground)
                binding.contentFrame.background = savedBackground
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleContainer.layoutParams.height = headerHeight
        // Kept so the expanded state can restore the background cleared while collapsed.
        savedBackground = binding.contentFrame.background

        popularPreviewBinder.setupRecycler(savedInstanceState)
        getActionBarSafe()?.setDisplayShowTitleEnabled(false)
        this.view?.findViewById<RecyclerView>(R.id.recyclerView)!!
            .setBackgroundColor(requireContext().resolveAttrData(android.R.attr.colorBackground))
        this.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.setPadding(
            popularPreviewBinder.padding, 0, popularPreviewBinder.padding, 0
        )
        val webView = binding.webView
        webView.viewModelScope = popularPreviewBinder.getViewModel().viewModelScope
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Host checks apply only to the bound WebView and non-null URLs.
                if (binding.webView === view && url != null) {
                    binding.webView.checkHost(url)
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The placeholder image is hidden after any page finishes loading.
                binding.backgroundImage.visibility = View.GONE
            }
        }
        // Loads the page only if the topic is already present; a saved bundle is then restored
        // over it.
        popularPreviewBinder.getViewModel().topicLive.value?.page?.let { webView.loadUrl(it) }
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        }
        binding.appBar.addOnOffsetChangedListener(this)
        binding.webView.requestDisallowInterceptTouchEvent(true)

        // Each follow result event shows a single toast.
        viewModel.followResultLive.observe(viewLifecycleOwner, SingleEventObserver {
            ToastMaker.makeText(requireContext(), R.string.humuus_followed, Toast.LENGTH_SHORT).show()
        })
    }
}
