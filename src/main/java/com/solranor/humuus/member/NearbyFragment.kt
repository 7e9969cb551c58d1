/*
 * Shows nearby accounts in a horizontal list that asks the view model for more when scrolled to
 * the end. The view model's items reach the adapter through a lifecycle-bound observer, and each
 * row is bound with this fragment and the view model. Row clicks arrive as single events and open
 * either someone's detail page or the user's own. The filter menu action opens the filter screen,
 * whose choices are stored in the shared repository.
 */
package com.solranor.humuus.member

import account.store.AccountRepository
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.imgs.R
import app.account.LiveDataObserver
import app.databinding.AccountContractHolderBinding
import app.databinding.RecyclerFragmentBinding2
import contact.AccountHolderItem
import kotlinx.coroutines.launch
import nearby.LoadMoreJob
import nearby.NearbyViewModel
import app.base.ui.SingleEventObserver
import app.base.ui.SomeoneDetailAction
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2

class NearbyFragment : BaseToolbarFragment() {

    /**
     * 加载视图模型
     */
    private val viewModel by viewModels<NearbyViewModel>()

    /** 适配器 */
    val adapter = NearbyItemAdapter()

    /**
     * 列表左右内边距
     */
    private val gapPadding by lazy {
        // Lazy because the context exists only once the fragment is attached; it is resolved on
        // first use in onActivityCreated.
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }

    /**
     * Rows keep their identity by account ID and are redrawn when any field differs; e.g. the same
     * account ID with a new distance is rebound in place rather than removed and inserted.
     */
    inner class NearbyItemAdapter :
        BaseLoadMoreAdapter<AccountHolderItem, RecyclerView.ViewHolder>(itemCallback = object :
            DiffUtil.ItemCallback<AccountHolderItem>() {
            override fun areItemsTheSame(
                oldItem: AccountHolderItem,
                newItem: AccountHolderItem,
            ): Boolean = oldItem.accountID == newItem.accountID

            override fun areContentsTheSame(
                oldItem: AccountHolderItem,
                newItem: AccountHolderItem,
            ): Boolean = oldItem == newItem
        }) {
        override fun onBindContent(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val hold = viewHolder as FragmentItemViewHolder
            // Reads from the differ's current list, so the row shows exactly the list the diff
            // last applied.
            val someone = differ.currentList[position] as AccountHolderItem
            hold.bind(this@NearbyFragment, viewModel, someone)
        }

        override fun onCreateContentViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = AccountContractHolderBinding.inflate(inflater, parent, false)
            return FragmentItemViewHolder(binding)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            val paddingBottom = paddingBottom
            // Only the side padding is replaced and the top and bottom padding are kept; with
            // clipToPadding off, rows scroll through the side gaps.
            setPadding(gapPadding, paddingTop, gapPadding, paddingBottom)
            clipToPadding = false
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // 滑动到末尾时加载更多, 加载中不重复触发
            this@NearbyFragment.adapter.endReachedAction = {
                val model = viewModel
                if (!model.refreshing) {
                    // Set before the coroutine starts, so further end-reached calls during the
                    // same load see the flag and launch nothing.
                    model.refreshing = true
                    model.viewModelScope.launch { LoadMoreJob(model).run() }
                }
            }
        }
        viewModel.items.observe(viewLifecycleOwner, LiveDataObserver(this))
        viewModel.clickEvent.observe(viewLifecycleOwner, SingleEventObserver {
            // A null ID, or the primary account's own ID, opens the personal page; with no primary
            // account signed in, every non-null ID opens someone's detail.
            if (it != null && it != AccountRepository.getPrimaryAccount()?.accountID) {
                findNavController2().navigate(SomeoneDetailAction(it))
            } else {
                findNavController2().navigate(ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction))
            }
        })
        // Runs after both observers are registered, so any refreshed items and events reach this
        // view.
        viewModel.refreshIfNeed()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_filter, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = RecyclerFragmentBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.filterAction) {
            findNavController2().navigate(R.id.humuus2NearbyFilterAction)
            // Returning true marks the menu item as handled here.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
