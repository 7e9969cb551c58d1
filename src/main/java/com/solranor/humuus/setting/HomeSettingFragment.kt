/*
 * Shows setting entries in a horizontal list bound to HomeSettingViewModel, and turns the view
 * model's events into navigation, dialogs or a browser intent. The layout binding gets the view
 * model as its item source, while the inner Adapter picks one of two row layouts per entry and
 * binds each row to the same view model. Row taps go to the view model, and the observers set up
 * in onActivityCreated react to the events it emits. The logout path ends in a confirmation dialog
 * whose positive button hands off to LogoutConfirmListener.
 */
package com.solranor.humuus.setting

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.ItemViewHolder
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.LongKey
import com.solranor.humuus.componet.TextCallback
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.humuus.componet.WarningDialog
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import app.databinding.SubmitButtonBinding
import app.databinding.RecyclerFragmentBinding2
import app.databinding.VerticalBaseHolderBinding
import app.account.ObserverDispatcher
import app.base.ui.SingleEventObserver
import kotlinx.coroutines.launch
import app.listeners.NavUtil
import settings.HomeSettingViewModel
import settings.LogoutConfirmListener
import settings.NoOpClickListener
import settings.RefreshCoroutine
import app.util2.Logger2
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import app.util2.isIntentResolvable

class HomeSettingFragment : BaseToolbarFragment(), TextCallback {
    private val logger = Logger2("HomeSettingFragment")
    /**
     * viewModels() scopes this instance to the fragment, so the layout binding, the row bindings
     * and the event observers all share one view model.
     */
    private val vm: HomeSettingViewModel by viewModels()

