/*
 * Shows a list of addresses in a fixed-size dialog and reports taps on them. onViewCreated sizes
 * the root view, attaches the inner ListAdapter to the RecyclerView, and then observes the view
 * model's addressList through an AddressListObserver that is given this fragment. Each row's click
 * goes to an ActionClickListener, which receives the holder, the adapter and the fragment.
 * OnAddressSelectedListener declares the callback that takes the chosen AddressItemBo.
 */
package com.solranor.humuus.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.ActionClickListener
import app.account.AddressListObserver
import app.account.AddressSelectViewModel
import app.databinding.ItemBinding
import app.model.AddressItemBo
import app.util2.dpToPx
import app.util2.getScreenWidth
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.imgs.R

/**
 * The Address Select Dialog Fragment
 */
class AddressSelectDialogFragment : DialogFragment() {
    /**
     * Address Select View Model
     */
    private val viewModel: AddressSelectViewModel by viewModels()

    /**
     * Address List Adapter
     */
    val adapter = AddressListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.humuus_address_select_dialog,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view's existing layout params are changed in place, so the new size applies at
        // the next layout pass.
        view.layoutParams.apply {
            // If getScreenWidth returns 1080 and dpToPx(40f) returns 120, the dialog is 960 wide.
            width = requireContext().getScreenWidth() - requireContext().dpToPx(40f)
            height = requireContext().dpToPx(350f)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@AddressSelectDialogFragment.adapter
            requestLayout()
        }
        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // gets one new observer rather than stacking observers.
        viewModel.addressList.observe(
            viewLifecycleOwner,
            AddressListObserver(this)
        )
    }

    /**
     * Address List Adapter
     */
    inner class AddressListAdapter :
        ListAdapter<AddressItemBo, BindingViewHolder<ItemBinding>>(
            object : DiffUtil.ItemCallback<AddressItemBo>() {
                /**
                 * Rows are matched by code, so two entries with the same code count as the same
                 * row.
                 */
                override fun areItemsTheSame(
                    oldItem: AddressItemBo,
                    newItem: AddressItemBo
                ): Boolean = oldItem.code == newItem.code

                /**
                 * When this returns false for a matched row, that row is rebound.
                 */
                override fun areContentsTheSame(
                    oldItem: AddressItemBo,
                    newItem: AddressItemBo
                ): Boolean = oldItem == newItem
            }
        ) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BindingViewHolder<ItemBinding> =
            DataBindingUtil.inflate<ItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.humuus_holder_address,
                parent,
                false
            ).let {
                // The click listener is set once per holder at creation, not on every bind.
                BindingViewHolder(it).apply {
                    itemView.setOnClickListener(
                        ActionClickListener(this, this@AddressListAdapter, this@AddressSelectDialogFragment)
                    )
                }
            }

        override fun onBindViewHolder(
            holder: BindingViewHolder<ItemBinding>,
            position: Int
        ) {
            holder.binding.item = getItem(position)
            // Applies the binding at once, so a reused row shows the new item before it is
            // measured.
            holder.binding.executePendingBindings()
        }
    }

    /**
     * On Address Selected Listener
     */
    interface OnAddressSelectedListener {
        /**
         * On Address Selected
         * @param address The Address Item
         */
        fun onAddressSelected(address: AddressItemBo)
    }

    companion object {
        /**
         * Initial Index
         */
        const val INITIAL_INDEX = 0
    }
}
