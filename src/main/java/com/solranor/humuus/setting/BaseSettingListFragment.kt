/*
 * Base fragment for settings lists: it inflates a RecyclerView layout through data binding and
 * binds the subclass's view model as its items. It then lays the list out horizontally with
 * divider decoration. Subclasses must provide getViewModel(), which is called during onCreateView,
 * and may override crossAxisSize and getDividerFilter().
 */
package com.solranor.humuus.setting

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ItemListSource
import app.databinding.RecyclerFragmentBinding2
import app.util2.getDimensionPixelSize2
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.imgs.R

abstract class BaseSettingListFragment<VM : ItemListSource<Any>> : BaseToolbarFragment() {
    private val strokeWidth: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_stroke)
    }
    private val gap: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }
    /**
     * Open so subclasses can swap in their own dimension; this base class never reads it itself.
     */
    open val crossAxisSize: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size)
    }

    abstract fun getViewModel(): VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = RecyclerFragmentBinding2.inflate(inflater)
        // Ties binding observers to the view's lifecycle, not the fragment's, so they stop when
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.items = getViewModel()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(ListDividerDecoration(requireContext()).apply {
                // Passes the subclass's filter straight through; by default it is null.
                isOffsetSkipped = getDividerFilter()
                // Shorten each divider at the bottom by the general gap.
                onItemBoundsDrawn = { leftBound, _, _, _, _ ->
                    with(leftBound) {
                        set(left, top, right, bottom - gap)
                    }
                }
            })
        }
    }

    open fun getDividerFilter(): ((bounds: Rect, itemIndex: Int) -> Boolean)? = null
}
