/*
 * Shows the account's security settings (phone, email, password, linked accounts, devices and
 * account cancellation) as a horizontal list, and turns taps and view-model events into navigation
 * actions or list dialogs. onCreateView inflates the layout, and onActivityCreated then configures
 * the RecyclerView and subscribes to event LiveData on a view model. That view model is shared
 * through the home destination's back stack entry. SettingsAdapter builds one row per titleIds
 * entry, and its init block registers SettingsObserver instances on the mobile, email and loading
 * values. onPageTagged maps a string resource id to a destination, reading session, phone and
 * email from the view model at the moment it runs.
 */
package com.solranor.humuus.setting.security

import app.account.ClickDispatcher as LinkedAccountClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView
import app.databinding.RecyclerFragmentBinding2
import app.databinding.VerticalBaseHolderBinding
import app.listeners.ActionClickListener
import app.listeners.ClickDispatcher
import app.listeners.ClickHandler
import setting.security.SecuritySettingViewModel
import settings.SettingsObserver
import app.base.ui.AccountCancellationAction
import app.base.ui.SetChangeEmailAction
import app.base.ui.SetChangePhoneAction
import app.base.ui.SingleEventObserver
import app.base.ui.VerifyPassword4OldPasswordAction
import app.util2.getMainNavController
import app.util2.getDimensionPixelSize2

/**
 * This screen allows the user to manage his contact information
 * such as email and phone number, along with the password,
 * linked accounts, devices and the account cancellation.
 */
class SecuritySettingFragment : BaseToolbarFragment(), IndexTagListener {

    //region Lifecycle methods
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /**
         * Decorations for the recycler view items
         */
        val itemDecoration = ListDividerDecoration(requireContext()).apply {
            // The row's string id is looked up by adapter position, so positions must stay inside
            // titleIds. The cancellation, devices and phone rows get only a left inset of
            // strokeWidth and return true. All other rows return false.
            isOffsetSkipped = { outRect, position ->
                when (titleIds[position]) {
                    R.string.humuus_account_cancellation,
                    R.string.humuus_manage_devices,
                    R.string.humuus_phone_number -> {
                        outRect.set(strokeWidth, 0, 0, 0)
                        true
                    }
                    else -> false
                }
            }
            // Indexed assignment on a Rect calls set(left, top, right, bottom), so only the bottom
            // edge moves up by gapSize. For example, a bottom of 200 with an 8px gap becomes 192.
            onItemBoundsDrawn = { bounds, _, _, _, _ ->
                bounds[bounds.left, bounds.top, bounds.right] = bounds.bottom - gapSize
            }
        }

