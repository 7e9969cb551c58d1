/*
 * A chat list screen that binds a ChatListView to a fragment-scoped ChatListViewModel and turns
 * the actions that chatsState emits into navigation. onCreateView only inflates the layout.
 * onActivityCreated runs after it, so requireView() can find the RecyclerView there; it binds the
 * adapter to that view and the view model, then starts observing. Index-tag callbacks go unchanged
 * to the adapter, which decides what each tag does to the item.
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
import app.chat.ChatListViewModel
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.imgs.R
import app.databinding.RecyclerViewBinding
import app.base.ui.ChatAction
import app.base.ui.SingleEventObserver
import app.util2.getMainNavController

class AcquaintanceChatListFragment : BaseFragment(), IndexTagListener {

    private val listAdapter = ChatListView(this, null)
    private val viewModel: ChatListViewModel by viewModels()


    override fun onPageTagged(index: Int, tag: String) {
        listAdapter.handleItemAction(index, tag)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Turns off the back-press callback that BaseFragment provides, for this screen.
        backPressedCallback.isEnabled =  false

        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        listAdapter.bind(recyclerView, viewModel)

        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and is registered again when the view is recreated.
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
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = DataBindingUtil.inflate<RecyclerViewBinding>(inflater,
            R.layout.humuus_load_more_recycler_view_without_toolbar_frag,
            container,
            false)
        return binding.root
    }

}
