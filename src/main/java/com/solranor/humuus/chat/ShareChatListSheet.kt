/*
 * A bottom sheet that lists chat sessions with checkboxes, keeps the chosen (SessionType, id)
 * pairs in selectedItems and reports a share result to its parent. onCreateView reads boolean
 * arguments into the binding and into singleSelect. onActivityCreated then binds ChatListView to
 * ShareChatListViewModel, replaces the list decorations and sets up the share button.
 * ShareChatAdapter reads selectedItems to check each row and gives each checkbox a
 * ShareCheckListener. When the observer delivers a state, it goes to a ShareResultListener parent
 * and the sheet dismisses.
 */
package com.solranor.humuus.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.api.SessionType
import app.chat.ChatListState
import app.chat.ChatListView
import app.chat.ShareChatListViewModel
import app.chat.ShareCheckListener
import com.solranor.humuus.componet.BaseBottomSheetDialogFragment
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.imgs.R
import contact.AccountHolderItem
import app.databinding.AccountContractHolderBinding
import app.databinding.ToggleButtonBinding
import app.listeners.PlayerClickListener
import app.model.ProfileSource
import app.base.ui.SingleEventObserver
import app.util2.Logger2
import app.util2.getDimensionPixelSize2

class ShareChatListSheet : BaseBottomSheetDialogFragment() {

    /**
     * Lazy because requireContext() throws before the sheet is attached; the first read happens in
     * onActivityCreated.
     */
    private val gapSize: Int by lazy {
        getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap)
    }
    private val viewModel: ShareChatListViewModel by viewModels()
    private val adapter: ChatListView = ChatListView(this, ShareChatAdapter())
    @JvmField
    var singleSelect = false
    /**
     * Being a set of pairs, selecting the same session twice keeps one entry; onBindContent reads
     * it to restore checkbox state when rows are rebound.
     */
    val selectedItems: MutableSet<Pair<SessionType, Long>> = HashSet()
    private val l = Logger2("ShareChatListSheet")


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val root = requireView()

        val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
        adapter.bind(recyclerView, viewModel)

        // Removes every decoration present after bind. Each removal shifts the rest down, so index
        // 0 is removed each time: with two decorations, index 0 is removed twice.
        repeat(recyclerView.itemDecorationCount) {
            recyclerView.removeItemDecorationAt(0)
        }

        val spaceItemDecoration = ListDividerDecoration(requireContext())
        spaceItemDecoration.firstItemOffset = gapSize
        spaceItemDecoration.lastItemOffset = gapSize
        spaceItemDecoration.divider = null
        recyclerView.addItemDecoration(spaceItemDecoration)

        val shareButton: HumuusImageButton = root.findViewById(R.id.shareButton)
        shareButton.setOnClickListener(PlayerClickListener(this))
        // Both flags reflect the set at setup time only; it starts empty, so the button starts
        // disabled unless items were added before this point.
        shareButton.isEnabled = selectedItems.isNotEmpty()
        shareButton.isClickable = selectedItems.isNotEmpty()

        viewModel.stateLiveData.observe(
            viewLifecycleOwner,
            SingleEventObserver {
                (parentFragment as? ShareResultListener)?.onShareResult(it)
                dismiss()
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = DataBindingUtil.inflate<ToggleButtonBinding>(
            inflater,
            R.layout.humuus_share_chat_sheet,
            null,
            false)
        // Absent arguments or missing keys leave every flag false; singleSelect also passes an
        // explicit false default.
        val supportWechat = arguments?.getBoolean("supportWechat") ?: false

        binding.toggleState = viewModel
        binding.enabled = supportWechat
        binding.selected = arguments?.getBoolean("supportSystem") ?: false
        singleSelect = arguments?.getBoolean("singleSelect", false) ?: false

        return binding.root
    }


    /**
     * Each row is a Triple of session type, id and an optional profile source; a null profile is
     * drawn with a placeholder.
     */
    inner class ShareChatAdapter : BaseLoadMoreAdapter<Triple<SessionType, Long, ProfileSource?>, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<Triple<SessionType, Long, ProfileSource?>>() {

            override fun areItemsTheSame(
                oldItem: Triple<SessionType, Long, ProfileSource?>,
                newItem: Triple<SessionType, Long, ProfileSource?>
            ): Boolean {
                // Identity compares type and id only, so a row whose profile changes is rebound in
                // place rather than removed and reinserted.
                return oldItem.first == newItem.first && oldItem.second == newItem.second
            }

            override fun areContentsTheSame(
                oldItem: Triple<SessionType, Long, ProfileSource?>,
                newItem: Triple<SessionType, Long, ProfileSource?>
            ): Boolean {
                return oldItem == newItem
            }
        }
    ) {

        override fun onBindContent(holder: RecyclerView.ViewHolder, index: Int) {
            // This cast holds because onCreateContentViewHolder creates only
            // FragmentItemViewHolder instances.
            holder as FragmentItemViewHolder
            @Suppress("UNCHECKED_CAST")
            val item = differ.currentList[index] as Triple<SessionType, Long, ProfileSource?>
            val account = item.third
            val fragment = this@ShareChatListSheet
            val id = item.second
            // With no profile the row gets an empty title and profile id plus the placeholder
            // shape; otherwise the placeholder resource is 0.
            holder.bind(
                fragment,
                null,
                AccountHolderItem(
                    id,
                    account?.title ?: "",
                    account?.profileId ?: "",
                    account?.profile,
                    if (account == null) R.drawable.humuus_shape_corner_placeholder else 0,
                    null,
                    checkable = true,
                    checked = selectedItems.contains(item.first to item.second)
                )
            )
            // the tag identifies the session whose selection the checkbox toggles
            holder.binding.checkbox.let {
                it.tag = item.first to item.second
                // The listener is replaced on every bind, so a recycled holder reports toggles for
                // the session it now shows.
                it.setOnCheckedChangeListener(ShareCheckListener(this, holder, fragment))
            }
        }

        override fun onCreateContentViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = AccountContractHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return FragmentItemViewHolder(binding)
        }

        // The item id is the session id alone, read from the Triple's second element.
        override fun getItemId(index: Int): Long {
            return (differ.currentList[index] as Triple<*, *, *>).second as Long
        }
    }

    interface SelectionListener {
        fun onSelectionChanged(selection: Set<Pair<SessionType, Long>>)
    }

    interface ShareResultListener {
        fun onShareResult(state: ChatListState)
    }


    companion object {

        const val DEFAULT_SELECTION = 0
    }
}
