/*
 * Shows the account switcher list as a ListAdapter over mixed items. Account entries become
 * FragmentItemViewHolder rows, and text entries become either a captioned text row or a button,
 * each bound to the shared AccountManagerViewModel. DiffUtil matches accounts by their simple
 * account id and text items by value, so submitting a new list rebinds only changed rows. Sizes
 * and gaps come from the main activity's dimension resources, read once on first use.
 * getItemViewType picks the layout, and onCreateViewHolder and onBindViewHolder must agree with
 * that mapping.
 */
package app.account2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.MainActivityHolder
import app.databinding.AccountContractHolderBinding
import app.databinding.SubmitButtonBinding
import app.databinding.VerticalTextHolderBinding
import app.util2.Logger2
import app.util2.getDimensionPixelSize2
import app.util2.resolveAttrData
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.humuus.componet.ItemViewHolder
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.humuus.componet.TextItemViewHolder
import com.solranor.imgs.R
import contact.AccountHolderItem

class SwitchAccountAdapter(private val fragment: Fragment, private val viewModel: AccountManagerViewModel) : ListAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
    /**
     * Items of different classes, or of any class other than these two, never count as the same
     * item, so DiffUtil removes and re-inserts them rather than moving them.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (oldItem) {
        is AccountHolderItem -> when (newItem) {
            is AccountHolderItem -> oldItem.toAccountSimple().id == newItem.toAccountSimple().id
            else -> false
        }
        is TextHolderItem -> when (newItem) {
            is TextHolderItem -> oldItem.value == newItem.value
            else -> false
        }
        else -> false
    }

    /**
     * Accounts compare by equals on the whole item, so any changed field rebinds the row; text
     * items compare only by value.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (oldItem) {
        is AccountHolderItem -> when (newItem) {
            is AccountHolderItem -> oldItem == newItem
            else -> false
        }
        is TextHolderItem -> when (newItem) {
            is TextHolderItem -> oldItem.value == newItem.value
            else -> false
        }
        else -> false
    }
}) {
    private val accountViewType = 1

    private val textButtonViewType = 2

    // Read lazily from the main activity; if none is set at first access the size is 0, and
    // because lazy caches its value it stays 0 for this adapter's life. The four gap and size
    // fields below behave the same way.
    private val accountItemCrossAxisSize by lazy {
        val activity = MainActivityHolder.mainActivity
        if (activity == null) {
            0
        } else {
            activity.getDimensionPixelSize2(R.dimen.humuus_account_item_cross_axis_size)
        }
    }

    private val textItemCrossAxisSize by lazy {
        val activity = MainActivityHolder.mainActivity
        if (activity == null) {
            0
        } else {
            activity.getDimensionPixelSize2(R.dimen.humuus_text_item_cross_axis_size)
        }
    }

    private val itemCrossAxisSize by lazy {
        val activity = MainActivityHolder.mainActivity
        if (activity == null) {
            0
        } else {
            activity.getDimensionPixelSize2(R.dimen.humuus_item_cross_axis_size)
        }
    }

    private val generalGap by lazy {
        val activity = MainActivityHolder.mainActivity
        if (activity == null) {
            0
        } else {
            activity.getDimensionPixelSize2(R.dimen.humuus_general_gap)
        }
    }

    private val generalGapExcludeButtonInset by lazy {
        val activity = MainActivityHolder.mainActivity
        if (activity == null) {
            0
        } else {
            activity.getDimensionPixelSize2(R.dimen.humuus_general_gap_exclude_button_inset)
        }
    }

    init {
        Logger2("SwitchAccountAdapter")
    }

    private val gapExcludeButtonInset: Int
        get() = generalGapExcludeButtonInset

    // Text items labelled with the logged-accounts string get type 1 and other text items get type
    // 2. Everything else, such as account items, gets type 0, which onCreateViewHolder maps to the
    // account row layout.
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is TextHolderItem -> if (item.textRes == R.string.humuus_accounts_logged) accountViewType else textButtonViewType
        else -> 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch follows the item class. Text holders are tried as TextItemViewHolder first, and
        // a holder of neither class is left unbound. Account items cast their holder to
        // FragmentItemViewHolder, which holds only because type 0 inflates that holder.
        when (val item = getItem(position)) {
            is TextHolderItem -> when (holder) {
                is TextItemViewHolder -> holder.bind(item, viewModel)
                is ItemViewHolder -> holder.bind(item, viewModel)
            }
            is AccountHolderItem -> {
                (holder as FragmentItemViewHolder).bind(fragment, viewModel, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == accountViewType) {
            val binding = VerticalTextHolderBinding.inflate(inflater, parent, false)
            val vh = TextItemViewHolder(binding)
            // Resolves the theme's secondary text colour from the holder's own context, so the
            // bottom caption follows the current theme.
            val textColorSecondary = vh.itemView.context.resolveAttrData(android.R.attr.textColorSecondary)
            binding.bottomText.setTextColor(textColorSecondary)
            // Minimum width plus a top padding of generalGap and a bottom padding of
            // gapExcludeButtonInset set this row's spacing; e.g. with generalGap 16 and inset 8
            // the row gets 16 above and 8 below and keeps its side padding.
            vh.itemView.minimumWidth = textItemCrossAxisSize
            vh.itemView.setPadding(vh.itemView.paddingLeft, generalGap, vh.itemView.paddingRight, gapExcludeButtonInset)
            vh
        } else if (viewType == textButtonViewType) {
            val vh = ItemViewHolder(SubmitButtonBinding.inflate(inflater, parent, false))
            // The button row gets the same vertical padding as the text row but a different
            // minimum width.
            vh.itemView.minimumWidth = itemCrossAxisSize
            vh.itemView.setPadding(vh.itemView.paddingLeft, generalGap, vh.itemView.paddingRight, gapExcludeButtonInset)
            vh
        } else {
            val binding = AccountContractHolderBinding.inflate(inflater, parent, false)
            val vh = FragmentItemViewHolder(binding)
            // Account rows keep their inflated top padding and take only the shared bottom inset.
            vh.itemView.setPadding(vh.itemView.paddingLeft, vh.itemView.paddingTop, vh.itemView.paddingRight, gapExcludeButtonInset)
            vh
        }
    }
}
