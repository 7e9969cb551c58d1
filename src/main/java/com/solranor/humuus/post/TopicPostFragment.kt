/*
 * Shows a load-more list of posts for one topic, taking the topic from navigation arguments and
 * handing the base fragment a TopicPostViewModel2 built from it.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.databinding.LoadMoreScaleItemRecyclerViewFragBinding
import app.post.BasePostViewModel
import app.post.TopicPostFragmentArgs
import app.post.TopicPostViewModel2

class TopicPostFragment : BasePostFragment() {

    /**
     * navArgs reads the fragment's arguments lazily and throws if there are none; the first read
     * here happens when the view model factory runs.
     */
    private val navArgs: TopicPostFragmentArgs by navArgs()

    private val postViewModel: BasePostViewModel by viewModels {
        LambdaViewModelFactory(this) {
            TopicPostViewModel2(navArgs.topic)
        }
    }

    override fun getViewModel(): BasePostViewModel {
        return postViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }
}
