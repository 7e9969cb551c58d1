/*
 * Shows an account search screen with its results in a horizontal, load-more list. The search view
 * model is built from the selected ids of a MediaSelectionViewModel owned by the previous back
 * stack entry, so both screens work on the same selection. Once the view exists, a keyboard helper
 * is bound to the input and container, text changes go to AccountSearchKeywordListener, and
 * results are observed through SwitchingObserver for the view's lifetime. The keyboard helper is
 * released when the view is destroyed.
 */
package com.solranor.humuus.publish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.account.ActionClickListener
import app.account.InflaterUtil
import app.account.SwitchingObserver
import app.base.ui.LambdaViewModelFactory
import app.databinding.SubmitCardBinding
import app.databinding.IconNameDescBinding
import app.imageloader.GlideImageLoader
import app.keyboard.KeyboardCombiner
import app.model.AccountSimpleBo
import publish.AccountSearchKeywordListener
import publish.AccountSearchViewModel
import publish.MediaSelectionViewModel
import app.util2.findNavController2

import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText

class AccountSearchFragment : BaseToolbarFragment() {

    val adapter = AccountAdapter()
    lateinit var keyboard: KeyboardCombiner

    /**
     * Created lazily on first access, and its factory then reads parentViewModel, whose owner
     * lookup uses `!!` on the previous back stack entry, so this throws if nothing sits below this
     * screen.
     */
    val searchViewModel by viewModels<AccountSearchViewModel> {
        LambdaViewModelFactory(this) {
            AccountSearchViewModel(parentViewModel.selectedIds)
        }
    }

    // Shared with the screen that opened this one
    val parentViewModel by viewModels<MediaSelectionViewModel>(ownerProducer = {
        findNavController2().previousBackStackEntry!!
    })

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<View>(R.id.containerView)
        // keyboard is lateinit and set only here, so onDestroyView relies on this having run; the
        // `!!` throws if the view or input is missing.
        keyboard = KeyboardCombiner(
            view?.findViewById<VerticalTextAppearanceEditText>(R.id.input)!!,
            requireActivity().window,
            view?.findViewById<View>(R.id.containerView)
        )
        // Opens the system keyboard as soon as the screen appears.
        keyboard.showSystemPanel()
        (view?.findViewById<View>(R.id.input) as VerticalTextAppearanceEditText)
            .textChangeListeners.add(AccountSearchKeywordListener(this))
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Tying the observer to viewLifecycleOwner stops delivery when the view is destroyed and
        // avoids stacking observers when the view is recreated.
        searchViewModel.results.observe(viewLifecycleOwner, SwitchingObserver(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return SubmitCardBinding.inflate(inflater, container, false).root
    }

    override fun onDestroyView() {
        // Releases the helper created in onActivityCreated before the base class tears the view
        // down.
        keyboard.release()
        super.onDestroyView()
    }

    inner class AccountAdapter() : BaseLoadMoreAdapter<AccountSimpleBo, BindingViewHolder<*>>(
        object : DiffUtil.ItemCallback<AccountSimpleBo>() {
            /**
             * Matching by id lets the differ treat an account whose fields changed as the same
             * row.
             */
            override fun areItemsTheSame(oldItem: AccountSimpleBo, newItem: AccountSimpleBo): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: AccountSimpleBo, newItem: AccountSimpleBo): Boolean {
                // Relies on equals of AccountSimpleBo to decide whether a row needs rebinding.
                return oldItem == newItem
            }
        }
    ) {

        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
            val inflater = InflaterUtil.from(parent, "parent")
            val holder = BindingViewHolder<IconNameDescBinding>(IconNameDescBinding.inflate(inflater, parent, false))
            // Set once per holder rather than per bind, so rebinding does not add listeners.
            holder.itemView.setOnClickListener(ActionClickListener(holder, this, this@AccountSearchFragment))
            return holder
        }

        override fun onBindContent(holder: BindingViewHolder<*>, position: Int) {
            // Reads from the differ's current list, which is what the adapter is displaying.
            val data = differ.currentList[position] as AccountSimpleBo
            val binding = holder.binding as IconNameDescBinding
            // The avatar is loaded circle-cropped with a round placeholder shown until the image
            // arrives.
            GlideImageLoader(this@AccountSearchFragment).run {
                setMedia(data.profile)
                setCircleCrop(true)
                setCacheSuffix("xxl")
                setPlaceholderRes(R.drawable.humuus_shape_circle_placeholder)
                into(binding.iconView)
            }
            binding.descView.text = data.title
            binding.nameView.text = data.username
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
