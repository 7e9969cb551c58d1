/*
 * Lists credentials from CredentialViewModel in a vertically scrolling two-column grid, tinting
 * each cell and choosing its icon and label by credential type. onActivityCreated configures the
 * RecyclerView and then attaches three observers to the view lifecycle: one for the credential
 * list, one for detail navigation events and one for detail loading. A click on a cell goes to a
 * listener that gets the holder, the adapter and the fragment, and a detail event navigates with
 * the event's mode and false. The adapter diffs lists by id for identity and by equality for
 * content, so unchanged cells are not rebound.
 */
package com.solranor.humuus.credential

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.ItemSpacingDecoration
import com.solranor.humuus.componet.ObserverDispatcher
import app.model.CredentialBo
import com.solranor.imgs.R
import app.base.ui.SingleEventObserver
import credential.Humuus2CredentialDetailAction
import credential.CredentialViewModel
import app.databinding.CounterBinding
import app.databinding.RecyclerFragmentBinding
import app.account.ActionClickListener
import app.account.LiveDataObserver
import app.api.ScrollMode
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2

/**
 *  Displays the credentials in a two-column grid.
 */
class CredentialListFragment : BaseToolbarFragment() {

    /**
     * The view model is scoped to this fragment, so it survives configuration changes but not the
     * fragment's removal.
     */
    internal val viewModel: CredentialViewModel by viewModels()

    /**
     * The adapter is an inner class, so it can reach requireContext and resources when binding; it
     * is created along with the fragment, before any view exists.
     */
    internal val adapter = CredentialAdapter()


    /**
     * Both dimensions are lazy because resources are only available after attach; they are first
     * read when the RecyclerView is configured.
     */
    private val gapSmallHalf by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap_small_half)
    }

    private val gap by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Two spans with vertical orientation make every row hold two credentials.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(
            ItemSpacingDecoration(gapSmallHalf))

        // Each side is padded by gap minus gapSmallHalf: for example, a 16px gap and a 4px half
        // gap give 12px of padding.
        recyclerView.setPadding(
            gap - gapSmallHalf,
            gap - gapSmallHalf,
            gap - gapSmallHalf,
            gap - gapSmallHalf)

        // With clipping off, cells scroll through the padded edges instead of being cut off at the
        // padding line.
        recyclerView.clipToPadding = false


        // All three observers use viewLifecycleOwner, so recreating the view replaces them rather
        // than stacking duplicates.
        viewModel.credentials.observe(viewLifecycleOwner, ObserverDispatcher(this))


        viewModel.detailEvent.observe(viewLifecycleOwner, SingleEventObserver {
            // The navigation action receives the event's mode and the constant false.
            findNavController2()
                .navigate(Humuus2CredentialDetailAction(it.mode, false))
        })

        viewModel.detailLoading.observe(viewLifecycleOwner, LiveDataObserver(this))

    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RecyclerFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }


    internal inner class CredentialAdapter :
        ListAdapter<CredentialBo, RecyclerView.ViewHolder>(
            object : DiffUtil.ItemCallback<CredentialBo>() {
                /**
                 * Diff callbacks: items with the same id are treated as the same cell, and equals
                 * decides whether that cell must be rebound.
                 */
                override fun areContentsTheSame(
                    oldItem: CredentialBo,
                    newItem: CredentialBo
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areItemsTheSame(
                    oldItem: CredentialBo,
                    newItem: CredentialBo
                ): Boolean {
                    // For example, an item whose id stays at 7 but whose fields change is updated
                    // in place rather than removed and reinserted.
                    return oldItem.id == newItem.id
                }

            }) {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Both casts hold because onCreateViewHolder only ever creates a BindingViewHolder
            // wrapping a CounterBinding.
            val viewHolder = holder as BindingViewHolder<*>
            val credential = getItem(position)!!

            val binding = viewHolder.binding

            val colorResource: Int = with(binding as CounterBinding) {
                // The when is used as an expression without an else, so the compiler requires
                // these five cases to cover every ScrollMode value.
                when (credential.type) {
                    ScrollMode.ModeOne -> {
                        // In each branch, startValue takes a drawable id and endValue a string id,
                        // and the branch's last line is the colour id it returns.
                        startValue = R.drawable.humuus_icon_sign_up_credential
                        endValue = R.string.humuus_registered

                        R.color.humuus_credential_register
                    }

                    ScrollMode.ModeFive -> {
                        startValue = R.drawable.humuus_icon_million_likes
                        endValue = R.string.humuus_liked

                        R.color.humuus_credential_million_likes
                    }

                    ScrollMode.ModeFour -> {
                        startValue = R.drawable.humuus_icon_ten_thousand_likes
                        endValue = R.string.humuus_liked

                        R.color.humuus_credential_ten_thousand_likes
                    }

                    ScrollMode.ModeTwo -> {
                        startValue = R.drawable.humuus_icon_thousand_followers
                        endValue = R.string.humuus_credential_followers

                        R.color.humuus_credential_thousand_followers
                    }

                    ScrollMode.ModeThree -> {
                        startValue = R.drawable.humuus_icon_ten_thounsand_followers
                        endValue = R.string.humuus_credential_followers

                        R.color.humuus_credential_ten_thousand_followers
                    }
                }
            }


            // The tint is resolved against the current theme and applied to the root on every
            // bind, so a recycled cell never keeps an earlier credential's colour.
            with(binding as CounterBinding) {
                root.backgroundTintList =
                    ColorStateList.valueOf(
                        ResourcesCompat.getColor(resources, colorResource, requireContext().theme))
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = CounterBinding.inflate(inflater, parent, false)

            // The click listener is attached once per holder at creation, not on every bind, and
            // gets the holder, the adapter and the fragment.
            return BindingViewHolder(binding).also { holder ->
                holder.itemView.setOnClickListener(
                    ActionClickListener(holder, this, this@CredentialListFragment)
                )
            }
        }


    }

}
