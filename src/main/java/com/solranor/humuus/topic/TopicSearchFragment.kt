/*
 * Runs the shared topic search screen. Each view-model event navigates to a post preview for that
 * topic's tid, and topic state is passed to a FragmentObserver built with this fragment.
 */
package com.solranor.humuus.topic

import android.os.Bundle
import app.base.ui.SingleEventObserver
import app.base.ui.TopicPostPreviewAction
import app.chat.FragmentObserver
import app.util2.findNavController2

class TopicSearchFragment : BaseTopicSearchFragment() {
    companion object {
        const val ZERO_VALUE2 = 0
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.event.observe(viewLifecycleOwner, SingleEventObserver{ t ->
            findNavController2().navigate(TopicPostPreviewAction(t.tid))
        })
        viewModel.topicState.observe(viewLifecycleOwner,FragmentObserver(this))
    }

}
