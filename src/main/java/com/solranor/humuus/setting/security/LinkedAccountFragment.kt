/*
 * Shows a horizontal list of three linked services, one row for each entry of titleIds. Each row
 * shows the linked value from its own LiveData in the view model, or hides that value's container
 * when the value is null or empty. A change to any of the three values rebuilds the whole list. A
 * broadcast receiver is registered in onActivityCreated and unregistered in onDestroyView. It
 * turns an incoming "code" extra into a bindAccount call. Row clicks go through ClickDispatcher to
 * this fragment, which as IndexTagListener unbinds the service held in unbindTarget.
 */
package com.solranor.humuus.setting.security

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.SelectionState
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.CombinedLiveData
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.imgs.R
import com.solranor.imgs.R.id as ViewIds
import app.databinding.RecyclerFragmentBinding2
import app.databinding.VerticalBaseHolderBinding
import app.account.AddressListObserver
import app.listeners.ClickDispatcher
import setting.security.LinkedAccountViewModel
import setting.security.NoOpObserver
import app.util2.Logger2
import app.util2.getDimensionPixelSize2

class LinkedAccountFragment : BaseToolbarFragment(), IndexTagListener {
    companion object {
        const val REQUEST_ID = 0
    }

    /** The linked service that the open unbind dialog is about; the row's click handler sets it. */
    @JvmField
    var unbindTarget: app.api.SelectionState? = null

    private val logger = Logger2("LinkedAccountFragment")

    val viewModel by viewModels<LinkedAccountViewModel>()

    /**
     * This is lazy because requireContext throws before the fragment is attached. It is first read
     * in onCreateViewHolder, when a context surely exists.
     */
    private val crossAxisSize by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size)
    }

    /**
     * The array order sets the row order, and the position indexes into it. onBindViewHolder
     * matches these ids in its when block, so adding an entry here needs a matching branch there
     * to show a linked value.
     */
    @JvmField
    val titleIds = arrayOf(R.string.humuus_wechat, R.string.humuus_no_trans_qq,
            R.string.humuus_weibo)

    /**
     * Index and tag are unused. The unbind dialog's choice unbinds the service of the row that
     * opened it (unbindTarget), passing no token.
     */
    override fun onPageTagged(index: Int, tag: String?) {
        // If unbindTarget is null, the method returns before calling the view model, so nothing is
        // unbound.
        viewModel.bindAccount((unbindTarget ?: return).mode, null, null, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The !! throws if the view is null or the layout has no view with this id. All three
        // lookups in this method depend on it.
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.layoutManager =
                LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter = LinkedAccountAdapter()

        // RECEIVER_NOT_EXPORTED stops other apps from delivering "bindWeChat" to this receiver.
        // Below API 33 that flag overload does not exist, so the permission argument limits
        // senders to apps holding this package's permission instead.
        if (Build.VERSION.SDK_INT >= 33)
            requireContext().registerReceiver(receiver, IntentFilter("bindWeChat"), Context.RECEIVER_NOT_EXPORTED)
        else
            requireContext().registerReceiver(receiver, IntentFilter("bindWeChat"),
                    "${requireContext().packageName}.permission.RECEIVE_OWN_BROADCAST", null)

        // Refresh the list whenever any linked account value changes
        CombinedLiveData(viewModel.messageData, viewModel.accessTokenData, viewModel.openIdData) { _, _, _ ->
            view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter?.notifyDataSetChanged()
        }.observe(viewLifecycleOwner, NoOpObserver.instance)
        viewModel.loadingState.observe(viewLifecycleOwner, AddressListObserver(this))
    }

    private var selectionState: SelectionState = SelectionState.UiEventDecline.instance

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val binding = RecyclerFragmentBinding2.inflate(inflater)
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Every registration in onActivityCreated is paired with this call. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        requireContext().unregisterReceiver(receiver)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing "code" extra is ignored. Otherwise the code is passed as
            // the token to bindAccount with mode 3.
            val accessToken = intent?.getStringExtra("code")

            if (null != accessToken) {
                viewModel.bindAccount(3, accessToken,
                        null, null)
            }
        }
    }

    inner class LinkedAccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // This is always 3, one row per title.
            return titleIds.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return VerticalBaseHolderBinding.inflate(LayoutInflater.from(parent.context),
                    parent, false).apply {
                // This keeps each row at least the dimension wide along the horizontal scroll
                // axis.
                root.minimumWidth = crossAxisSize
                lifecycleOwner = this@LinkedAccountFragment.viewLifecycleOwner
            }.let { BindingViewHolder2(it) }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only creates BindingViewHolder2.
            val accountHolder = holder as BindingViewHolder2
            val titleId = titleIds[position]
            val title = accountHolder.itemView.context.getString(titleId)
            val binding = accountHolder.binding

            // The tag is the string resource id, not a position. For example, the second row is
            // tagged with R.string.humuus_no_trans_qq.
            accountHolder.itemView.tag = titleId
            binding.secondText.text = title
            binding.secondText.visibility = View.VISIBLE
            // The linked name's label; each row below shows or hides its container.
            binding.firstText.visibility = View.VISIBLE
            accountHolder.itemView.setOnClickListener(ClickDispatcher(accountHolder,
                    this@LinkedAccountFragment))

            // wechat reads messageData, qq reads accessTokenData, and weibo reads openIdData.
            // firstText is only written when the value is non-empty. When a recycled row's value
            // is empty, it may keep an old text, but its container is hidden.
            when (titleId) {
                R.string.humuus_wechat -> {
                    binding.firstContainer.visibility =
                            if (viewModel.messageData.value.isNullOrEmpty()) View.GONE else {
                                binding.firstText.text = viewModel.messageData.value
                                View.VISIBLE
                            }
                }
                R.string.humuus_no_trans_qq -> {
                    binding.firstContainer.visibility =
                            if (viewModel.accessTokenData.value.isNullOrEmpty()) View.GONE else {
                                binding.firstText.text = viewModel.accessTokenData.value
                                View.VISIBLE
                            }
                }
                R.string.humuus_weibo -> {
                    binding.firstContainer.visibility =
                            if (viewModel.openIdData.value.isNullOrEmpty()) View.GONE else {
                                binding.firstText.text = viewModel.openIdData.value
                                View.VISIBLE
                            }
                }
            }

            binding.firstIcon.visibility = View.VISIBLE

            accountHolder.itemView.isClickable = true
            accountHolder.itemView.isEnabled = true
        }
    }
}
