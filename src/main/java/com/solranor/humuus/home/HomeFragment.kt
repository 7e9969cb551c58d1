/*
 * Hosts the main tabs under a bottom navigation bar and keeps one HumuusNavHostFragment per tab in
 * the child fragment manager, each tagged with its menu id as a string. onNavigationItemSelected
 * records selections in the nav-graph-scoped HomeViewModel, and showTab does the fragment work: it
 * creates, shows and hides tab fragments, caps hidden ones at STARTED, and records visit order in
 * tabHistory. showTab adds no fragment for the publish tab and opens the media picker instead. The
 * back callback walks tabHistory backwards and sends the task to the background once one entry is
 * left.
 */
package com.solranor.humuus.home

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.HumuusNavHostFragment
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaRequest
import app.base.ui.MediaProviderAction
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.account.SwitchingObserver
import app.chat.FragmentObserver
import app.api.OnTabClickEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.databinding.BottomNavBinding
import app.post.TopicPostRepository
import app.util2.Logger2
import app.util2.ReflectionUtil
import app.util2.findHumuusNavController
import app.util2.replaceSystemInsets
import gallery.LoadState
import home.HomeViewModel
import settings.HomeSettingViewModel

class HomeFragment : BaseFragment(),
    BottomNavigationView.OnNavigationItemSelectedListener {
    private val logger = Logger2("HomeFragment")

    companion object {
        const val INITIAL_INDEX = 0
    }

    private lateinit var binding: BottomNavBinding
    /**
     * Scoped to the back stack entry of the whole nav graph, so every screen that asks that
     * entry's ViewModelProvider gets this same instance. Because it is lazy, the nav controller is
     * first needed when onCreateView binds it.
     */
    val viewModel by lazy {
        val navGraphId = findHumuusNavController().graph.id
        val backStackEntry = findHumuusNavController().getBackStackEntry(navGraphId)
        ViewModelProvider(backStackEntry).get(HomeViewModel::class.java)
    }
    private val sharedViewModel: HomeSettingViewModel by viewModels()

    /**
     * Tab ids in visit order, most recent last; showTab removes an id before appending it, so each
     * id appears at most once.
     */
    private val tabHistory = ArrayList<Int>()

    override fun getBackPressedCallback(): OnBackPressedCallback {
        return backPressedCallback2
    }

    override fun applyInsets(
        v: View,
        insets: WindowInsets
    ): WindowInsets {
        // Pads the bar by the left, right and bottom system insets and passes on insets rebuilt
        // from a Rect that keeps only the top inset, so the top inset is left for views below.
        v.setPadding(
            insets.systemWindowInsetLeft, 0,
            insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom
        )
        return insets.replaceSystemInsets(
            Rect(
                0,
                insets.systemWindowInsetTop,
                0, 0
            )
        )
    }

    private fun trackTabEvent(tabIndex: Int) {

        // Ids not listed here return early, so for example the feed tab uploads no event.
        val tabName = when (tabIndex) {
            R.id.discoveryTab -> "client_tab_discover"
            R.id.notificationTab -> "client_tab_message"
            R.id.personalTab -> "client_tab_mine"
            R.id.publishTab -> "client_tab_publish"
            else -> return
        }
        viewModel.uploadEvent(tabName)
    }
    internal fun showTab(selectedItem: Int) {
        //show chose-one-fragment
        var selectedFragment =
            childFragmentManager.findFragmentByTag(selectedItem.toString())
        // A fragment is created only on the first visit to a tab; later visits find it by its tag.
        if (selectedFragment == null) {
            when (selectedItem) {
                R.id.feedTab -> selectedFragment =
                    HumuusNavHostFragment.create(R.navigation.feed_graph)
                R.id.discoveryTab -> selectedFragment =
                    HumuusNavHostFragment.create(R.navigation.discovery_graph)
                R.id.notificationTab -> selectedFragment =
                    HumuusNavHostFragment.create(R.navigation.notification_graph)
                R.id.personalTab -> selectedFragment =
                    HumuusNavHostFragment.create(R.navigation.personal_graph)
                else -> {
                    // If no selection has been posted, this yields the string "null". No fragment
                    // is found for it, destinationId stays null, and the else branch calls
                    // loadTestPosts.
                    val tabName = viewModel.tabSelectionState.value?.content.toString()
                    val activeFragment = childFragmentManager.findFragmentByTag(tabName)
                    val activeFragmentNavController = activeFragment?.findHumuusNavController()
                    val activeBackStackEntry =
                        activeFragmentNavController?.currentBackStackEntry

                    val careTopic = arrayOf(
                        R.id.humuusTopicPostPreviewDest,
                        R.id.humuusTopicPostDest
                    )

                    val destinationId =  activeBackStackEntry?.destination?.id
                    // When the active tab is on one of the topic post screens, the topic's title
                    // is passed on as the last location.
                    if (careTopic.contains(destinationId)) {
                        val topicId: String? =
                            activeBackStackEntry?.arguments?.getString("topicID")
                        if (topicId != null) {
                            val topicRepository = RepositoryLazy(
                                TopicPostRepository::class,
                                viewModel,
                                topicId,
                                false,
                                ReflectiveRepositoryFactory
                            ).value
                            // Only a loaded topic with a title sets it; a title of Cats gives "#
                            // Cats #".
                            topicRepository.topic.value?.title?.let { title ->
                                viewModel.updateCheckRepo.value.lastLocation = "# $title #"
                            }
                        }
                    } else {
                        viewModel.loadTestPosts()
                    }

                    // Asks the picker for at most 9 images or 1 video, 9 items in total.
                    // selectedFragment stays null on this path, so no transaction runs below.
                    val mediaSceneReq = MediaRequest(
                        scene = LoadState.PendingState,
                        imageCount = 9,
                        videoCount = 1,
                        maxCount = 9,
                        checkSingleType = true,
                        enableSizeEdit = true
                    )
                    findHumuusNavController().navigate(MediaProviderAction(mediaSceneReq))

                    trackTabEvent(selectedItem)
                }
            }
        }
        if (selectedFragment != null) {
            // Flushes earlier commits so isAdded and isResumed reflect them before this
            // transaction is built.
            childFragmentManager.executePendingTransactions()
            childFragmentManager.beginTransaction().apply {
                if (selectedFragment.isAdded) {
                    if (!selectedFragment.isResumed) {
                        hideOtherTabs(this, selectedItem)
                        // Hidden tabs are capped at STARTED and only the shown tab may reach
                        // RESUMED. That is why isResumed separates a tap on the current tab from a
                        // switch to a hidden one.
                        setMaxLifecycle(selectedFragment, Lifecycle.State.RESUMED)
                        show(selectedFragment)
                        setPrimaryNavigationFragment(selectedFragment)
                    } else {
                        val selectedFragmentNavController =
                            selectedFragment.findHumuusNavController()
                        val currentDestinationId =
                            selectedFragmentNavController.graph.startDestination
                        // Tapping the current tab first returns its graph to the start
                        // destination; a tap while already there posts OnTabClickEvent instead.
                        if (currentDestinationId != selectedFragmentNavController.currentDestination?.id) {
                            selectedFragmentNavController.popBackStack(
                                selectedFragmentNavController.graph.startDestination,
                                false
                            )
                        } else {
                            CoroutineEventBus.post(OnTabClickEvent(selectedItem))
                        }
                        // Leaves showTab without committing this transaction, so tabHistory and
                        // the tracked events stay unchanged.
                        return
                    }
                } else {
                    hideOtherTabs(this, selectedItem)
                    add(R.id.tabContentContainer, selectedFragment, selectedItem.toString())
                    setPrimaryNavigationFragment(selectedFragment)
                }
                // Moves the tab to the end of the history, for example [feed, discovery] plus feed
                // gives [discovery, feed].
                tabHistory.remove(selectedItem)
                tabHistory.add(selectedItem)

                commit()
                trackTabEvent(selectedItem)
            }
        }
    }


    /**
     * Caps every other existing tab fragment at STARTED and hides it within the caller's
     * transaction; the publish id is not in this list.
     */
    private fun hideOtherTabs(fragmentTransaction: FragmentTransaction, selectedItem: Int) {
        listOf(
            R.id.feedTab,
            R.id.discoveryTab,
            R.id.notificationTab,
            R.id.personalTab
        ).forEach {
            if (selectedItem != it) {
                val fragment = childFragmentManager.findFragmentByTag(it.toString())
                if (fragment != null) {
                    fragmentTransaction.apply {
                        setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                        hide(fragment)
                    }
                }
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // A null loading state counts as not loading. While loading, every selection is refused by
        // returning false.
        val page = viewModel.loadingState.value == true
        var selected = false
        if (!page) {
            // Publish is handled at once by showTab and returns false, so the bar does not mark it
            // as selected.
            if (item.itemId == R.id.publishTab) {
                showTab(item.itemId)
            } else {
                val itemId = item.itemId
                viewModel.currentTab = itemId
                // While the lock is held the id is still stored in currentTab, but no selection
                // event is posted.
                if (!viewModel.tabSelectionLock.isLocked) {
                    viewModel.tabSelection.value = SingleEvent(itemId)
                }
                selected = true
            }
        }
        return selected
    }

    @SuppressLint("RestrictedApi")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Keep the original colours of the third item's icon
            val view1 = view?.findViewById<View>(R.id.bottomNavigation)!!
            // Either !! throws if the view or field is missing, and get(2) throws on a shorter
            // array. The catch below logs these and setup goes on. A failed cast just yields null
            // and skips the call.
            val childNav = ReflectionUtil.getFieldValueByName(view1, "menuView")!!

            val views = ReflectionUtil.getFieldValueByName(childNav, "buttons") as? Array<BottomNavigationItemView?>
            views?.get(2)?.setIconTintList(null)
        } catch (ex: Exception) {
            Log.e(Logger2.appLogger.tag, ex.message, ex)
        }
        val bottomNavigation = binding.bottomNav
        bottomNavigation.setOnNavigationItemSelectedListener(this)

        viewModel.loadingState.observe(viewLifecycleOwner, FragmentObserver(this))

        viewModel.primaryData.observe(viewLifecycleOwner, SwitchObserver(this))
        viewModel.secondaryData.observe(viewLifecycleOwner, SwitchingObserver(this))

        // Each event forces the feed tab to be selected and then resets the feed graph to its
        // start destination.
        viewModel.events.observe(viewLifecycleOwner, SingleEventObserver {
            binding.bottomNav.run {
                if (selectedItemId != R.id.feedTab) {
                    selectedItemId = R.id.feedTab
                }
            }
            // Commits pending transactions so a feed fragment added just before can be found by
            // its tag.
            childFragmentManager.executePendingTransactions()
            childFragmentManager
                .findFragmentByTag(R.id.feedTab.toString())
                ?.let { it as? HumuusNavHostFragment }
                ?.let {
                    val startId =
                        it.findHumuusNavController().graph.startDestination
                    it.findHumuusNavController()
                        .popBackStack(startId, false)
                }

        })


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomNavBinding.inflate(inflater, container, false)

        binding.apply {
            this.lifecycleOwner = this@HomeFragment.viewLifecycleOwner
            this.viewModel = this@HomeFragment.viewModel
        }
        return binding.root
    }

    private val backPressedCallback2 = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // An empty history or a single tab means there is nothing to go back to, so the task
            // is sent to the background instead.
            if (tabHistory.size <= 1) {
                requireActivity().moveTaskToBack(true)
            } else {
                // Drops the current tab and selects the one before it; [feed, discovery, personal]
                // becomes [feed, discovery] and discovery is selected.
                tabHistory.removeLast()
                val lastItem = tabHistory.last()
                binding.bottomNav.run {
                    if (selectedItemId != lastItem) {
                        selectedItemId = lastItem
                    }
                }
            }
        }
    }
}
