/*
 * Shows report options as a horizontal list and moves on to the report detail screen when the view
 * model signals a submission. The view model is built by a factory from nav args: the scene number
 * picks a ReportScene, and reportID is passed along. Options reach OptionsAdapter through an
 * observer. Each bound row gets a holder item titled with the option and tagged with it, plus the
 * view model as its other binding variable.
 */
package com.solranor.humuus.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.imgs.R

import app.account.ObserverDispatcher2
import app.api.ReportScene
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.databinding.RecyclerFragmentBinding2
import app.databinding.VerticalBaseHolderBinding
import app.model.ReportOption
import report.ReportOptionsFragmentArgs
import report.ReportOptionsViewModel
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2

class ReportOptionsFragment : BaseToolbarFragment() {

    private val navArgs: ReportOptionsFragmentArgs by navArgs()
    /**
     * Fixed width applied to every item view, since the list scrolls horizontally and its items
     * are not sized by the parent's width.
     */
    private val itemSize by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_item_cross_axis_size) }
    private val gapPx: Int by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap) }
    val adapter = OptionsAdapter()
    /**
     * The factory lambda runs on first access to viewModel, so navArgs are read then and not at
     * construction. For example, scene 5 falls through to ReportScene.First.
     */
    private val viewModel: ReportOptionsViewModel by viewModels {
        LambdaViewModelFactory(this) {
            ReportOptionsViewModel(
                // scene 2 and 3 have their own scene, any other value uses the first one
                when (navArgs.scene) {
                    2 -> ReportScene.Second
                    3 -> ReportScene.Third
                    else -> ReportScene.First
                }, navArgs.reportID
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerFragmentBinding2.inflate(inflater, container, false).root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The horizontal gap padding, together with clipToPadding false, lets items scroll
            // under the padding while the first and last items still rest gapPx from the edges.
            setPadding(gapPx, paddingTop, gapPx, paddingBottom)
            clipToPadding = false
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = this@ReportOptionsFragment.adapter
        }

        viewModel.options.observe(viewLifecycleOwner, ObserverDispatcher2(this))
        viewModel.submitted.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2(this).navigate(
                R.id.humuus2ReportDetailAction
            )
        })
    }

    inner class OptionsAdapter : ListAdapter<ReportOption,
            RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<ReportOption>() {
        /**
         * Relies on ReportOption's equals, so any changed field makes DiffUtil rebind that row.
         */
        override fun areContentsTheSame(oldItem: ReportOption, newItem: ReportOption): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ReportOption, newItem: ReportOption): Boolean {
            // optionId is the identity: two options with the same id are treated as one row, which
            // is kept in place and only rebound when its content differs.
            return oldItem.optionId == newItem.optionId
        }
    }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return VerticalBaseHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                BindingViewHolder2(it).apply {
                    // Overrides the inflated width, so every item is itemSize wide whatever the
                    // layout file declares.
                    this.itemView.layoutParams.width = itemSize
                }
            }

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BindingViewHolder2).apply {
                val item = getItem(position)
                binding.apply {
                    secondModel = BaseHolderItem(
                        title = item.optionTitle,
                        clickable = true,
                        tag = item
                    )
                    firstModel = this@ReportOptionsFragment.viewModel
                }.executePendingBindings()
            }
        }
    }
}
