/*
 * Shows another account's profile using a data-bound state layout whose view model is built from
 * the account ID in the navigation arguments. Once the activity exists, the view model's one-shot
 * events are turned into navigation actions or into a bottom sheet of extra actions. The base
 * class asks for one child fragment per tab and calls refreshContent when the view needs
 * redrawing. The view model is shared with SomeoneSheet, which looks it up through its parent
 * fragment.
 */
package com.solranor.humuus.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account.AccountDetailArgs
import app.account.AccountTab
import app.account.FriendActionDirections
import app.account.SomeoneDetailViewModel
import app.base.ui.ChatAction
import app.base.ui.LambdaViewModelFactory
import app.base.ui.ReportAction
import app.base.ui.SingleEventObserver
import app.databinding.FragmentStateBinding
import app.util2.findNavController2
import app.util2.getMainNavController
import com.solranor.humuus.post.SomeoneMarkPostPreviewFragment
import com.solranor.humuus.post.SomeonePostPreviewFragment

class SomeoneDetailFragment : BaseAccountDetailFragment() {

    private val navArgs by navArgs<AccountDetailArgs>()
    lateinit var binding: FragmentStateBinding

    /**
     * Created on first access, so navArgs must already be set; the factory builds the view model
     * once per store, with the account ID from the arguments.
     */
    override val viewModel by viewModels<SomeoneDetailViewModel> {
        LambdaViewModelFactory(this) { SomeoneDetailViewModel(navArgs.accountID) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.apply {
            // Each friend-related event passes a different integer code plus the same account ID
            // to FriendActionDirections on the local navigation controller.
            acceptFriendEvent.observe(viewLifecycleOwner, SingleEventObserver {
                findNavController2().navigate(FriendActionDirections(1, navArgs.accountID))
            })
            rejectFriendEvent.observe(viewLifecycleOwner, SingleEventObserver {
                findNavController2().navigate(FriendActionDirections(2, navArgs.accountID))
            })
            showSheetEvent.observe(viewLifecycleOwner, SingleEventObserver {
                // Showing the sheet on the child manager makes this fragment its parent, so the
                // sheet's requireParentFragment lookup gets this same view model.
                SomeoneSheet().show(childFragmentManager, null)
            })
            removeFriendEvent.observe(viewLifecycleOwner, SingleEventObserver {
                findNavController2().navigate(FriendActionDirections(0, navArgs.accountID))
            })
            chatEvent.observe(viewLifecycleOwner, SingleEventObserver {
                // Chat and report go through the main navigation controller instead of the local
                // one.
                getMainNavController().navigate(ChatAction(2, navArgs.accountID))
            })
            reportEvent.observe(viewLifecycleOwner, SingleEventObserver {
                // The report target comes from the event's payload, turned into a string, not from
                // navArgs.
                val accountId = it.toString()
                getMainNavController().navigate(ReportAction(accountId, 1))
            })
            ignoreFriendEvent.observe(viewLifecycleOwner, SingleEventObserver {
                findNavController2().navigate(FriendActionDirections(3, navArgs.accountID))
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set before refreshContent can run; calling that earlier throws, since binding is
        // lateinit.
        binding = FragmentStateBinding.inflate(inflater).apply {
            setFragment(this@SomeoneDetailFragment)
            setLifecycleOwner(this@SomeoneDetailFragment)
            setState(this@SomeoneDetailFragment.viewModel)
        }

        return binding.root
    }

    /**
     * The following tab gets a post preview and every other tab gets a mark preview; both read the
     * account under the "accountID" key.
     */
    override fun createTabFragment(tab: AccountTab): Fragment {
        val args = Bundle().apply {
            putLong("accountID", navArgs.accountID)
        }
        return if(tab == AccountTab.FollowingTab) {
            SomeonePostPreviewFragment().apply { arguments = args }
        } else {
            SomeoneMarkPostPreviewFragment().apply { arguments = args }
        }
    }

    /**
     * Applies any pending binding changes at once instead of waiting for the next frame.
     */
    override fun refreshContent() = binding.executePendingBindings()
}
