/*
 * Concrete personal detail screen that inflates a FragmentStateBinding and binds itself and the
 * PersonalViewModel to it as fragment and state. refreshContent works by flushing that binding.
 */
package com.solranor.humuus.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentStateBinding

class PersonalDetailFragment : BasePersonalFragment() {

    /**
     * Set in onCreateView; refreshContent before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentStateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a container, so the root is not attached and gets no parent layout
        // params.
        val binding = FragmentStateBinding.inflate(inflater)
        binding.fragment = this
        this.binding = binding

        // With the view's lifecycle owner set, the LiveData in the layout updates only while this
        // view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.state = viewModel

        return binding.root
    }


    override fun refreshContent() {
        // Applies queued binding changes at once instead of on the next frame.
        binding.executePendingBindings()
    }
}
