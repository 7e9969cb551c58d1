/*
 * Shows the account settings as a horizontal list and turns the view model's one-shot events into
 * dialogs, pickers and navigation. Each event is observed in onActivityCreated and opens a
 * birthday picker, gender list, address dialog, warning dialog, text input screen or media picker.
 * Choices come back through onPageTagged and onAddressSelected, which pass the values to the view
 * model. The layout binding and every list holder get the same view model, and each holder also
 * gets its own BaseHolderItem.
 */
package com.solranor.humuus.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.ObserverDispatcher
import app.account.PersonalSettingViewModel
import app.api2.Tier
import app.base.ui.LambdaViewModelFactory
import app.base.ui.MediaProviderAction
import app.base.ui.SingleEventObserver
import app.databinding.RecyclerFragmentBinding
import app.databinding.VerticalBaseHolderBinding
import app.model.AddressItemBo
import app.ui.action.DatePickCallback
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import app.viewmodel.ViewModelWrapper
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.componet.TimePickerDialogBuilder
import com.solranor.humuus.componet.WarningDialog
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaRequest
import gallery.LoadState
import kotlinx.android.synthetic.main.humuus_personal_setting_frag.*

class PersonalSettingFragment : BaseToolbarFragment(), IndexTagListener,
    AddressSelectDialogFragment.OnAddressSelectedListener {
    // Scoped to this fragment, so it lives as long as the fragment does.
    internal val viewModel by viewModels<PersonalSettingViewModel>()
    // Scoped to the navigation controller's current back stack entry instead of this fragment, so
    // it outlives this fragment's view while that entry stays. The factory wraps this fragment's
    // viewModel. It is built lazily on first access, and the !! throws if no entry is current.
    val viewModelWrapper by viewModels<ViewModelWrapper>({ findNavController2().currentBackStackEntry!! }) {
        LambdaViewModelFactory(this) {
            ViewModelWrapper(viewModel)
        }
    }

    val settingAdapter = SettingAdapter()
    // Lazy because requireContext only works once the fragment is attached, and this property is
    // set up when the fragment is constructed.
    private val itemMinWidth by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Horizontal and not reversed, so items run left to right in adapter order.
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = settingAdapter

        viewModel.busy.observe(viewLifecycleOwner, ObserverDispatcher(this))

        viewModel.userNameEvent.observe(viewLifecycleOwner, SingleEventObserver {
            // creates the shared view model on the back stack entry before the input screen opens
            viewModelWrapper
            findNavController2().navigate(R.id.humuusGlobal2HorizontalInputAction)
        })

        viewModel.birthdayEvent.observe(viewLifecycleOwner, SingleEventObserver {
            // The picker cannot wrap around and is limited to the view model's minimum and maximum
            // birthday, and it opens on the current birthday.
            TimePickerDialogBuilder(requireContext(), DatePickCallback(this))
                .apply {
                    options.isCyclic = false
                    options.minDate = viewModel.minBirthdayCalendar
                    options.maxDate = viewModel.maxBirthdayCalendar
                    options.date = viewModel.birthdayCalendar
                }
                .buildPicker()
                .show()
        })

        viewModel.genderEvent.observe(viewLifecycleOwner, SingleEventObserver {
            // Each option pairs a string resource with itself, and onPageTagged matches the index
            // it receives against these same resource ids.
            ListDialogFragment(
                R.string.humuus_male to R.string.humuus_male,
                R.string.humuus_female to R.string.humuus_female,
                R.string.humuus_not_select to R.string.humuus_not_select,
            ).show(childFragmentManager, null)
        })
        viewModel.editEvent.observe(viewLifecycleOwner, SingleEventObserver {
            // creates the shared view model on the back stack entry before the input screen opens
            viewModelWrapper
            findNavController2().navigate(R.id.humuusGlobal2VerticalInputAction)
        })
        viewModel.addressEvent.observe(viewLifecycleOwner, SingleEventObserver {
            AddressSelectDialogFragment().show(childFragmentManager, null)
        })
        viewModel.toastMessage.observe(viewLifecycleOwner, SingleEventObserver {
            WarningDialog(it).show(childFragmentManager, null)
        })

        // Opens the media picker with a square (1:1) crop and 640 as the output size, tagged with
        // REQUEST_CODE.
        viewModel.saveEvent.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigate(
                MediaProviderAction(
                    MediaRequest(
                        LoadState.StartedState,
                        REQUEST_CODE,
                        1,
                        0,
                        1,
                        0,
                        showOriginal = false,
                        crop = true,
                        aspectX = 1,
                        aspectY = 1,
                        outputSize = 640
                    )
                )
            )
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, and the view model is bound as the layout's state.
        return RecyclerFragmentBinding.inflate(inflater)
            .also {
                it.lifecycleOwner = viewLifecycleOwner
                it.fragment = this
                it.state = viewModel
            }
            .root
    }

    // Maps the chosen label to a tier and ignores the tag. For example, index
    // R.string.humuus_female gives Tier.TierTwo, and any other index, including humuus_not_select,
    // gives Tier.TierZero.
    override fun onPageTagged(index: Int, tag: String?) {
        val value = when (index) {
            R.string.humuus_male ->
                Tier.TierOne
            R.string.humuus_female ->
                Tier.TierTwo
            else ->
                Tier.TierZero
        }

        viewModel.setForGender(value)
    }

    override fun onAddressSelected(address: AddressItemBo) {
        viewModel.setAddress(address)
        val type = viewModel.pendingAddressType
        when (type) {
            R.string.humuus_account_location -> {
            }
            else -> {
            }
        }
    }

    // Items count as the same entry when their value matches, and they rebind only when full
    // equality fails. For example, an item with the same value but a changed field keeps its
    // holder and is bound again.
    inner class SettingAdapter :
        ListAdapter<BaseHolderItem, RecyclerView.ViewHolder>(object :
            DiffUtil.ItemCallback<BaseHolderItem>() {
            override fun areItemsTheSame(
                oldItem: BaseHolderItem,
                newItem: BaseHolderItem
            ): Boolean {
                return oldItem.value == newItem.value
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: BaseHolderItem,
                newItem: BaseHolderItem
            ): Boolean {
                return oldItem == newItem
            }
        }) {

        // The cast holds because onCreateViewHolder only creates BindingViewHolder2.
        // executePendingBindings applies the new item right away, so a recycled holder does not
        // show the old item's data for a frame.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BindingViewHolder2).binding.apply {
                firstModel = viewModel
                secondModel =  getItem(position)
                fragment = this@PersonalSettingFragment
                executePendingBindings()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Reshapes the vertical holder for a horizontal list. The second container takes no
            // extra space, and the first gets its height from weight 4. Its text has no line limit
            // and sits at the bottom centre.
            return VerticalBaseHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                (secondContainer.layoutParams as LinearLayout.LayoutParams).weight = 0F
                divider.visibility = View.VISIBLE

                firstText.setMaxLine(Int.MAX_VALUE)
                (firstContainer.layoutParams as LinearLayout.LayoutParams).apply {
                    height = 0
                    weight = 4F
                }
                (firstText.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }.run {
                BindingViewHolder2(this).apply {
                    // Keeps every column at least the dimension resource's width, even when its
                    // text is short.
                    itemView.minimumWidth = itemMinWidth
                }
            }
        }

    }

    // Taken from the view model's hash code the first time the save event reads it, and the same
    // value is reused after that.
    private val REQUEST_CODE by lazy { viewModel.hashCode() }

    companion object {
        private const val ZERO_INDEX = 0

    }
}
