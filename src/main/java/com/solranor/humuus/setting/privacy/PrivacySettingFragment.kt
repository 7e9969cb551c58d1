/*
 * Shows the privacy settings as a RecyclerView list driven by PrivacySettingViewModel, moving to
 * sub-screens when the view model emits navigation events. When the view model emits option
 * events, the fragment shows a ListDialogFragment tagged with a scope name. The chosen index comes
 * back through onPageTagged. That method replaces the matching row with a copy carrying the new
 * subtitle, republishes the row list and launches the view model's setter with the old row.
 * Adapter item ids are the rows' title string ids, and the divider filter relies on this to choose
 * which rows get an inset divider.
 */
package com.solranor.humuus.setting.privacy

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.setting.BaseSettingListFragment
import com.solranor.imgs.R
import app.databinding.RecyclerFragmentBinding2
import app.databinding.VerticalBaseHolderBinding
import kotlinx.coroutines.launch
import app.privacy.PrivacySettingViewModel
import app.base.ui.SingleEventObserver
import app.util2.findNavController2

/**
 * 隐私设置
 */
class PrivacySettingFragment : BaseSettingListFragment<PrivacySettingViewModel>(), IndexTagListener {

    /**
     * DEFAULT_FLAG is used as the zero inset for the top, right and bottom edges of a divider.
     */
    companion object {
        /**
         * 默认标志
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * 视图模型
     */
    @get:JvmName("getViewModelProperty")
    val viewModel: PrivacySettingViewModel by viewModels()

    /**
     * The JvmName on the property getter avoids a JVM signature clash between that getter and this
     * override.
     */
    override fun getViewModel(): PrivacySettingViewModel = viewModel

    /**
     * 间距装饰
     */
    override fun getDividerFilter(): ((Rect, Int) -> Boolean)? = { outRect, position ->
        val adapter = (view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView)
            .adapter as Adapter
        when (adapter.getItemId(position).toInt()) {
            // These rows get an inset divider because getItemId returns each row's title string
            // id. A row titled humuus_comments matches here, while humuus_mention falls to the
            // else branch.
            R.string.humuus_account_privacy,
            R.string.humuus_comments,
            R.string.humuus_restricted_account
            -> {
                // The start inset comes from the humuus_general_gap dimension, resolved lazily on
                // first use, and the other three edges are zero.
                outRect.set(dividerStartSpace.value!!.toInt(), DEFAULT_FLAG, DEFAULT_FLAG, DEFAULT_FLAG)
                true
            }

            else -> {
                false
            }
        }
    }

    /** The start inset of the dividers under the rows that open a group. */
    private val dividerStartSpace = lazy<Float?> { resources.getDimension(R.dimen.humuus_general_gap) }

    /**
     * 列表对话框选项被选中
     */
    override fun onPageTagged(index: Int, tag: String?) {
        // The tag names the dialog the choice came from and must match the tag used in
        // onActivityCreated. The index is the selected option's position and is used as the key
        // into the matching label map.
        when (tag) {
            "privateScope" -> {
                val model = viewModel
                // If the row isn't in itemsById, nothing is updated and the setter isn't called.
                val oldItem = model.itemsById[R.string.humuus_account_privacy] ?: return
                // A copy is changed rather than oldItem, so the old list keeps its instance and
                // areContentsTheSame sees a difference and rebinds the row.
                val newItem = oldItem.copy()
                // If the label map has no entry for this index, the subtitle resource becomes 0.
                newItem.subTitleRes = model.accountPrivacyLabels[index] ?: 0
                model.itemsById[R.string.humuus_account_privacy] = newItem
                // A new ArrayList gives the LiveData a fresh list instance, in itemsById iteration
                // order.
                model.items.value = ArrayList(model.itemsById.values)
                // The setter runs in the view model's scope and receives the row as it was before
                // this change.
                model.viewModelScope.launch {
                    model.setPrivateScope(index, oldItem)
                }
            }

            "atScope" -> {
                // The same update is applied to the mention row, using the contact scope labels.
                val model = viewModel
                val oldItem = model.itemsById[R.string.humuus_mention] ?: return
                val newItem = oldItem.copy()
                newItem.subTitleRes = model.contactScopeLabels[index] ?: 0
                model.itemsById[R.string.humuus_mention] = newItem
                model.items.value = ArrayList(model.itemsById.values)
                model.viewModelScope.launch {
                    model.setAtScope(index, oldItem)
                }
            }

            "showAgeScope" -> {
                // The same update is applied to the age row, using the show labels.
                val model = viewModel
                val oldItem = model.itemsById[R.string.humuus_show_years_old] ?: return
                val newItem = oldItem.copy()
                newItem.subTitleRes = model.showLabels[index] ?: 0
                model.itemsById[R.string.humuus_show_years_old] = newItem
                model.items.value = ArrayList(model.itemsById.values)
                model.viewModelScope.launch {
                    model.setShowAgeScope(index, oldItem)
                }
            }

            "addressBookScope" -> {
                // The same update is applied to the address book row, using the recommend labels.
                val model = viewModel
                val oldItem = model.itemsById[R.string.humuus_address_book] ?: return
                val newItem = oldItem.copy()
                newItem.subTitleRes = model.recommendLabels[index] ?: 0
                model.itemsById[R.string.humuus_address_book] = newItem
                model.items.value = ArrayList(model.itemsById.values)
                model.viewModelScope.launch {
                    model.setAddressBookScope(index, oldItem)
                }
            }

            else -> {}
        }
    }

    /**
     * 活动已创建
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the view or the recyclerView isn't present.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
        // No list is submitted here; the adapter only gets its rows through the layout binding set
        // up in onCreateView.
        recyclerView.adapter = Adapter()
        // Each navigation event maps to one navigation action.
        viewModel.commentsEventData.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2()
                .navigate(R.id.humuus2CommentSettingAction)
        })
        viewModel.markedEventData.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2()
                .navigate(R.id.humuus2MarkSettingAction)
        })
        viewModel.blockAccountEventData.observe(viewLifecycleOwner, SingleEventObserver { _ ->
            findNavController2()
                .navigate(R.id.humuus2BlockFriendAction)
        })
        viewModel.restrictedAccountEventData.observe(viewLifecycleOwner, SingleEventObserver { _ ->
            findNavController2()
                .navigate(R.id.humuus2RestrictFriendAction)
        })
        viewModel.mutedAccountEventData.observe(viewLifecycleOwner, SingleEventObserver { _ ->
            findNavController2()
                .navigate(R.id.humuus2MutePostFriendAction)
        })
        // The options array is spread into the dialog, and the dialog tag routes its result to the
        // matching case in onPageTagged.
        viewModel.mentionOptionsData.observe(viewLifecycleOwner, SingleEventObserver {
            ListDialogFragment(*it).show(childFragmentManager, "atScope")
        })
        viewModel.accountPrivacyOptionsData.observe(viewLifecycleOwner, SingleEventObserver {
            ListDialogFragment(*it).show(childFragmentManager, "privateScope")
        })
        viewModel.addressBookOptionsData.observe(viewLifecycleOwner, SingleEventObserver {
            ListDialogFragment(*it).show(childFragmentManager, "addressBookScope")
        })
        viewModel.showYearsOldOptionsData.observe(viewLifecycleOwner, SingleEventObserver {
            ListDialogFragment(*it).show(childFragmentManager, "showAgeScope")
        })
    }

    /**
     * 创建视图
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = RecyclerFragmentBinding2.inflate(
            inflater
        )
        // The lifecycle owner lets the layout observe the view model's LiveData.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.items = viewModel
        return binding.root
    }

    /**
     * 隐私设置列表适配器
     */
    inner class Adapter :
        ListAdapter<BaseHolderItem, RecyclerView.ViewHolder>(
            object : DiffUtil.ItemCallback<BaseHolderItem>() {
                override fun areItemsTheSame(
                    oldItem: BaseHolderItem,
                    newItem: BaseHolderItem,
                ): Boolean {
                    // Rows count as the same row when their title string ids match.
                    return oldItem.value == newItem.value
                }

                override fun areContentsTheSame(
                    oldItem: BaseHolderItem,
                    newItem: BaseHolderItem,
                ): Boolean {
                    // Contents are compared with equals, so a replaced copy with a new subtitle
                    // triggers a rebind.
                    return oldItem == newItem
                }
            }) {
        /**
         * 行的标题资源 ID
         */
        override fun getItemId(position: Int): Long = getItem(position).value

        /**
         * 创建视图容器
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val binding = VerticalBaseHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // crossAxisSize must already be set when holders are created, or this throws.
            binding.root.minimumWidth = crossAxisSize!!
            binding.lifecycleOwner = this@PrivacySettingFragment.viewLifecycleOwner
            return BindingViewHolder2(binding)
        }

        /**
         * 绑定视图容器
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with((holder as BindingViewHolder2)) {
                // Each row's layout gets the fragment, its own item and the shared view model.
                binding.fragment = this@PrivacySettingFragment
                binding.secondModel = getItem(position)
                binding.firstModel = viewModel
                binding.executePendingBindings()
            }
        }
    }
}
