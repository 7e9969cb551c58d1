/*
 * Shows an "about" list whose rows are bound through data binding, and turns the view model's
 * single-shot events into app actions. The base class inflates the list, binds the view model as
 * its items and sets a horizontal layout manager with dividers. This class then attaches
 * ItemAdapter and registers three event observers. The adapter only binds rows and never submits a
 * list itself. It gives the row at position 0 a larger icon with wide margins and puts every
 * recycled holder back to the layout's own icon size.
 */
package com.solranor.humuus.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SingleEventObserver
import app.base.ui.WebViewAction
import app.databinding.VerticalBaseHolderBinding
import app.util2.VersionUpdateHelper
import app.util2.getDimensionPixelSize2
import app.util2.dpToPx
import app.util2.getMainNavController
import app.util2.isIntentResolvable
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.*
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.LongKey
import com.solranor.imgs.R
import setting.security.AboutChomogViewModel

class AboutChomogFragment : BaseSettingListFragment<AboutChomogViewModel>() {
    inner class ItemAdapter :
        ListAdapter<BaseHolderItem, BindingViewHolder2>(object : DiffUtil.ItemCallback<BaseHolderItem>() {
            override fun areItemsTheSame(
                oldItem: BaseHolderItem,
                newItem: BaseHolderItem
            ): Boolean {
                // Identity is the LongKey value; any item that does not implement LongKey makes
                // this cast throw ClassCastException.
                return (oldItem as LongKey).value == (newItem as LongKey).value
            }

            override fun areContentsTheSame(
                oldItem: BaseHolderItem,
                newItem: BaseHolderItem
            ): Boolean {
                return oldItem == newItem
            }
        }) {
        // Icon size as inflated from the layout, used for every row except the first.
        private var defaultIconWidth = 0
        private var defaultIconHeight = 0

        override fun onBindViewHolder(holder: BindingViewHolder2, position: Int) {
            val model = getItem(position)
            // All three binding variables are set and then flushed at once, so the row shows this
            // item before its icon size and margins are adjusted below.
            holder.binding.fragment = this@AboutChomogFragment
            holder.binding.secondModel = model
            holder.binding.firstModel = getViewModel()
            holder.binding.executePendingBindings()

            val view = holder.binding.firstIcon
            val layoutParams = view.layoutParams
            // The first item gets a larger icon with large margins; the others get none.
            if (position == 0) {
                // Size is written and requestLayout called only when it differs, so rebinding an
                // already-sized holder costs no extra layout pass.
                if (layoutParams.width != iconSize || layoutParams.height != iconSize) {
                    layoutParams.width = iconSize
                    layoutParams.height = iconSize
                    view.requestLayout()
                }

                setIconStartMargin(view, largeGap.toFloat())
                setIconEndMargin(view, largeGap.toFloat())
                setIconTopMargin(view, largeGap.toFloat())
            } else {
                // Holders are recycled, so a holder that was at position 0 would keep its large
                // icon size and margins unless they are reset here.
                if (layoutParams.width != defaultIconWidth || layoutParams.height != defaultIconHeight) {
                    layoutParams.width = defaultIconWidth
                    layoutParams.height = defaultIconHeight
                    view.requestLayout()
                }
                setIconStartMargin(view, 0f)
                setIconEndMargin(view, 0f)
                setIconTopMargin(view, 0f)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BindingViewHolder2 {
            val binding = VerticalBaseHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // crossAxisSize here is this fragment's override, read from
            // humuus_item_cross_axis_size rather than the base class's setting dimension.
            binding.root.minimumWidth = crossAxisSize
            // Binding expressions that observe LiveData update only while the fragment's view
            // lifecycle is active.
            binding.lifecycleOwner = this@AboutChomogFragment.viewLifecycleOwner
            // Clearing the tint makes icons draw in their own colors, whatever tint the layout
            // sets.
            binding.firstIcon.imageTintList = null
            // Read from a newly inflated holder before any bind has resized it, so this is always
            // the layout's size and never the enlarged position-0 size.
            defaultIconWidth = binding.firstIcon.layoutParams.width
            defaultIconHeight = binding.firstIcon.layoutParams.height

            return BindingViewHolder2(binding)
        }
    }

    /**
     * Renames the JVM getter so it does not clash with the getViewModel() override below, which
     * has the same JVM signature.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel: AboutChomogViewModel by viewModels()

    /**
     * Lazy because requireContext() throws until the fragment is attached, so the first read must
     * come after attach.
     */
    override val crossAxisSize: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_item_cross_axis_size)
    }

    private val largeGap: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap_large)
    }

    private val iconSize: Int by lazy {
        requireContext().dpToPx(50f)
    }

    override fun getViewModel(): AboutChomogViewModel {
        return viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after super, so the adapter joins a RecyclerView that already has its layout
        // manager and divider decoration.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = ItemAdapter()

        viewModel.evaluateEventLive.observe(viewLifecycleOwner, SingleEventObserver {
            // Open the app's page in the store, if some app can handle it.
            try {
                val uri = Uri.parse("market://details?id=" + requireContext().packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // Without a resolvable handler, startActivity would throw
                // ActivityNotFoundException, so the tap quietly does nothing instead.
                if (requireContext().isIntentResolvable(goToMarket)) {
                    startActivity(goToMarket)
                }
            } catch (ignore: Exception) {
                // Any other failure while building or starting the intent is logged and ignored,
                // so the fragment stays open.
                ignore.printStackTrace()
            }
        })

        // The event's URL is wrapped in WebViewAction and navigated on the main navigation
        // controller.
        viewModel.webUrlEventLive.observe(viewLifecycleOwner, SingleEventObserver { url ->
            getMainNavController().navigate(
                WebViewAction(url)
            )
        })

        viewModel.updateEventLive.observe(viewLifecycleOwner, SingleEventObserver {
            VersionUpdateHelper.openStore(requireContext())
        })
    }
}
