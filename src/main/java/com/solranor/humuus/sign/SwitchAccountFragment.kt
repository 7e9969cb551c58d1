/*
 * Shows stored accounts in a horizontal list and reacts to AccountManagerViewModel events. These
 * events navigate with a token, open RemoveAccountDialog, show a log-out warning, or reflect
 * loading. Picking an account for removal stores it in selectedAccount, and the later TextCallback
 * onText passes that stored account to updateAccount. The adapter is created lazily with this
 * fragment and the same view model instance the observers use.
 */
package com.solranor.humuus.sign

import app.account2.AccountManagerViewModel
import app.account2.SwitchAccountAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.humuus.componet.TextCallback
import com.solranor.humuus.componet.WarningDialog
import com.solranor.imgs.R
import contact.AccountHolderItem
import app.databinding.LinearRecyclerToolbarBinding
import app.account.FragmentObserver
import app.base.ui.InputPhone4PutAccountAction
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.base.ui.VerifyPassword4PutAccountAction
import app.util2.getMainNavController
import app.util2.hasText

class SwitchAccountFragment : BaseToolbarFragment(), TextCallback {

    /**
     * Null until selectedEventLive fires; while null, onText does nothing.
     */
    private var selectedAccount: AccountHolderItem? = null

    private val viewModelLazy: Lazy<AccountManagerViewModel> =
        viewModels<AccountManagerViewModel> { LambdaViewModelFactory(this) { AccountManagerViewModel() } }
    private val viewModel: AccountManagerViewModel get() = viewModelLazy.value

    internal val adapterLazy: Lazy<SwitchAccountAdapter> = lazy { SwitchAccountAdapter(this, viewModel) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Requires the view from onCreateView; each !! throws if recyclerView is absent from the
        // layout.
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Turns off item change animations for this list.
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.itemAnimator = null
        // Registered before the adapter is attached; item updates go to a SwitchObserver built
        // around this fragment.
        viewModel.itemsLive.observe(viewLifecycleOwner, SwitchObserver(this))
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapterLazy.value
        // Message events carry a token for SessionSelectedHandler, and error events carry one for
        // SessionConfirmHandler; each event is delivered once.
        viewModel.messageEventLive.observe(viewLifecycleOwner, SingleEventObserver(SessionSelectedHandler))
        viewModel.errorEventLive.observe(viewLifecycleOwner, SingleEventObserver(SessionConfirmHandler))
        viewModel.selectedEventLive.observe(viewLifecycleOwner, SingleEventObserver {
            selectedAccount = it
            // The account is stored before the dialog opens, so onText can read it when the dialog
            // reports back.
            RemoveAccountDialog().show(childFragmentManager, null)
        })
        // FragmentObserver receives this fragment to reflect the loading state.
        viewModel.loadingLive.observe(viewLifecycleOwner, FragmentObserver(this))
        viewModel.noticeEventLive.observe(viewLifecycleOwner, SingleEventObserver {
            val msg = requireContext().getString(R.string.humuus_log_out_not_allowed_warning)
            WarningDialog(msg).show(childFragmentManager, null)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, as in the other sign fragments.
        val binding = LinearRecyclerToolbarBinding.inflate(inflater, null, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onText(value: String) {
        // The text value itself is ignored; only the stored account is passed on.
        selectedAccount?.let { viewModel.updateAccount(it) }
    }

    /**
     * A stateless singleton that navigates through getMainNavController, so it does not depend on
     * this fragment instance.
     */
    object SessionSelectedHandler: (String) -> Unit {
        override fun invoke(token: String) {
            // A token for which hasText is false is dropped and no navigation happens.
            if (token.hasText()) {
                val action = InputPhone4PutAccountAction(token)
                getMainNavController().navigate(action)
            }
        }
    }

    object SessionConfirmHandler: (String) -> Unit {
        override fun invoke(token: String) {
            // Unlike SessionSelectedHandler, this navigates for every token without checking it;
            // the other three arguments are fixed at false, 0 and false.
            val action = VerifyPassword4PutAccountAction(token, false, 0, false)
            getMainNavController().navigate(action)
        }
    }
}
