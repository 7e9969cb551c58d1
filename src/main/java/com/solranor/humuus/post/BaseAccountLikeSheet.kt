/*
 * Bottom sheet that lists accounts horizontally from an AccountListViewModel supplied by a
 * subclass, while sharing a BasePostViewModel with its parent fragment. Account updates reach the
 * subclass's submitItems through ObserverDispatcher2. The adapter mixes text header items with
 * account items. Cursor events from the list view model navigate to either the user's own detail
 * page or another account's page.
 */
package com.solranor.humuus.post

import account.store.AccountRepository
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SingleEventObserver
import app.base.ui.SomeoneDetailAction
import com.solranor.humuus.componet.BaseBottomSheetDialogFragment
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.humuus.componet.TextItemViewHolder
import com.solranor.humuus.componet.setItemGap
import com.solranor.imgs.R
import contact.AccountHolderItem
import app.databinding.AccountContractHolderBinding
import app.databinding.RecyclerBinding3
import app.databinding.VerticalTextHolderBinding
import kotlinx.android.synthetic.main.humuus_post_like_bottom_sheet.*
import app.account.ObserverDispatcher2
import app.post.AccountListViewModel
import app.post.BasePostViewModel
import app.post.SheetDismissAction
import app.util2.Logger2
import app.util2.dpToPx
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import app.util2.resolveAttrData

/**
 * Subclasses provide the list view model and turn the mixed item list into adapter content in
 * submitItems.
 */
abstract class BaseAccountLikeSheet : BaseBottomSheetDialogFragment() {

    private val logger = Logger2("BaseAccountLikeSheet")

    /**
     * Scoped to the parent fragment, so the sheet must be shown from a fragment;
     * requireParentFragment throws otherwise. The JvmName keeps the getter from clashing with
     * getViewModel().
     */
    @get:JvmName("viewModelLazy")
    private val viewModel: BasePostViewModel by viewModels({ requireParentFragment() })

    fun getViewModel() = viewModel

    /**
     * Created with the sheet and public so subclasses can submit items to it.
     */
    val adapter = SheetAdapter()

    /**
     * Lazy because requireContext only works once attached; it is first read when an account
     * holder is created.
     */
    private val bottomInset: Int by lazy {
        getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap_exclude_button_inset)
    }

    abstract fun getListViewModel(): AccountListViewModel

    abstract fun submitItems(items: ArrayList<Any>)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing on the view lifecycle stops dispatch once the sheet's view is destroyed.
        getListViewModel().accounts.observe(viewLifecycleOwner, ObserverDispatcher2(this))

        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        recyclerView.adapter = adapter

        // The end-of-list callback is a SheetDismissAction bound to this sheet.
        adapter.setEndReachedAction(SheetDismissAction(this))

        getListViewModel().cursor.observe(viewLifecycleOwner, SingleEventObserver { it: Long ->
            val controller = findNavController2()
            // A null id, or one equal to the primary account's id, opens the personal detail page.
            // With no primary account the right side is null, so any non-null id goes to
            // SomeoneDetailAction.
            if (it == null || it == AccountRepository.getPrimaryAccount()?.accountID) {
                controller.navigate(ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction))
            } else {
                controller.navigate(SomeoneDetailAction(accountId = it))
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerBinding3.inflate(inflater).root
    }

    inner class SheetAdapter :
        BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>(object :
            DiffUtil.ItemCallback<Any>() {
            /**
             * Accounts match by their simple id, any two text items count as the same item, and
             * items of different types never match.
             */
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return when {
                    oldItem is AccountHolderItem && newItem is AccountHolderItem -> {
                        oldItem.toAccountSimple().id == newItem.toAccountSimple().id
                    }
                    oldItem is TextHolderItem && newItem is TextHolderItem -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Content changes are detected through equals, so unchanged data classes skip
                // rebinding.
                return oldItem == newItem
            }
        }) {

        // The casts hold because getContentViewType maps TextHolderItem to the header type and
        // everything else to account holders; items of any other class bind nothing.
        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) = when (val item = differ.currentList[position]) {
            is AccountHolderItem -> (holder as FragmentItemViewHolder).bind(
                this@BaseAccountLikeSheet,
                getListViewModel(),
                item
            )
            is TextHolderItem -> (holder as TextItemViewHolder).bind(item, null)
            else -> Unit
        }

        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            val layoutInflater = LayoutInflater.from(parent.context)
            // Header holders get the secondary text color, a small item gap and a minimum width of
            // 40dp.
            if (viewType == headerViewType) {
                val binding = VerticalTextHolderBinding.inflate(layoutInflater, parent, false)
                holder = TextItemViewHolder(binding).also {
                    val textColor =
                        resolveAttrData(it.itemView.context, android.R.attr.textColorSecondary)
                    it.binding.bottomText.setTextColor(textColor)
                    val gap =
                        getDimensionPixelSize2(it.itemView.context, R.dimen.humuus_general_gap_small)
                    it.itemView.setItemGap(gap)
                    it.itemView.minimumWidth = it.itemView.context.dpToPx(40f)
                }
            } else {
                val binding = AccountContractHolderBinding.inflate(layoutInflater, parent, false)
                holder = FragmentItemViewHolder(binding).also {
                    // Left, top and right padding stay as inflated; only the bottom padding is
                    // replaced by bottomInset.
                    it.itemView.setPadding(it.itemView.paddingLeft, it.itemView.paddingTop, it.itemView.paddingRight, bottomInset)
                }
            }
            return holder
        }

        // It must differ from DEFAULT_TYPE (0) for onCreateContentViewHolder to tell header items
        // from accounts.
        private val headerViewType = 1

        override fun getContentViewType(position: Int): Int {
            val item = differ.currentList[position]
            return when (item) {
                is TextHolderItem -> headerViewType
                else -> DEFAULT_TYPE
            }
        }
    }

    companion object {
        private const val DEFAULT_TYPE = 0
    }
}
