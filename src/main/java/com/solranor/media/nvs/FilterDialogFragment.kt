/*
 * Shows the filters of a FilterViewModel owned by the parent fragment as a horizontal row of round
 * avatars, with a slider, in an immersive, undimmed full-screen dialog. onCreateView only inflates
 * the layout. onActivityCreated, which runs after it, reaches the views through synthetic ids and
 * wires up the list, the slider and click handling. The filter list is observed on the view
 * lifecycle, and FilterAdapter diffs each new list by filter id.
 */
package com.solranor.media.nvs

import app.account.ActionClickListener
import app.account.FragmentObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.chat.ClickDelegate
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.FullScreenDialog
import app.databinding.FilterBindingBase as FilterBinding
import app.databinding.RoundAvatarBinding
import filter.FilterSliderListener
import filter.FilterViewModel
import kotlinx.android.synthetic.main.humuus_filter_dialog.*
import com.solranor.media.nvs.IntLabelFormatter as SliderLabelFormatter
import app.util2.Logger2

class FilterDialogFragment : FullScreenDialog() {

    private val TAG02: Logger2 = Logger2("FilterDialogFragment")

    @JvmField
    val adapter = FilterAdapter()

    // Shared with the parent fragment
    val viewModel: FilterViewModel by viewModels(ownerProducer = { requireParentFragment() })


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FilterBinding.inflate(inflater, container, false).root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both non-null assertions assume the dialog and its window exist by now. The flags hide
        // the navigation bar, which then returns only briefly after a swipe.
        val decorView = dialog!!.window!!.decorView
        decorView.systemUiVisibility = (decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        // A missing height argument gives 0, which sets no minimum height on the bottom area.
        val height = requireArguments().getInt("height", 0)
        filterBottomContent.minimumHeight = height

        filterContent.setOnClickListener(ClickDelegate(this))

        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )

        //无动画
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        // A dim amount of 0 leaves the content behind the dialog undarkened.
        dialog?.window?.setDimAmount(0f)

        // Observing with viewLifecycleOwner ties delivery to the view, so updates stop once the
        // view is destroyed.
        viewModel.filters.observe(viewLifecycleOwner, FragmentObserver(this))

        slider.setLabelFormatter(SliderLabelFormatter)
        slider.addOnChangeListener(FilterSliderListener(this))
    }

    inner class FilterAdapter : ListAdapter<Filter, RecyclerView.ViewHolder>(object :
        DiffUtil.ItemCallback<Filter>() {

        /**
         * Called only for items that areItemsTheSame matched, so a filter with the same id but
         * different data is rebound in place rather than removed and inserted.
         */
        override fun areContentsTheSame(oldItem: Filter, newItem: Filter): Boolean {

            return oldItem.equals(newItem)
        }

        override fun areItemsTheSame(oldItem: Filter, newItem: Filter): Boolean {

            return oldItem.id == newItem.id
        }

    }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val inflater = LayoutInflater.from(parent.context)
            val binding = RoundAvatarBinding.inflate(inflater, parent, false)
            val holder = BindingViewHolder(binding)
            // The listener is attached once, when the holder is created rather than on each bind,
            // and it receives the holder, the adapter and the fragment.
            binding.roundAvatar.setOnClickListener(ActionClickListener(holder, this, this@FilterDialogFragment))

            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val filter = getItem(position)
            val binding = (holder as BindingViewHolder<*>).binding
            binding as RoundAvatarBinding
            binding.setFragment(this@FilterDialogFragment)
            binding.viewModel = filter
            // Applies the new filter at once, so a recycled avatar does not show the previous
            // filter until the next frame.
            binding.executePendingBindings()
        }
    }

    companion object {
        @JvmField
        val ZERO = 0
    }
}
