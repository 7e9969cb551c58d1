/*
 * Shows the user's accounts as a horizontal list in a bottom sheet and turns the shared view
 * model's events into navigation or dialogs. In onActivityCreated the list gets its layout, edge
 * spacing and adapter, and the sheet then observes the view model's live data. A mobile event
 * opens phone input and an error event opens password verification with the session id. A selected
 * account is stored and a removal dialog is shown. The stored account is acted on only when onText
 * is called.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.InputPhone4PutAccountAction
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.base.ui.VerifyPassword4PutAccountAction
import app.account.SwitchingObserver
import app.chat.FragmentObserver
import app.databinding.SheetBinding
import app.util2.getDimensionPixelSize2
import app.util2.getMainNavController
import app.util2.hasText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.TextCallback
import com.solranor.humuus.componet.WarningDialog
import com.solranor.imgs.R
import contact.AccountHolderItem
import app.account2.AccountManagerViewModel
import app.account2.SwitchAccountAdapter

class SwitchAccountSheet : BottomSheetDialogFragment(),
    TextCallback {
    /**
     * Set by the selected-account event and read in onText; while it is null, onText does nothing.
     */
    private var pendingAccount: AccountHolderItem? = null

    private val horizontalGap: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }

    /**
     * Built with the same view model the sheet observes; the item decoration reads its itemCount
     * to find the last position.
     */
    val adapter: SwitchAccountAdapter by lazy {
        SwitchAccountAdapter(this, viewModel)
    }

    private val viewModel: AccountManagerViewModel by viewModels {
        LambdaViewModelFactory(this) {
            AccountManagerViewModel()
        }
    }

    /**
     * Throws if read while the fragment has no view, so it is used only from onActivityCreated,
     * after onCreateView has returned the view.
     */
    private val recyclerView: RecyclerView
        get() = view?.findViewById<RecyclerView>(R.id.recyclerView)!!

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false)
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(
            ListDividerDecoration(requireContext())
                .apply {
                    divider = null
                    // Every position has both offsets set, so only the outer ends get the gap.
                    // With 3 items and a 16 px gap, index 0 gets left 16, index 2 gets right 16
                    // and index 1 gets none. With a single item, index 0 matches the first branch,
                    // so it gets only the left gap.
                    isOffsetSkipped = { outRect, index ->
                        when (index) {
                            0 -> {
                                outRect.left = horizontalGap
                                outRect.right = 0
                                true
                            }

                            adapter.itemCount - 1 -> {
                                outRect.left = 0
                                outRect.right = horizontalGap
                                true
                            }

                            else -> {
                                outRect.left = 0
                                outRect.right = 0
                                true
                            }
                        }
                    }
                })

        viewModel.mergedItems.observe(viewLifecycleOwner,
            FragmentObserver(this))

        recyclerView.adapter = adapter

        viewModel.messageEventLive.observe(viewLifecycleOwner,
            SingleEventObserver { mobile ->
                if (mobile.hasText()) {
                    with(InputPhone4PutAccountAction(mobile)) {
                        getMainNavController().navigate(this)
                    }
                }
            })

        viewModel.errorEventLive.observe(viewLifecycleOwner,
            SingleEventObserver { sessionId ->
                with(VerifyPassword4PutAccountAction(sessionId, false, 0, false)) {
                    getMainNavController().navigate(this)
                }
            })

        viewModel.selectedEventLive.observe(viewLifecycleOwner,
            SingleEventObserver { account ->
                pendingAccount = account
                RemoveAccountDialog()
                    .show(childFragmentManager, null)
            })

        viewModel.loadingLive.observe(viewLifecycleOwner,
            SwitchingObserver(this))

        viewModel.noticeEventLive.observe(viewLifecycleOwner,
            SingleEventObserver {
                WarningDialog(requireContext().getString(R.string.humuus_log_out_not_allowed_warning))
                    .show(childFragmentManager, null)
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container, and the binding's lifecycle owner is set to the view
        // lifecycle.
        return SheetBinding.inflate(inflater)
            .run {
                lifecycleOwner = viewLifecycleOwner

                root
            }
    }

    /**
     * The text argument is ignored. pendingAccount is not cleared, so a repeated call updates the
     * same account again.
     */
    override fun onText(text: String) {
        pendingAccount?.let {
            viewModel.updateAccount(it)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