        // view is non-null here because onCreateView has already returned the inflated root. The
        // list scrolls horizontally and is not reversed.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            addItemDecoration(itemDecoration)
            adapter = SettingsAdapter()
        }

        //Navigation and dialog events from the view model
        viewModel.messageEvent.observe(viewLifecycleOwner, SingleEventObserver {
            getMainNavController().navigate(SetChangePhoneAction(it))
        })
        viewModel.phoneEventData.observe(viewLifecycleOwner, SingleEventObserver {
            // The same event value fills both halves of the pair. The dialog is shown in the child
            // fragment manager with no tag.
            val newInstance = ListDialogFragment(Pair(it, it))
            newInstance.show(childFragmentManager, null)
        })
        viewModel.snackbarEvent.observe(viewLifecycleOwner, SingleEventObserver {
            getMainNavController().navigate(SetChangeEmailAction(it))
        })
        viewModel.emailEventData.observe(viewLifecycleOwner, SingleEventObserver {
            val newInstance = ListDialogFragment(Pair(it, it))
            newInstance.show(childFragmentManager, null)
        })
        viewModel.passwordEventData.observe(viewLifecycleOwner, SingleEventObserver {
            val newInstance = ListDialogFragment(Pair(it, it))
            newInstance.show(childFragmentManager, null)
        })
        viewModel.sessionEventData.observe(viewLifecycleOwner, SingleEventObserver {
            // The pair's first and second values become the two arguments of the cancellation
            // action, in that order.
            getMainNavController().navigate(AccountCancellationAction(it.first, it.second))
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without a parent container, and its root is the view returned to
        // the fragment.
        val binding = RecyclerFragmentBinding2.inflate(inflater).apply {
            lifecycleOwner = this@SecuritySettingFragment.viewLifecycleOwner
        }
        return binding.root
    }
    //endregion


    //region Overridden methods
    override fun onPageTagged(position: Int, data: String?) {
        // position holds a string resource id, not a list index. The ids matched here (set/change
        // phone, set/change email, change password) are not the ones in titleIds. Any other id
        // does nothing.
        when(position) {
            R.string.humuus_set_phone,
            R.string.humuus_change_phone -> {
                val sessionId = viewModel.sessionID
                getMainNavController().navigate(
                    SetChangePhoneAction(sessionId)
                )
            }
            R.string.humuus_change_email,
            R.string.humuus_set_email    -> {
                val sessionId = viewModel.sessionID
                getMainNavController().navigate(
                    SetChangeEmailAction(sessionId)
                )
            }
            // Unlike the other branches, this one also passes the current phone number and email
            // along with the session id.
            R.string.humuus_change_password    -> {
                val sessionId = viewModel.sessionID
                val phoneNumber = viewModel.phoneNumber
                val emailId = viewModel.email
                getMainNavController().navigate(
                    VerifyPassword4OldPasswordAction(sessionId, phoneNumber, emailId)
                )
            }
        }
    }
    //endregion


    //region Variables
    /**
     * The list of on screen items on which the action can be carried out
     */
    @JvmField
    val titleIds = arrayOf(
        R.string.humuus_phone_number,
        R.string.humuus_email,
        R.string.humuus_password,
        R.string.humuus_linked_account,
        R.string.humuus_manage_devices,
        R.string.humuus_account_cancellation
    )

    /**
     * The cross axis(width here since we are working with a horizontal axis) size for the list items
     */
    private val crossAxisSize by lazy {
        // Because these are lazy, the dimension is read on first use. requireContext throws if the
        // fragment is not attached at that moment.
        requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size)
    }
    /**
     * The stroke width for the list divider decoration
     */
    private val strokeWidth by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_stroke)
    }
    /**
     * The gap size between the list of items
     */
    private val gapSize by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }
    //endregion

    //region Adapter and view model
    inner class SettingsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * There is one row per titleIds entry, six in all.
         */
        override fun getItemCount() = titleIds.size

        /**
         * This runs when the adapter is constructed in onActivityCreated, so viewLifecycleOwner
         * already exists. Each observer receives this adapter and a distinct index: 0, 1 or 2.
         */
        init {
            //region Create the observers
            //Observer for the user's mobile number
            val updateMobile = SettingsObserver(this@SecuritySettingFragment, this, 0)
            viewModel.mobileValue.observe(viewLifecycleOwner, updateMobile)

            //Observer for the email value
            val updateEmail = SettingsObserver(this@SecuritySettingFragment, this, 1)
            viewModel.emailValue.observe(viewLifecycleOwner, updateEmail)

            //Observer for the loading state
            val updateDevices = SettingsObserver(this@SecuritySettingFragment, this, 2)
            viewModel.isLoading.observe(viewLifecycleOwner, updateDevices)
            //endregion
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only ever returns BindingViewHolder2, so this cast holds for
            // every row.
            holder as BindingViewHolder2
            //region Update the title value
            val title = titleIds[position]
            val titleText = holder.itemView.context.getString(title)
            // The row view's tag stores the string id, not the text.
            holder.itemView.tag = title
            holder.binding.apply {
                secondText.text = titleText
                secondText.visibility = View.VISIBLE
                // The subtitle's label; each row below shows or hides its container.
                firstText.visibility = View.VISIBLE
            }
            //endregion

            val subtitleContainer = holder.itemView.findViewById<FrameLayout>(R.id.subTitleContainer)
            val subtitle = holder.itemView.findViewById<VerticalTextAppearanceView>(R.id.subtitleLabel)
            // A null loading value counts as not loading.
            val isLoading = viewModel.isLoading.value == true

            when(title) {
                // Rows are recycled, so each branch sets the click listener, icon, enabled state
                // and subtitle visibility anew. The phone, email and linked-account rows hide
                // their icon and become unclickable while loading, and the other rows are always
                // enabled.
                R.string.humuus_phone_number -> {
                    holder.itemView.setOnClickListener(ClickHandler(this@SecuritySettingFragment))
                    // The subtitle shows the current LiveData value, which may be null before the
                    // first update.
                    subtitle.text = viewModel.mobileValue.value
                    subtitleContainer.visibility = View.VISIBLE

                    holder.binding.firstIcon.visibility = if(isLoading) View.GONE else View.VISIBLE
                    holder.itemView.isClickable = !isLoading
                    holder.itemView.isEnabled = !isLoading
                }
                R.string.humuus_email -> {
                    holder.itemView.setOnClickListener(ActionClickListener(this@SecuritySettingFragment))
                    subtitle.text = viewModel.emailValue.value
                    subtitleContainer.visibility = View.VISIBLE

                    holder.binding.firstIcon.visibility = if(isLoading) View.GONE else View.VISIBLE
                    holder.itemView.isClickable = !isLoading
                    holder.itemView.isEnabled = !isLoading
                }
                R.string.humuus_linked_account -> {
                    holder.itemView.setOnClickListener(LinkedAccountClickListener(this@SecuritySettingFragment))
                    subtitleContainer.visibility = View.GONE

                    holder.binding.firstIcon.visibility = if(isLoading) View.GONE else View.VISIBLE
                    holder.itemView.isClickable = !isLoading
                    holder.itemView.isEnabled = !isLoading
                }
                else -> {
                    // Unlike the other listeners, this dispatcher also receives the holder itself.
                    holder.itemView.setOnClickListener(
                        ClickDispatcher(holder, this@SecuritySettingFragment)
                    )
                    holder.binding.firstIcon.visibility = View.VISIBLE
                    holder.itemView.isClickable = true
                    holder.itemView.isEnabled = true
                    subtitleContainer.visibility = View.GONE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            VerticalBaseHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                // In this horizontal list, crossAxisSize sets the minimum width of every row.
                root.minimumWidth = crossAxisSize
                lifecycleOwner = this@SecuritySettingFragment.viewLifecycleOwner
                return BindingViewHolder2(
                    this
                )
            }
        }
    }

    //The view model is scoped to the home destination's back stack entry
    val viewModel: SecuritySettingViewModel by viewModels(ownerProducer = {
        getMainNavController().getBackStackEntry(R.id.humuusHomeDest)
    })
    //endregion

    companion object {
        // This mirrors RecyclerView.NO_POSITION, which is -1.
        const val NO_POSITION = RecyclerView.NO_POSITION
    }
}
