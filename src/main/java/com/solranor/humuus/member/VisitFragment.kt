/*
 * Shows visit entries as a horizontal, paged RecyclerView of AccountHolderItem rows backed by
 * VisitViewModel. onCreateView only inflates a generic recycler layout. onActivityCreated then
 * sets up padding, the layout manager and the adapter's end-reached callback, and observes the
 * view model's items and navigate events. The view model's loading flag guards loadMore from
 * repeated calls. Navigation opens the personal detail screen for a null id or the primary
 * account's id, and someone's detail screen for any other id.
 */
package com.solranor.humuus.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ObserverDispatcher2
import app.base.ui.SingleEventObserver
import app.base.ui.SomeoneDetailAction
import app.databinding.AccountContractHolderBinding
import app.databinding.RecyclerFragmentBinding
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import account.store.AccountRepository
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.imgs.R
import contact.AccountHolderItem
import kotlinx.coroutines.launch
import nearby.VisitViewModel

class VisitFragment : BaseToolbarFragment() {

    private val viewModel: VisitViewModel by viewModels()

    val adapter = VisitAdapter()

    /**
     * Lazy because requireContext() needs an attached fragment; it is computed once, at its first
     * read in onActivityCreated.
     */
    private val gapPx: Int by lazy { getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap) }


    //Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RecyclerFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view exists here because onCreateView returned binding.root; the !! throws if the
        // layout has no R.id.recyclerView.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)!!

        recyclerView.setPadding(gapPx, recyclerView.paddingTop, gapPx, recyclerView.paddingBottom)
        // With clipping off, rows scroll through the gapPx side padding, so the first and last
        // rows rest inset while the others reach the edges.
        recyclerView.clipToPadding = false

        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )

        // Start loading the next page unless a load is already running
        adapter.endReachedAction = {
            val vm = viewModel
            if (!vm.loading) {
                vm.loading = true
                vm.loadMore()
            }
        }

        //observers
        viewModel.visitItems.observe(viewLifecycleOwner, ObserverDispatcher2(this))
        viewModel.navigate.observe(viewLifecycleOwner, SingleEventObserver<Long> {
            findNavController2(this).navigate(when(it) {
                // With a primary account id of 42, an event of 42 lands here. With no primary
                // account, the second case is null, so only a null event matches.
                null, AccountRepository.getPrimaryAccount()?.accountID -> ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction)
                else -> SomeoneDetailAction(it)
            })
        })
    }

    //Content of Recyclerview
    inner class VisitAdapter : BaseLoadMoreAdapter<AccountHolderItem, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<AccountHolderItem>() {
            override fun areItemsTheSame(oldItem: AccountHolderItem, newItem: AccountHolderItem): Boolean {
                // Rows are matched by accountID, so a changed item with the same id is updated in
                // place rather than removed and reinserted.
                return oldItem.accountID == newItem.accountID
            }

            override fun areContentsTheSame(oldItem: AccountHolderItem, newItem: AccountHolderItem): Boolean {
                return oldItem == newItem
            }
        }
    ){
        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FragmentItemViewHolder(
                AccountContractHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as FragmentItemViewHolder).bind(this@VisitFragment, viewModel, differ.currentList[position] as AccountHolderItem)
        }
    }

}
