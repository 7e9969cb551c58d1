/*
 * Connects a horizontal RecyclerView to a ChatListViewModel2 and shows chats in it. bind observes
 * the view model's result and deleting LiveData through dispatcher objects, sets a horizontal
 * linear layout and adds a divider decoration that treats the "others" label specially. The inner
 * adapter keeps one diffed list of three item kinds: TextHolderItem labels, ChatBo chats, and Pair
 * entries of a Long chat id with an optional ProfileSource. Each kind gets its own view holder and
 * its own click handling. bind must run before handleItemAction or the adapter's divider
 * callbacks, because they read viewModel or need the decoration that bind installs.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.account.InflaterUtil
import app.account.ObserverDispatcher2
import app.databinding.AccountContractHolderBinding
import app.databinding.VerticalTextHolderBinding
import contact.AccountHolderItem
import app.model.ChatBo
import app.model.ProfileSource
import app.util2.getDimensionPixelSize2
import app.util2.resolveAttrData
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.BindingViewHolder3
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.humuus.componet.TextItemViewHolder
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView
import kotlinx.coroutines.launch

class ChatListView(
    val fragment: Fragment,
    adapter: BaseLoadMoreAdapter<*, RecyclerView.ViewHolder>?
) {
    /**
     * Falls back to the inner ChatListAdapter when null is passed, so the decoration's item-id
     * lookups always have an adapter.
     */
    val adapter: BaseLoadMoreAdapter<*, RecyclerView.ViewHolder> =
        adapter ?: ChatListAdapter()

    /**
     * Lazy because requireContext throws until the fragment is attached. It is first read when a
     * label holder is created and sets that holder's minimum width.
     */
    private val crossAxisSize by lazy {
        getDimensionPixelSize2(
            fragment.requireContext(),
            R.dimen.humuus_text_item_cross_axis_size
        )
    }

    /**
     * The same gap serves as label padding, label left margin, the decoration's extra offset and
     * the divider's vertical inset.
     */
    private val gapSize by lazy {
        getDimensionPixelSize2(
            fragment.requireContext(),
            R.dimen.humuus_general_gap
        )
    }

    /**
     * The chat that a "delete" action removes. While it is null, handleItemAction does nothing.
     */
    var selectedItem: ChatBo? = null

    /**
     * Assigned only in bind. Reading it earlier, for example from handleItemAction or
     * ClearViewModelAction, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ChatListViewModel2

    /**
     * Uses viewLifecycleOwner, so it must be called once the fragment's view exists. Observers
     * then stop with the view, not with the fragment.
     */
    fun bind(view: RecyclerView, chatViewModel: ChatListViewModel2) {
        viewModel = chatViewModel
        viewModel.result.observe(
            fragment.viewLifecycleOwner,
            ObserverDispatcher(this, view)
        )
        (view.itemAnimator as SimpleItemAnimator).apply {
            // Without change animations, rebinding an item after a diff does not cross-fade.
            supportsChangeAnimations = false
        }
        view.layoutManager = LinearLayoutManager(
            fragment.requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )

        val decoration = ListDividerDecoration(
            fragment.requireContext()
        ).apply {
            // Labels report their textRes as item id, so this matches the "others" label. For that
            // label, returning true skips the default offset and adds a left gap unless it is
            // first: at position 3 outRect.left becomes gapSize, at position 0 it stays untouched.
            // Every other position returns false and keeps the default offset.
            isOffsetSkipped = { outRect, pos ->
                if (adapter.getItemId(pos).toInt() == R.string.humuus_others) {
                    if (pos > 0) outRect.left = gapSize
                    true
                } else false
            }
            // For an "others" label after position 0, the divider shrinks to a 1-pixel column at
            // the item's right edge, inset by gapSize at top and bottom. Every other item gets
            // zero-width bounds.
            onItemBoundsDrawn = { bounds, _, _, _, pos ->
                if (adapter.getItemId(pos).toInt() == R.string.humuus_others
                    && pos > 0
                ) {
                    bounds.apply {
                        left = right - 1
                        bottom -= gapSize
                        top += gapSize
                    }
                } else
                    bounds.left = bounds.right
            }
        }
        view.addItemDecoration(decoration)

        // Receives the flag that handleItemAction sets to true and deleteChat resets to false.
        viewModel.deleting.observe(
            fragment.viewLifecycleOwner,
            ObserverDispatcher2(this)
        )
    }

    /**
     * Only the pair of "delete" action and the humuus_delete item id does anything. Every other
     * combination is ignored.
     */
    fun handleItemAction(itemId: Int, action: String?) {
        when (action) {
            "delete" -> if (itemId == R.string.humuus_delete) {
                selectedItem?.let { item ->
                    viewModel.deleting.value = true
                    viewModel.viewModelScope.launch { viewModel.deleteChat(item) }
                }
            }
        }
    }

    /**
     * DiffUtil matches items by a key that depends on their type: labels by textRes, chats by
     * chatID, Pairs by their first element. Items of different types never match, and contents are
     * compared with equals.
     */
    inner class ChatListAdapter :
        BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>(object :
            DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return when {
                    oldItem is TextHolderItem && newItem is TextHolderItem ->
                        oldItem.textRes == newItem.textRes
                    oldItem is ChatBo && newItem is ChatBo ->
                        oldItem.chatID == newItem.chatID
                    oldItem is Pair<*, *> && newItem is Pair<*, *> ->
                        oldItem.first == newItem.first
                    else -> false
                }
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
                oldItem == newItem
        }) {
        // The holder's class matches the item's type because getContentViewType and
        // onCreateContentViewHolder use the same mapping.
        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
            val item = differ.currentList[position]
            if (item is TextHolderItem) {
                (holder as TextItemViewHolder).let {
                    it.binding.bottomText.setTextColor(
                        resolveAttrData(
                            holder.itemView.context,
                            android.R.attr.textColorSecondary
                        )
                    )

                    // The top text is clickable only when the label has bottom text, given as a
                    // string or a non-zero resource. Otherwise the listener is cleared, so a
                    // recycled holder does not keep the previous label's listener.
                    if (item.bottomText != null || item.bottomTextRes != 0)
                        it.binding.topText.setOnClickListener(ClickDelegate(this@ChatListView))
                    else
                        it.binding.topText.setOnClickListener(null)

                    it.bind(item, null)
                }
                return
            }
            if (item is ChatBo) {
                (holder as BindingViewHolder3).apply {
                    val chatBo: ChatBo = item
                    val delegate: ChatListView = this@ChatListView
                    binding.apply {
                        setItem(chatBo)
                        setFragment(delegate.fragment)

                        // Chats with accentColor set show their vertical text in the theme's
                        // colorError, others in the secondary text color.
                        val textView: VerticalTextAppearanceView = verticalText
                        val appearance = resolveAttrData(
                            textView.context, if (chatBo.accentColor)
                                R.attr.colorError
                            else
                                android.R.attr.textColorSecondary
                        )
                        textView.setTextColor(appearance)

                        // Applies the bound chat right away, so the recycled holder shows the new
                        // item in this layout pass.
                        executePendingBindings()
                    }
                    // ChatClickListener receives 0 for chat rows and 1 for Pair rows.
                    itemView.setOnClickListener(ChatClickListener(this@ChatListView, item, 0))
                    itemView.setOnLongClickListener(LongClickDispatcher(this@ChatListView, item))
                }

                return
            }
            if (item is Pair<*, *>) {
                (holder as FragmentItemViewHolder).apply {
                    // The casts require first to be a Long and second to be a ProfileSource or
                    // null, otherwise they throw ClassCastException. With no profile, title and
                    // subtitle are empty and the placeholder shape is used. With a profile the
                    // placeholder is 0.
                    val label = item.second as ProfileSource?
                    val chatId = item.first as Long
                    val title = label?.title ?: ""
                    val subtitle = label?.profileId ?: ""
                    val profile = label?.profile
                    val placeHolder =
                        if (label == null) R.drawable.humuus_shape_corner_placeholder else 0

                    bind(
                        fragment,
                        null,
                        AccountHolderItem(chatId, title, subtitle, profile, placeHolder, null, true)
                    )
                }
                holder.itemView.setOnClickListener(ChatClickListener(this@ChatListView, item, 1))
            }
        }

        // Anything that is neither a label nor a ChatBo, which means the Pair entries, gets
        // headerItemType.
        override fun getContentViewType(position: Int): Int {
            val item = differ.currentList[position]
            return when (item) {
                is TextHolderItem -> defaultType
                is ChatBo -> chatItemType
                else -> headerItemType
            }
        }

        val defaultType = 0
        val chatItemType = 1
        val headerItemType = 2

        override fun onCreateContentViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = InflaterUtil.from(parent, "parent")
            return if (viewType == defaultType) {
                val binding = VerticalTextHolderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                return TextItemViewHolder(binding).apply {
                    // Label holders are at least crossAxisSize wide, with gapSize above and below
                    // and gapSize as left margin.
                    itemView.minimumWidth = crossAxisSize
                    itemView.setPadding(
                        itemView.paddingLeft,
                        gapSize, itemView.paddingRight,
                        gapSize
                    )
                    val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.leftMargin = gapSize
                }
            } else if (viewType == chatItemType) return BindingViewHolder3(
                DataBindingUtil.inflate(
                    inflater, R.layout.humuus_holder_chat,
                    parent,
                    false
                )
            )
            else {
                val binding = AccountContractHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return FragmentItemViewHolder(binding)
            }
        }

        // The decoration reads these ids. A label returns its string resource id, a ChatBo the
        // hash of its chatID, and a bare Long itself. Any other item, Pair entries included,
        // returns -1.
        override fun getItemId(position: Int): Long {
            val item = differ.currentList[position]
            return when (item) {
                is ChatBo -> item.chatID.hashCode().toLong()
                is TextHolderItem -> item.textRes.toLong()
                is Long -> item
                else -> -1
            }
        }
    }
}
