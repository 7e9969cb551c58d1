/*
 * Shows, in a bottom sheet, a horizontal list of the accounts that the user marks of the first
 * mark view point to, and handles requests to remove them. MarkedPostsViewModel comes from the
 * previous back stack entry's store, so the sheet reads and edits the same mark list as the screen
 * that opened it. PublishItemsViewModel is built from those marks, and its items are observed
 * while the view lives. Its remove callback deletes the matching mark from the shared list and
 * asks the shared model to refresh the marked accounts.
 */
package com.solranor.humuus.publish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.LiveDataObserver
import app.base.ui.LambdaViewModelFactory
import app.databinding.AccountContractHolderBinding
import app.databinding.RecyclerBinding3
import app.model.AccountSimpleBo
import app.model.MarkBo
import app.util2.findNavController2
import com.solranor.humuus.componet.BaseBottomSheetDialogFragment
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.imgs.R
import contact.AccountHolderItem
import publish.MarkedPostsViewModel
import publish.PublishItemsViewModel

class MarkListSheet : BaseBottomSheetDialogFragment() {

    /**
     * The store belongs to the previous back stack entry, so the non-null assertion throws if the
     * sheet has no entry below it.
     */
    private val markViewModel by createViewModelLazy(MarkedPostsViewModel::class, {
        findNavController2().previousBackStackEntry!!.viewModelStore
    })
    private val markListViewModel by viewModels<PublishItemsViewModel> {
        LambdaViewModelFactory(this) {
            // The list is built only when the factory first creates the model. Marks whose target
            // has no entry in usersById are skipped, so three user marks with one unknown id give
            // two accounts.
            val list = ArrayList<AccountSimpleBo>()
            val marks = markViewModel.postsByMarkView[defaultIndex]
            marks?.forEach { mark ->
                val type0 = mark.type
                // marks of type 10000 point to a user by id
                if (type0 == 10000) {
                    val targetId = mark.target.toLong()
                    val account = markViewModel.usersById[targetId]
                    if (account != null) {
                        list.add(account)
                    }
                }
            }
            PublishItemsViewModel(list)
        }
    }
    val adapter = MarkAdapter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        markListViewModel.items.observe(viewLifecycleOwner, LiveDataObserver(this))
        // onActivityCreated runs after onCreateView, so the inflated view exists here.
        val rv = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rv.adapter = adapter
        // If the mark view at defaultIndex is missing, the removal request does nothing.
        markListViewModel.onRemoveListener = listener@{ id ->
            removeMark(id, markViewModel.postsByMarkView[defaultIndex] ?: return@listener)
        }
    }

    // Drops the user mark that points to the given id from the shared mark list.
    private fun removeMark(id: Long, list: MutableList<MarkBo>) {
        // Only the first user mark with a matching target is used. The loop then removes it by
        // localID and breaks at once, so the list is never iterated after it has changed.
        list.find { it.type == 10000 && id == it.target.toLong() }?.apply {
            val markId = localID
            val marks = markViewModel.postsByMarkView[defaultIndex] ?: return
            for (mark in marks) {
                if (mark.localID == markId) {
                    marks.remove(mark)
                    break
                }
            }
            // Lets the shared model react to the shortened mark list.
            markViewModel.updateMarkedAccounts()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = RecyclerBinding3.inflate(inflater)
        return binding.root
    }

    inner class MarkAdapter : ListAdapter<AccountHolderItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<AccountHolderItem>() {
        override fun areItemsTheSame(oldItem: AccountHolderItem, newItem: AccountHolderItem): Boolean {
            // Rows are matched by account id, so an account whose other fields change is rebound
            // in place rather than replaced.
            return oldItem.toAccountSimple().accountId == newItem.toAccountSimple().accountId
        }

        override fun areContentsTheSame(oldItem: AccountHolderItem, newItem: AccountHolderItem): Boolean {
            return oldItem == newItem
        }
    }) {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)?:return
            (holder as FragmentItemViewHolder).bind(this@MarkListSheet, markListViewModel, item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = AccountContractHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FragmentItemViewHolder(binding).apply {
                itemView.setPadding(itemView.left, itemView.top, itemView.right, 0)
            }
        }
    }

    companion object {
        /**
         * Index of the mark view that the sheet both reads and edits.
         */
        const val defaultIndex = 0
    }
}
