/*
 * A chat list screen on a toolbar base that binds a ChatListView to a fragment-scoped
 * StrangerChatListViewModel and navigates when chatsState emits an action. The layout is inflated
 * in onCreateView and searched only in onActivityCreated, which runs later, so requireView() has a
 * view by then. Index-tag callbacks go unchanged to the adapter, which decides what each tag does
 * to the item.
 */
package com.solranor.humuus.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatListView
import app.chat.StrangerChatListViewModel
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.imgs.R
import app.databinding.LoadMoreRecyclerBinding
import app.base.ui.ChatAction
import app.base.ui.SingleEventObserver
import app.util2.getMainNavController

class StrangerChatListFragment : BaseToolbarFragment(), IndexTagListener {

    private val listAdapter = ChatListView(this, null)
    private val viewModel: StrangerChatListViewModel by viewModels()


    override fun onPageTagged(index: Int, tag: String) {
        listAdapter.handleItemAction(index, tag)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        listAdapter.bind(recyclerView, viewModel)

        // Tied to viewLifecycleOwner, the observer stops with the view and is added again each
        // time the view is recreated.
        viewModel.chatsState.observe(
            viewLifecycleOwner,
            SingleEventObserver { action ->
                action.run {
                    getMainNavController().apply {
                        // The destination is built from the action's first element's code
                        // converted to Int, plus its second element passed as is.
                        navigate(
                            ChatAction(action.first.code.toInt(), action.second)
                        )
                    }
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container.
        val binding = DataBindingUtil.inflate<LoadMoreRecyclerBinding>(inflater,
            R.layout.humuus_load_more_recycler_view_frag,
            container,
            false)
        return binding.root
    }

}
