/*
 * Shows a horizontal strip of banners inside one row of an outer list. The holder sizes its inner
 * RecyclerView from the screen width, then attaches a horizontal layout manager, a gap-based item
 * decoration and its own list adapter. New banner lists go to `adapter` through `ListAdapter`
 * diffing. Each banner row binds the holder's fragment and its `Banner` into a
 * `FragmentItemBinding`, at a fixed width of the screen width divided by 2.3.
 */
package app.post

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.InflaterUtil
import app.databinding.FragmentItemBinding
import app.databinding.RecyclerBinding2
import app.model.Banner
import app.util2.getDimensionPixelSize2
import app.util2.getScreenWidth
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.imgs.R

class BannerViewHolder(val fragment: Fragment, binding: RecyclerBinding2) :
    RecyclerView.ViewHolder(binding.root) {

    val adapter = BannerAdapter()

    /**
     * Each card gets this width in `onCreateViewHolder`; on a 1080-pixel-wide screen it is 1080 /
     * 2.3 ≈ 469.56, truncated to 469 px there.
     */
    val bannerWidth = itemView.context.getScreenWidth() / 2.3

    init {
        // Multiplying by 17 / 34 halves the width, so a card is half as tall as it is wide: 1080 *
        // 17 / 34 = 540, then 540 / 2.3 ≈ 234 px.
        val bannerHeight = itemView.context.getScreenWidth() * 17 / 34 / 2.3
        val recyclerView = binding.recyclerView
        // The strip is the card height plus the small gap, so cards fit without being clipped
        // vertically.
        recyclerView.layoutParams.height =
            itemView.context.getDimensionPixelSize2(R.dimen.humuus_general_gap_small) + bannerHeight.toInt()

        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(ListDividerDecoration(
            recyclerView.context,
            recyclerView.context.getDimensionPixelSize2(R.dimen.humuus_general_gap)
        ).apply {
            divider = null
        })
        recyclerView.adapter = adapter
    }

    /**
     * This is an inner class so it can read the outer holder's `fragment` and `bannerWidth`.
     */
    inner class BannerAdapter : ListAdapter<Banner, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Banner>() {
        override fun areItemsTheSame(oldItem: Banner, newItem: Banner): Boolean {
            // The same `bannerId` means the same banner; the full equality check below decides
            // whether it needs rebinding.
            return oldItem.bannerId == newItem.bannerId
        }

        override fun areContentsTheSame(oldItem: Banner, newItem: Banner): Boolean {
            return oldItem == newItem
        }
    }) {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Both casts hold only because `onCreateViewHolder` always builds a
            // `BindingViewHolder` around a `FragmentItemBinding`.
            val viewHolder = holder as BindingViewHolder<*>
            (viewHolder.binding as FragmentItemBinding).apply {
                fragment = this@BannerViewHolder.fragment
                itemModel = getItem(position)
                // Applies the new values at once, so a recycled row does not show the previous
                // banner until the next frame.
                executePendingBindings()
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder = BindingViewHolder(
            FragmentItemBinding.inflate(InflaterUtil.from(parent, "parent"), parent, false)).also {
            // Overrides whatever width the inflated layout declared, so every card takes the same
            // share of the screen.
            it.itemView.layoutParams.width = bannerWidth.toInt()
        }
    }
}
