/*
 * Shows a bottom sheet that lists the map apps from LocationPreviewFragment.MAP_PACKAGES that are
 * installed on the device, each with its label and icon. Tapping a row passes that package name to
 * the parent fragment, or else to the activity, if it implements PackageSelectListener, and then
 * closes the sheet. onCreateView inflates the sheet and sizes its list. onActivityCreated then
 * attaches the layout manager, the spacing decoration and the adapter. The package list is worked
 * out once, on its first read, and is then fixed.
 */
package com.solranor.humuus.location

import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.componet.BaseBottomSheetDialogFragment
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.imgs.R
import app.databinding.ImageTextBinding
import app.databinding.SheetBinding
import app.util2.getAppLabel
import app.util2.getDimensionPixelSize2

class ShareLocationSheet : BaseBottomSheetDialogFragment() {

    interface PackageSelectListener {
        fun onPackageSelected(packageName: String)
    }

    /**
     * Needs an attached context. It is first read in onCreateView.
     */
    private val gapSize by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap) }

    // only the packages of LocationPreviewFragment that are installed on the device
    val installedPackages by lazy {
        // Packages keep their MAP_PACKAGES order. An absent package makes getPackageInfo throw
        // NameNotFoundException, so it is left out. If none are installed, the list is empty and
        // the sheet shows no rows.
        mutableListOf<String>().apply {
            LocationPreviewFragment.MAP_PACKAGES.forEach { pkg ->
                val installed = try {
                    requireContext().packageManager.getPackageInfo(pkg, 0)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
                if (installed) {
                    add(pkg)
                }
            }
        }
    }

    inner class AppListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = installedPackages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BindingViewHolder(
                ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ).apply {
                itemView.setOnClickListener {
                    // adapterPosition can be NO_POSITION while a layout is pending, and indexing
                    // with it would throw.
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        (parentFragment as? PackageSelectListener ?: activity as? PackageSelectListener)
                            ?.onPackageSelected(installedPackages[position])
                        // The sheet closes even when neither the parent fragment nor the activity
                        // is a listener, in which case the tap is dropped.
                        dismiss()
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Unchecked cast. It holds because onCreateViewHolder only creates
            // BindingViewHolder<ImageTextBinding>.
            holder as BindingViewHolder<ImageTextBinding>
            holder.binding.label.text = requireContext().getAppLabel(installedPackages[position])
            holder.binding.icon.setImageDrawable(
                try {
                    // The app may have been removed after the list was built. A null drawable then
                    // clears the icon.
                    requireContext().packageManager.getApplicationIcon(installedPackages[position])
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(
            requireContext(), RecyclerView.VERTICAL, false)
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).addItemDecoration(
            ListDividerDecoration(requireContext()).apply {
                divider = null
                // Every row gets gapSize on its left and right. The first row also gets half a gap
                // on top and the last row half a gap at the bottom, so a gapSize of 16 gives 8.
                // With a single row, only the first branch matches, so that row gets the top
                // half-gap but no bottom one.
                isOffsetSkipped = { outRect, pos ->
                    outRect.left = gapSize
                    outRect.right = gapSize
                    if (pos == 0) {
                        outRect.top = gapSize / 2
                    } else if (pos + 1 == (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter?.itemCount) {
                        outRect.bottom = gapSize / 2
                    }
                    true
                }
            })
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = AppListAdapter()
    }

    // create an instance of the UI binding object for the given layout
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list wraps its content, and gapSize below it keeps the last row off the sheet's
        // edge.
        return SheetBinding.inflate(inflater, container, false)
            .apply {
                list.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (list.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = gapSize
            }.root
    }

}
