/*
 * Full-screen dialog that lists beauty effects in a horizontal row and offers a strength slider
 * for the selected one. It shares BeautyViewModel with its parent fragment, so the parent and this
 * dialog see the same state. Each beauties update from the view model goes into the list adapter
 * and sets the slider from the selected entry. Slider drags by the user go back through
 * beautyController().setStrength, and item taps go to BeautyClickListener. Views come from the
 * layout inflated in onCreateView and are wired later in onActivityCreated.
 */
package com.solranor.media.nvs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.slider.Slider
import com.solranor.humuus.componet.FullScreenDialog

import app.shared.main.adapter.ImageViewHolder
import app.shared.main.databinding.BeautyItemBinding
import app.databinding.FilterBindingBase
import app.util2.Logger
import app.shared.media.nvs.Beauty
import app.shared.media.nvs.BeautyClickListener
import app.shared.media.nvs.BeautyViewModel

import kotlinx.android.synthetic.main.humuus_filter_dialog.*

class BeautyDialogFragment : FullScreenDialog() {
    private val TAG = Logger("FilterDialogFragment")
    // Built once per fragment instance and attached to the RecyclerView only when the first list
    // arrives.
    private val adapter = BeautyAdapter()
    // Scoped to the parent fragment's ViewModelStore, so requireParentFragment throws if this
    // dialog is not shown from inside a fragment.
    val viewModel : BeautyViewModel by createViewModelLazy(BeautyViewModel::class, ViewModelStoreProvider { requireParentFragment() })

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hide the navigation bar in sticky immersive mode
        (dialog!!.window!!.decorView).apply {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        // Defaults to 0 when no "height" argument is given, which leaves the bottom panel at its
        // natural height.
        val height = requireArguments().getInt("height", 0)
        filterBottomContent.minimumHeight = height
        // Tapping the outer content area closes the dialog.
        filterContent.setOnClickListener {
            dismiss()
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Removes the default background dimming so the content behind stays fully visible.
        dialog?.window?.setDimAmount(0f)
        // Tied to viewLifecycleOwner, so updates stop when the dialog's view is destroyed. The
        // value is cast unchecked to List<Beauty>.
        viewModel.beauties.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(it: Any?) {
                val list = it as List<Beauty>
                adapter.submitList(list)
                // Attaching after the first submitList means the list is never shown empty before
                // data exists.
                if (recyclerView.adapter == null) {
                    recyclerView.adapter = adapter
                }

                val filter = list.find { it.selected }
                if (filter != null) {
                    // Grades run 0..1 and the slider runs 0..100, so a grade of 0.35 shows as 35.
                    slider.value = filter.grade * 100
                    slider.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the slider's space in the layout, so nothing shifts when
                    // selection is cleared.
                    slider.visibility = View.INVISIBLE
                }
            }

        })
        slider.setLabelFormatter(IntLabelFormatter)

        slider.addOnChangeListener(object : Slider.OnChangeListener {
            override fun onValueChange(s: Slider, value: Float, fromUser: Boolean) {
                // Ignores programmatic changes such as the value set in the observer, so they are
                // not sent back to the controller.
                if (fromUser) {
                    // Scales back to 0..1, so a slider value of 35 becomes strength 0.35.
                    viewModel.beautyController().setStrength(value / 100)

                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return FilterBindingBase.inflate(
            inflater, container, false
        ).run {
            // Lets the row shrink to its items' width instead of filling the parent.
            recyclerView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            root
        }
    }

    inner class BeautyAdapter :
        ListAdapter<Beauty, ImageViewHolder<*>>(object : DiffUtil.ItemCallback<Beauty>() {
            override fun areContentsTheSame(oldItem: Beauty, newItem: Beauty): Boolean {
                return oldItem == newItem
            }

            /**
             * Rows match by id, and a changed field on the same id then triggers a rebind through
             * areContentsTheSame.
             */
            override fun areItemsTheSame(oldItem: Beauty, newItem: Beauty): Boolean {
                return oldItem.id == newItem.id
            }

        }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder<*> {

            return ImageViewHolder(
                BeautyItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            ).apply {
                (binding as BeautyItemBinding).itemLayout.setOnClickListener(BeautyClickListener(this, this@BeautyAdapter))
            }
        }

        override fun onBindViewHolder(holder: ImageViewHolder<*>, position: Int) {
            getItem(position).run {
                (holder.binding as BeautyItemBinding).setName(name)
                (holder.binding as BeautyItemBinding).setSelected(selected)
                (holder.binding as BeautyItemBinding).executePendingBindings()
            }

        }
    }
}
