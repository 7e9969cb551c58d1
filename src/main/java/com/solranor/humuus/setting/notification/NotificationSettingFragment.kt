/*
 * Shows notification setting categories as a horizontal list and opens the option page of the
 * chosen category. After the view is built, onActivityCreated shows the progress bar, gives the
 * RecyclerView a horizontal LinearLayoutManager, observes viewModel.items through
 * SwitchingObserver and then attaches the adapter. SettingAdapter mixes two kinds of rows:
 * BaseHolderItem options, bound together with the view model, and TextHolderItem headers that
 * carry only a string resource. When viewModel.navigation emits a String, the fragment navigates
 * with NotificationOptionDirections built from it.
 */
package com.solranor.humuus.setting.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SingleEventObserver
import app.text.TextViewUtils
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BindingViewHolder2
import androidx.core.widget.ContentLoadingProgressBar
import com.solranor.humuus.componet.LabelBindingViewHolder
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R
import app.databinding.RecyclerFragmentBinding
import app.databinding.TextOnlyBinding
import app.databinding.VerticalBaseHolderBinding
import setting.notification.NotificationOptionDirections
import setting.notification.NotificationSettingViewModel
import app.account.SwitchingObserver
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2

/**
 * 通知設定頁面，選擇分類後導向該分類的選項頁面。
 */
class NotificationSettingFragment : BaseToolbarFragment(){

    private val viewModel by viewModels<NotificationSettingViewModel>()

    /**
     * Read lazily because requireContext() needs an attached fragment; its first use is in
     * onCreateViewHolder, when the fragment is already attached. It becomes the minimum width of
     * each option row.
     */
    private val crossAxisSize:Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size)
    }

    /**
     * Used both as the padding on all four sides of a header and as its left margin.
     */
    private val gapSize:Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }

    val adapter= SettingAdapter()

    /**
     * Runs after onCreateView, so view holds the inflated RecyclerFragmentBinding root, and the
     * casts below expect it to contain progressBar and recyclerView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.findViewById<View>(R.id.progressBar) as ContentLoadingProgressBar).visibility=View.VISIBLE
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager= LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL,false)

        viewModel.items.observe(viewLifecycleOwner, SwitchingObserver(this))
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter=adapter

        // Each String from navigation is passed to NotificationOptionDirections to build the
        // destination of the option page.
        viewModel.navigation.observe(viewLifecycleOwner,SingleEventObserver{ it: String ->
            findNavController2().navigate(NotificationOptionDirections(it))
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding's lifecycle owner is the fragment itself, so LiveData used in the layout is
        // observed for the fragment's lifecycle.
        val binding=RecyclerFragmentBinding.inflate(inflater).apply {
            lifecycleOwner=this@NotificationSettingFragment
        }
        return binding.root
    }

    /**
     * 設定清單
     */
    inner class SettingAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {

        /**
         * Identity depends on the row kind: options match on value, headers on textRes, and an
         * option never matches a header. For example, an old header and a new header that both
         * have the same textRes count as the same row, so only their contents are compared next.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any)=if(oldItem is BaseHolderItem&&newItem is BaseHolderItem){
            oldItem.value == newItem.value
        }else if(oldItem is TextHolderItem&&newItem is TextHolderItem){
            oldItem.textRes==newItem.textRes
        }else{
            false
        }

        /**
         * Relies on the items' equals, so a row is redrawn only when its item differs.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any)=oldItem==newItem
    }){

        //選項使用一般項目樣式，其餘則為文字標頭。
        override fun getItemViewType(position: Int)=if(getItem(position) is BaseHolderItem){
            VIEW_TYPE_ITEM
        }else{
            VIEW_TYPE_TITLE
        }

        // The list is expected to hold only BaseHolderItem and TextHolderItem; any other element
        // reaches the else branch and fails the cast to TextHolderItem with a ClassCastException.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(val item=getItem(position)){
                is BaseHolderItem->{
                    //選項綁定項目與viewModel
                    holder as BindingViewHolder2
                    holder.binding.apply {
                        secondModel=item
                        firstModel=viewModel
                        // executePendingBindings applies the new variables at once, so the row is
                        // measured with its current data instead of waiting for the next frame.
                        executePendingBindings()
                    }
                }
                else->{
                    //標頭只設定文字
                    item as TextHolderItem
                    holder as LabelBindingViewHolder
                    TextViewUtils.setTextRes(holder.binding.textView, item.textRes)
                    holder.binding.executePendingBindings()
                }
            }
        }

        // viewType comes from getItemViewType, so 1 builds an option holder and 0 builds a header
        // holder.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if(viewType ==VIEW_TYPE_ITEM){
                BindingViewHolder2(
                        VerticalBaseHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                    itemView.minimumWidth=crossAxisSize
                }
            }else {
                LabelBindingViewHolder(
                        TextOnlyBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent,
                                false
                        )
                ).apply {
                    // Inflating with the parent and attachToRoot false leaves RecyclerView layout
                    // params on the root, and these extend MarginLayoutParams, so the cast on the
                    // next line holds.
                    itemView.setPadding(gapSize,gapSize,gapSize,gapSize)
                    (itemView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin=gapSize
                }
            }
        }
    }

    companion object {
        const val ZERO_INDEX=0
        private const val VIEW_TYPE_ITEM=1
        private const val VIEW_TYPE_TITLE=0
    }
}
