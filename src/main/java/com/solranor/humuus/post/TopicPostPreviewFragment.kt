/*
 * Shows a progress frame while a view model, keyed by the navigation argument topicID, loads the
 * topic preview. The fragment observes that topic's LiveData through FragmentObserver for as long
 * as its view exists.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.solranor.humuus.BaseFragment
import app.databinding.ProgressFrameBinding
import app.account.FragmentObserver
import app.post.TopicPostPreviewArgs
import app.post.TopicPostPreviewViewModel2
import app.base.ui.LambdaViewModelFactory
import app.util2.Logger2

class TopicPostPreviewFragment : BaseFragment() {

    init {
        Logger2("TopicPostPreviewFragment")
    }

    val navArgs: TopicPostPreviewArgs by navArgs()

    /**
     * The factory lambda reads navArgs only when the view model is first created, so the arguments
     * must be present by then. Fragments that use this fragment as their view model owner get this
     * same instance.
     */
    val viewModel by viewModels<TopicPostPreviewViewModel2> { LambdaViewModelFactory(this) { TopicPostPreviewViewModel2(navArgs.topicID) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        return ProgressFrameBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.topicLive.observe(viewLifecycleOwner, FragmentObserver(this))
    }

    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {

        // Top padding stays zero, so only the side and bottom system bars are kept clear. The
        // insets are returned unconsumed.
        v.setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        return insets
    }

    companion object {
        const val NO_VALUE = 0
    }

}
