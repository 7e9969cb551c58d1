/*
 * Shows recommended accounts in a RecyclerView list, inflating one data-binding layout per row and
 * binding it to the item, the hosting fragment and a contact action listener. Items are held as
 * Any. The diff callback treats two AccountHolderItem entries as the same row when their accountID
 * matches, and detects content changes with equals. onCreateViewHolder inflates UserImageBinding
 * whatever the viewType, so the bind branch can treat every item as an AccountHolderItem.
 */
package app.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.UserImageBinding
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.imgs.R
import contact.AccountHolderItem
import contact.ContactActionListener

internal class AccountRecommendAdapter(fragment: Fragment?, listener: ContactActionListener) :
    ListAdapter<Any, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<Any>() {

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return oldItem == newItem
            }

            /**
             * Matching on accountID lets an edited entry with the same ID count as an update of
             * its row rather than a removal plus an insertion.
             */
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem is AccountHolderItem && newItem is AccountHolderItem)
                    return oldItem.accountID == newItem.accountID
                else
                    return oldItem == newItem
            }
        }
    ) {

    private val fragment: Fragment?
    private val listener: ContactActionListener

    init {
        this.fragment = fragment
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Unchecked cast: the holder comes from onCreateViewHolder below, which always wraps a
        // UserImageBinding.
        val viewHolder = holder as BindingViewHolder<ViewDataBinding>

        when (val binding = viewHolder.binding) {
            is UserImageBinding -> {
                val accountHolderItem = getItem(i) as AccountHolderItem
                binding.setFragment(this.fragment)
                binding.setFeedItem(accountHolderItem)
                binding.setActionHandler(this.listener)
                binding.executePendingBindings()
                // This runs after the pending bindings have been applied, so for this bind the
                // thumbnail ends up hidden whatever the layout set.
                binding.thumbnail.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<UserImageBinding>(
            inflater,
            R.layout.humuus_holder_account_recommend,
            parent,
            false
        )

        return BindingViewHolder(binding)
    }
}