    /**
     * These sizes are lazy because requireContext() throws before the fragment is attached; they
     * are first read while views are built.
     */
    private val crossAxisSize: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size)
    }
    private val strokeSize: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_stroke)
    }
    private val gapSize: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return RecyclerFragmentBinding2.inflate(inflater)
            .apply {
                // The view lifecycle owner is used so the layout's LiveData bindings stop when the
                // view is destroyed, even if the fragment lives on.
                lifecycleOwner = this@HomeSettingFragment.viewLifecycleOwner
                items = vm
            }
            .root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                // The list is horizontal, so crossAxisSize below acts as each row's minimum width.
                orientation = LinearLayoutManager.HORIZONTAL
            }

            addItemDecoration(
                ListDividerDecoration(requireContext()).apply {
                    // Section heads get a leading stroke offset
                    isOffsetSkipped = { outRect, i ->
                        val holderItem = requireView().findViewById<RecyclerView>(
                            R.id.recyclerView
                        ).adapter.let {
                            // The cast only holds while the list keeps the Adapter assigned at the
                            // end of this block.
                            it as Adapter
                        }.currentList[i]
                        when (holderItem.value.toInt()) {
                            R.string.humuus_account_and_security,
                            R.string.humuus_multi_account_login,
                            R.string.humuus_privacy,
                            R.string.humuus_help -> {
                                outRect.set(strokeSize, 0, 0, 0)
                                true
                            }
                            else -> false
                        }
                    }

                    // Each drawn item bound is cut short by gapSize at the bottom. For example, a
                    // bound ending at 200 px with a gap of 8 px is drawn to 192 px.
                    onItemBoundsDrawn = { rect, _, _, _, _ ->
                        rect.set(
                            rect.left,
                            rect.top,
                            rect.right,
                            rect.bottom - gapSize
                        )
                    }
                }
            )

        }.adapter = Adapter()

        // Every observer is tied to viewLifecycleOwner, so a re-created view registers fresh
        // observers and the old view's observers go away.
        vm.securitySettingEvent.observe(viewLifecycleOwner, SingleEventObserver {
            NavUtil.navigateToAction(R.id.humuusGlobal2SecuritySettingAction, findNavController2())
        })
        vm.privacySettingEvent.observe(viewLifecycleOwner, SingleEventObserver {
            NavUtil.navigateToAction(R.id.humuusGlobal2PrivacySettingAction, findNavController2())
        })
        vm.switchAccountEvent.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigate(R.id.humuus2SwitchAccountAction)
        })
        vm.logoutNotAllowedEvent.observe(viewLifecycleOwner, SingleEventObserver {
            // The warning is shown through childFragmentManager with no tag, on top of this
            // fragment.
            WarningDialog(getString(R.string.humuus_log_out_not_allowed_warning)).show(
                childFragmentManager,
                null
            )
        })
        vm.logoutEvent.observe(viewLifecycleOwner, SingleEventObserver {
            LogoutDialog().show(childFragmentManager, null)
        })
        // Notification action
        vm.notificationSettingEvent.observe(viewLifecycleOwner, SingleEventObserver {
            NavUtil.navigateToAction(R.id.humuusGlobal2NotificationSettingAction, findNavController2())
        })

        vm.otherSettingEvent.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigate(R.id.humuus2OtherSettingAction)
        })

        vm.dispatchEvent.observe(viewLifecycleOwner, ObserverDispatcher(this))
        // The URL string becomes an ACTION_VIEW intent. It is started only if some activity can
        // resolve it; otherwise it is dropped instead of raising ActivityNotFoundException.
        vm.openUrlEvent.observe(viewLifecycleOwner, SingleEventObserver {
            Intent(Intent.ACTION_VIEW, Uri.parse(it)).run {
                if (requireContext().isIntentResolvable(this)) {
                    startActivity(this)
                }
            }
        })

        vm.aboutEvent.observe(viewLifecycleOwner,
            SingleEventObserver { NavUtil.navigateToAction(R.id.humuusGlobal2AboutChomogAction, findNavController2()) })
    }

    /**
     * The text argument is ignored. Each call launches a new RefreshCoroutine in viewModelScope,
     * so the refresh outlives the view and is cancelled only when the view model is cleared.
     */
    override fun onText(text: String) {
        vm.viewModelScope.launch(block = RefreshCoroutine(vm))
    }

    /**
     * The adapter is an inner class so rows can read crossAxisSize, vm and the fragment itself.
     */
    inner class Adapter : ListAdapter<LongKey, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<LongKey>() {
            override fun areItemsTheSame(oldItem: LongKey, newItem: LongKey): Boolean {
                // Rows are matched by value alone, so two keys with the same value count as one
                // row and are updated in place when their contents differ.
                return oldItem.value == newItem.value
            }

            override fun areContentsTheSame(oldItem: LongKey, newItem: LongKey): Boolean {
                return oldItem == newItem
            }
        }) {

        private val baseHolderViewType: Int = 0
        private val textViewType: Int = 1

        override fun getItemId(position: Int): Long {
            // The row id is the key's value, the same identity the diff callback uses.
            return getItem(position).value
        }

        // Any item that is not a BaseHolderItem gets the text type and is later cast to
        // TextHolderItem, so every item in the list must be one of those two.
        override fun getItemViewType(position: Int): Int {
            return if (getItem(position) is BaseHolderItem) {
                baseHolderViewType
            } else {
                textViewType
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == baseHolderViewType) {
                VerticalBaseHolderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).apply {
                    // Both layouts get the same minimum width, so the rows line up along the
                    // horizontal axis.
                    root.minimumWidth = crossAxisSize
                }.let {
                    BindingViewHolder2(it)
                }
            } else {
                SubmitButtonBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).apply {
                    root.minimumWidth = crossAxisSize
                }.let {
                    ItemViewHolder(it)
                }
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val item = getItem(position)

            if (holder is BindingViewHolder2) {
                holder.binding.secondModel = item as BaseHolderItem
                holder.binding.fragment = this@HomeSettingFragment
                holder.binding.firstModel = vm
                // The binding runs at once, so a recycled row does not briefly show the previous
                // item's values.
                holder.binding.executePendingBindings()
            } else if (holder is ItemViewHolder) {
                holder.bind(item as TextHolderItem, vm)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The No button does nothing. The Yes button passes this dialog to LogoutConfirmListener. As a
     * nested class with a no-argument constructor, the dialog can be recreated by the fragment
     * manager.
     */
    class LogoutDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

            return ThemedAlertDialog.Builder(requireContext()).apply {
                setMessage(R.string.humuus_log_out_warning)

                setNegativeButton(R.string.humuus_no, NoOpClickListener)

                setPositiveButton(R.string.humuus_yes, LogoutConfirmListener(this@LogoutDialog))
            }.create()
        }

    }
}
