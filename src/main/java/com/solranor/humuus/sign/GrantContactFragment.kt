package com.solranor.humuus.sign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.account2.VerifyBaseViewModel
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEventObserver
import app.databinding.ToolbarFragmentBinding
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R
import notification.PushManager

/**
 * The last sign-up screen: its button (see ButtonToolbarBinding) lets the address book be used and
 * uploads it. When that is done, allowed or not, the signed-up account enters the main graph.
 */
class GrantContactFragment : BaseToolbarFragment() {

    private val viewModel by viewModels<VerifyBaseViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ToolbarFragmentBinding>(inflater, R.layout.humuus_grant_contact_frag, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.messages.observe(viewLifecycleOwner, SingleEventObserver {
            MainActivityHolder.mainActivity?.showNavGraph(R.navigation.main_nav_graph)
            PushManager.instance.reconnect()
        })
    }
}
