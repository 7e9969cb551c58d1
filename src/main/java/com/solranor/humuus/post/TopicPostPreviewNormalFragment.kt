/*
 * Renders the topic preview as a post list under a toolbar, reusing the view model held in the
 * parent fragment's store. PreviewHelper, a FragmentPostList, wires the data binding and recycler
 * and turns each selected index into a navigation action that carries the topic tid. onCreateView
 * must inflate the binding before onActivityCreated runs the helper's setup, because binding is
 * lateinit.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R
import app.databinding.ToolbarFragmentBinding2
import app.post.Humuus2TopicPostAction
import app.post.FragmentPostList
import app.post.TopicPostPreviewViewModel2
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import app.util2.resolveAttrData

class TopicPostPreviewNormalFragment : BaseToolbarFragment() {

    private inner class PreviewHelper(fragment: TopicPostPreviewNormalFragment) : FragmentPostList(fragment) {

        // the view model is shared with the parent fragment
        @get:JvmName("viewModelLazy")
        private val viewModel by fragment.viewModels<TopicPostPreviewViewModel2>( { fragment.requireParentFragment() } )

        /**
         * The property getter is renamed with JvmName above, because its default JVM name,
         * getViewModel, would clash with this override.
         */
        override fun getViewModel() = viewModel

        override fun setupRecycler(savedInstanceState: Bundle?) {
            super.setupRecycler(savedInstanceState)

            binding.setViewModel(viewModel)
            binding.setFragment(this@TopicPostPreviewNormalFragment)
            // Setting the lifecycle owner lets binding expressions follow the view model's
            // LiveData.
            binding.lifecycleOwner = viewLifecycleOwner

            viewModel.selectedIndexData.observe(viewLifecycleOwner, SingleEventObserver {
                // SingleEventObserver delivers each selection once. The topic must already be
                // loaded, because a null topicLive value makes the !! throw.
                val action = Humuus2TopicPostAction(it, viewModel.topicLive.value?.tid!!)
                findNavController2().navigate(action)
            })
        }
    }

    private val helper = PreviewHelper(this)

    lateinit var binding: ToolbarFragmentBinding2

    override fun applyInsets(v: View, insets: WindowInsets) : WindowInsets {

        (view?.findViewById<MaterialToolbar>(R.id.toolbar)!!.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = insets.systemWindowInsetTop
        }
        // Returning the consumed insets keeps views further down from applying the same top inset
        // again after the toolbar has been shifted below it.
        return insets.consumeSystemWindowInsets()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ToolbarFragmentBinding2.inflate(inflater)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        helper.setupRecycler(savedInstanceState)

        getActionBarSafe()?.setDisplayShowTitleEnabled(false)
        // set tint to Toolbar navigation icon
        val navIcon = view?.findViewById<MaterialToolbar>(R.id.toolbar)!!.navigationIcon
        // mutate() gives this toolbar its own drawable state, so the tint does not spread to other
        // places that use the same icon.
        navIcon?.mutate()?.let { navIcon2 ->
            navIcon2.setTint(requireContext().resolveAttrData(R.attr.colorOnPrimary))
            view?.findViewById<MaterialToolbar>(R.id.toolbar)!!.navigationIcon = navIcon2
        }

        // give the RecyclerView the theme's background color
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.setBackgroundColor(requireContext().resolveAttrData(android.R.attr.colorBackground))


    }



}
