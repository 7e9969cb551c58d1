/*
 * Bottom sheet of actions on another account, laid out as a horizontal list. Its view model
 * belongs to the parent profile fragment. Events from that view model open list dialogs or a
 * restrict dialog. A list dialog reports the chosen option through onPageTagged with its tag. That
 * choice picks a request, posts a RelationshipEvent on EventBus when the account is loaded, and
 * sends the request in the view model's coroutine scope. SomeoneAdapter binds each row to both its
 * item and the view model and routes clicks through ClickDispatcher.
 */
package com.solranor.humuus.account

import app.event.Http

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.SomeoneDetailViewModel
import app.api.ActionFlag
import app.api.RelationshipEvent
import app.api2.EmailRequest
import app.api2.MixedAccountRequest
import app.api2.RelationRequest
import app.api2.SessionMutationRequest
import app.base.ui.SingleEventObserver
import app.databinding.SheetBinding
import app.databinding.VerticalBaseHolderBinding
import app.listeners.ClickDispatcher
import app.util2.getDimensionPixelSize2
import com.solranor.humuus.componet.BaseBottomSheetDialogFragment
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SomeoneSheet : BaseBottomSheetDialogFragment(), IndexTagListener {

    /**
     * Lazy because requireContext needs the sheet to be attached; it is read once, when the first
     * view holder is created.
     */
    private val itemMinWidth by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size)
    }

    // shared with the parent profile fragment
    val viewModel by viewModels<SomeoneDetailViewModel>({ requireParentFragment() })

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        val adapter = SomeoneAdapter()
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = adapter

        viewModel.apply {
            mutePostDialogEvent.observe(viewLifecycleOwner, SingleEventObserver {
                // Each option uses the same string resource as label and value, so onPageTagged
                // receives a resource ID in which and compares it against these IDs.
                ListDialogFragment(
                    R.string.humuus_posts_block to R.string.humuus_posts_block,
                    R.string.humuus_posts_unblock to R.string.humuus_posts_unblock)
                    .show(childFragmentManager, "mutePost")
            })
            notifyPostDialogEvent.observe(viewLifecycleOwner, SingleEventObserver {
                ListDialogFragment(
                    R.string.humuus_contact_scope_on to R.string.humuus_contact_scope_on,
                    R.string.humuus_contact_scope_off to R.string.humuus_contact_scope_off)
                    .show(childFragmentManager, "notifyPost")
            })
            restrictDialogEvent.observe(viewLifecycleOwner, SingleEventObserver {
                // The event's boolean goes into the dialog's "restrict" argument.
                val dialog = RestrictDialog().apply {
                    arguments = Bundle().apply {
                        putBoolean("restrict", it)
                        // RestrictViewModel reads the account from its saved state.
                        putLong("accountID", this@SomeoneSheet.viewModel.accountID)
                    }
                }
                // Uses the parent's fragment manager, so the dialog is not a child of this sheet.
                dialog.show(parentFragmentManager, null)
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SheetBinding.inflate(inflater).apply {
            lifecycleOwner = this@SomeoneSheet.viewLifecycleOwner
            setItems(viewModel)
        }

        return binding.root
    }

    /**
     * Only the "mutePost" and "notifyPost" tags are handled; any other tag does nothing.
     */
    override fun onPageTagged(which: Int, tag: String?) {
        if(tag == "mutePost") {
            val under = viewModel
            // Choosing block sends a RelationRequest; any other choice sends an EmailRequest with
            // 10 and no third value.
            val request =
                if(which == R.string.humuus_posts_block) RelationRequest(under.accountID)
                else EmailRequest(under.accountID, 10, null)
            // When account is null no event is posted, but the request is still sent.
            under.account?.let { homie ->
                EventBus.getDefault().post(RelationshipEvent(homie, ActionFlag.FlagThirtyTwo, which == R.string.humuus_posts_block))
            }
            // Launched in the parent's view model scope, so it keeps running after the sheet
            // closes and stops only when that view model is cleared; the returned string is
            // ignored.
            under.viewModelScope.launch { Http.postForString(request) }
        } else if(tag == "notifyPost") {
            val under = viewModel
            // Choosing on sends a SessionMutationRequest with 4; any other choice sends a
            // MixedAccountRequest with 8.
            val request =
                if(which == R.string.humuus_contact_scope_on) SessionMutationRequest(under.accountID, 4)
                else MixedAccountRequest(under.accountID, 8)
            under.account?.let { homie ->
                EventBus.getDefault().post(RelationshipEvent(homie, ActionFlag.FlagEight, which == R.string.humuus_contact_scope_on))
            }
            under.viewModelScope.launch { Http.postForString(request) }
        }
    }

    /**
     * Inner class so that bound rows and holders can reach the sheet's viewModel and itemMinWidth.
     */
    inner class SomeoneAdapter : ListAdapter<BaseHolderItem, BindingViewHolder2>(
        object : DiffUtil.ItemCallback<BaseHolderItem>() {
            /**
             * Rows count as the same when their value matches, and as unchanged only when the
             * items are equal.
             */
            override fun areItemsTheSame(lf: BaseHolderItem, rf: BaseHolderItem): Boolean = lf.value == rf.value

            override fun areContentsTheSame(lf: BaseHolderItem, rf: BaseHolderItem): Boolean = lf == rf
        }
    ) {

        override fun onBindViewHolder(holder: BindingViewHolder2, position: Int) {
            val item = getItem(position)
            holder.binding.setSecondModel(item)
            holder.binding.setFirstModel(viewModel)
            // Forces the bindings to apply now, so the row shows the new item before it is laid
            // out.
            holder.binding.executePendingBindings()
            // The listener is replaced on every bind, so a click always uses the item bound last;
            // the Unfollow row also closes the sheet.
            holder.itemView.setOnClickListener(ClickDispatcher(this@SomeoneSheet, item))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder2 {
            val binding = VerticalBaseHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = BindingViewHolder2(binding)
            // Every row is at least the cross-axis size from the dimension resource, even when its
            // content is narrower.
            holder.itemView.minimumWidth = itemMinWidth
            return holder
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
