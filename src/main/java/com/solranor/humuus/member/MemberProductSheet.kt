/*
 * Bottom sheet that lists membership products in a horizontal row, with each card sized so that
 * three fit across the screen. It shares MemberCenterViewModel with its parent fragment, so the
 * products and closeEvent it observes are the ones the member center publishes; that view model is
 * also the binding data for the sheet and for each card. onActivityCreated sizes two payment
 * views, sets up the list, and then observes products and closeEvent. ProductAdapter diffs items
 * by id and shows each price with a smaller currency sign, striking out the original price unless
 * it equals the cost.
 */
package com.solranor.humuus.member

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SingleEventObserver
import app.chat.FragmentObserver
import app.databinding.DoubleListBinding
import app.databinding.TwoTextBinding
import app.model.MemberProductBo
import app.util2.getDimensionPixelSize2
import app.util2.getRealScreenWidth
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.imgs.R
import nearby.MemberCenterViewModel

class MemberProductSheet : BottomSheetDialogFragment(){

    companion object{
        /**
         * Passed as both the first and last item offset of the list decoration.
         */
        internal const val defaultIndex = 0
    }

    /**
     * requireParentFragment throws IllegalStateException unless the sheet is shown as a child
     * fragment.
     */
    private val viewModel by viewModels<MemberCenterViewModel>(ownerProducer = {requireParentFragment()})

    /**
     * Small gap in pixels, used both as the decoration spacing between cards and in the itemWidth
     * calculation.
     */
    private val horizontalGap by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap_small)
    }

    @JvmField
    val productAdapter = ProductAdapter()

    // Width that fits three items side by side
    private val itemWidth by lazy{

        val leftGap = requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)

        // Example: a screen 1080 px wide with a gap of 32 and a small gap of 16 gives 1080 - 64 -
        // 32 = 984, so each card is 328 px; integer division drops any remainder.
        val totalWidth = requireContext().getRealScreenWidth() - 2*leftGap - 2*horizontalGap
        (totalWidth)/3
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<DoubleListBinding>(inflater,
            R.layout.humuus_member_product_sheet, container, false)
            .apply{
                // The parent-scoped view model is the layout's item, so sheet expressions read the
                // same state as the member center.
                item = viewModel
                lifecycleOwner = this@MemberProductSheet.viewLifecycleOwner
            }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The two payment views get the same width as a product card.
        requireView().findViewById<LinearLayout>(R.id.wechatView).layoutParams.width = itemWidth
        requireView().findViewById<LinearLayout>(R.id.alipayView).layoutParams.width = itemWidth

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext(),
            RecyclerView.HORIZONTAL,false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(ListDividerDecoration(requireContext(), horizontalGap).apply{
            firstItemOffset = defaultIndex
            lastItemOffset = defaultIndex
            divider = null
        })

        // Both observers stop when the sheet's view is destroyed, because they are tied to
        // viewLifecycleOwner.
        viewModel.products.observe(viewLifecycleOwner, FragmentObserver(this))
        viewModel.closeEvent.observe(viewLifecycleOwner, SingleEventObserver{
            dismiss()
        })

    }

    /**
     * An inner class, so rows can read itemWidth and the sheet's shared viewModel.
     */
    inner class ProductAdapter : ListAdapter<MemberProductBo, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<MemberProductBo>(){
        override fun areContentsTheSame(oldItem: MemberProductBo, newItem: MemberProductBo): Boolean {
            // Relies on MemberProductBo's equals to decide whether a row needs rebinding.
            return oldItem == newItem
        }

        /**
         * Items match by id; any other field change counts as a content change and rebinds
         * the row.
         */
        override fun areItemsTheSame(oldItem: MemberProductBo, newItem: MemberProductBo): Boolean {
            return oldItem.id == newItem.id
        }
    }){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = DataBindingUtil.inflate<TwoTextBinding>(LayoutInflater.from(parent.context), R.layout.humuus_holder_member_product, parent, false)
            return BindingViewHolder(view).apply{
                // Fixing the width here gives every card the same three-per-screen width, whatever
                // width the layout file itself declares.
                itemView.layoutParams.width = itemWidth
            }

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The casts hold because onCreateViewHolder only ever creates a BindingViewHolder over
            // a TwoTextBinding.
            val view = (holder as BindingViewHolder<*>).binding as TwoTextBinding
            val item = getItem(position)

            view.textItem = item
            view.textSource = viewModel

            val priceDisplay = SpannableString("¥${item.price}").apply{
                // The span covers index 0 to 1, which is only the currency sign, and shrinks it to
                // 70%; a price of 30 shows as "¥30" with a smaller "¥".
                setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            val costDisplay = SpannableString("¥${item.cost}").apply{
                setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // subtitle shows the original price and title shows the current cost.
            view.subtitle.text = priceDisplay
            view.title.text = costDisplay
            // The strike-through flag is OR-ed in on every bind, so a recycled row keeps it set
            // rather than toggling it off.
            view.subtitle.paint.flags = view.subtitle.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

            // Hide the crossed-out price when there is no discount
            if(item.price == item.cost){
                view.subtitle.visibility = View.GONE
            }else{
                view.subtitle.visibility = View.VISIBLE
            }
            // Applies textItem and textSource right away, so a recycled row does not show the
            // previous item's data for a frame.
            view.executePendingBindings()
        }
    }
}
