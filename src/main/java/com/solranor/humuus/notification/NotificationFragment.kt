package com.solranor.humuus.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import capture.CapturableObserver
import com.google.android.material.tabs.TabLayout
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.chat.AcquaintanceChatListFragment
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.imgs.R
import app.databinding.TabLayoutBinding
import app.api.OnTabClickEvent
import kotlinx.android.synthetic.main.humuus_notification_frag.*
import notification.NotificationViewModel
import app.account.AddressListObserver

class NotificationFragment : BaseToolbarFragment(), TabLayout.OnTabSelectedListener {

    private val viewModel: NotificationViewModel by viewModels()

    // 0 for Notification, 1 for Chat
    internal var selectedTab: Int? = null

    /**
     * Switches the visible child to tabId (0 or 1); any other id does nothing. Each child is
     * tagged with its id as a string, so an existing instance is reused rather than recreated.
     */
    fun selectTab(tabId: Int) {
        // Reselecting the current tab leaves the transaction untouched.
        if (tabId == selectedTab) {
            return
        }

        val newFragment = when (tabId) {
            0 -> {
                childFragmentManager.findFragmentByTag(DEFAULT_TAB.toString())
                    ?: NotificationCenterFragment()
            }
            1 -> {
                childFragmentManager.findFragmentByTag(1.toString())
                    ?: AcquaintanceChatListFragment()
            }
            else -> null
        }
        if (newFragment != null) {
            childFragmentManager.beginTransaction().apply {
                // A child added before is only hidden, so it is shown again and allowed back to
                // RESUMED.
                if (newFragment.isAdded) {
                    setMaxLifecycle(newFragment, Lifecycle.State.RESUMED)
                    show(newFragment)
                } else {
                    add(R.id.tabContainer, newFragment, tabId.toString())
                }

                // With no tab selected yet this looks up the tag "null", which no child is given,
                // so nothing is hidden.
                val oldFragment = childFragmentManager.findFragmentByTag(selectedTab.toString())
                if (oldFragment != null) {
                    // The hidden child is capped at STARTED so only the visible tab stays resumed.
                    setMaxLifecycle(oldFragment, Lifecycle.State.STARTED)
                    hide(oldFragment)
                }

                // selectedTab changes only after the transaction runs; until then a repeated call
                // with the same id is not filtered out by the early return.
                runOnCommit {
                    selectedTab = tabId
                }.commit()
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tab?.position == 0) {
            CoroutineEventBus.post(OnTabClickEvent(R.id.notificationTab))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab falls back to tab 0.
        selectTab(tab?.position ?: 0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        backPressedCallback.isEnabled = false

        getActionBarSafe()?.setDisplayShowTitleEnabled(false)

        viewModel.capturableData.observe(viewLifecycleOwner, CapturableObserver(this))

        viewModel.navAction.observe(viewLifecycleOwner, AddressListObserver(this))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return TabLayoutBinding.inflate(inflater).root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only once a tab has been selected.
        selectedTab?.let { outState.putInt(KEY_TAG, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            // A missing key restores DEFAULT_TAB; a restored value skips the selectTab call below.
            selectedTab = savedInstanceState.getInt(KEY_TAG, DEFAULT_TAB)
        }

        // restore tab selection
        tabLayout
            .l(tabLayout.h(selectedTab ?: DEFAULT_TAB), true)

        // ensure fragment added
        if (selectedTab == null) {
            // First creation only: adds the default child so the container is not empty.
            selectTab(DEFAULT_TAB)
        }

        tabLayout.apply {
            // Keeps this fragment from being added to N twice when the view is recreated.
            if (this@NotificationFragment !in N) {
                N.add(this@NotificationFragment)
            }
        }
    }

    companion object {
        private const val DEFAULT_TAB = 0

        private const val KEY_TAG = "tag"
    }
}
