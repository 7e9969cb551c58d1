/*
 * Picks a topic for an earlier screen using the shared search UI. On each view-model event, the
 * topic is wrapped in a SingleEvent and stored in a view model owned by the previous back-stack
 * entry, then the screen navigates back.
 */
package com.solranor.humuus.topic

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.account.AddressListObserver
import app.topic.TopicListViewModel
import app.util2.findNavController2

class TopicSelectorFragment : BaseTopicSearchFragment() {
    companion object {
        const val ZERO_VALUE3 = 0
    }

    /**
     * Scoped to the previous back-stack entry so the opening screen shares this instance; the !!
     * throws if there is no previous entry.
     */
    private val selectorViewModel: TopicListViewModel by viewModels(ownerProducer = { findNavController2().previousBackStackEntry!! })


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.event.observe(viewLifecycleOwner, SingleEventObserver{ t ->
            selectorViewModel.topics.value = SingleEvent(t)
            // The value is set before navigating up, so it is already there when the earlier
            // screen resumes.
            findNavController2().navigateUp()
        })
        viewModel.topicState.observe(viewLifecycleOwner,AddressListObserver(this))
    }

}
