/*
 * Shows a refreshable post feed backed by a FeedViewModel, and sets up the toolbar, refresh layout
 * and navigation events in onActivityCreated. When the view model's refresh signal fires, a
 * new-post button appears, and a scroll listener hides it once the list moves two or more items
 * from where it was at that moment. An adapter observer scrolls back to the top when items are
 * inserted at position 0 while the list is near the top or the first item is a PublishingPostBo.
 * While the fragment is resumed, feed tab clicks either reload the page or start load-more,
 * depending on whether the list is at its very top. The observer and listener attached to the list
 * are removed in onDestroyView.
 */
package com.solranor.humuus.post

import app.account.AddressListObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.OnTabClickEvent
import app.base.ui.Global2FriendDirections
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.imgs.R
import com.solranor.refreshloadmorelayout.RefreshLayout
import app.databinding.RefreshListBinding5
import kotlinx.android.synthetic.main.humuus_feed_frag.*
import app.listeners.ClickHandler
import app.menu.FragmentMenuListener
import app.model.PublishingPostBo
import app.post.BasePostViewModel
import app.post.FeedViewModel
import app.post.Humuus2OldFeedAction
import app.util2.Logger2
import app.util2.findNavController2

class FeedFragment : BasePostFragment(), RefreshLayout.RefreshListener {
    private val logger = Logger2("FeedFragment")
    val adapterObserver: AdapterObserver = AdapterObserver()
    val scrollListener: ScrollListener = ScrollListener()
    var firstVisiblePosition = 0
    /**
     * The factory always builds a FeedViewModel, which is what lets feedHelper cast this same
     * instance.
     */
    private val viewModel: Lazy<BasePostViewModel> = viewModels {
        LambdaViewModelFactory(this, constructor = { FeedViewModel() })
    }
    /**
     * Lazy, so the cast runs only on first use and returns the instance held by viewModel.
     */
    internal val feedHelper: Lazy<FeedViewModel> =
        lazy { getViewModel() as FeedViewModel }

    override fun getViewModel() = viewModel.value
    private fun getFeedHelper() = feedHelper.value

    override fun onRefresh(layout: RefreshLayout) {
        getViewModel().refresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbar.inflateMenu(R.menu.humuus_menu_search)
        toolbar.navigationIcon = null
        toolbar.setOnMenuItemClickListener(FragmentMenuListener(this))
        (requireActivity() as? AppCompatActivity)?.setSupportActionBar(null)
        backPressedCallback.isEnabled = false
        refreshLayout.setRefreshListener(this)
        refreshLayout.setRefreshEnable(false)
        progressBar.hide()
        viewModel.value.result.observe(viewLifecycleOwner, AddressListObserver(this))
        //发布好了自动跳转
        adapter.registerAdapterDataObserver(adapterObserver)

        // Each signal saves the current first visible position as the baseline that ScrollListener
        // compares against, then attaches that listener, which removes itself once the button is
        // hidden.
        getFeedHelper().refreshSignal.observe(
            viewLifecycleOwner,
            SingleEventObserver {
                newPostButton.visibility = View.VISIBLE
                firstVisiblePosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                recyclerView.addOnScrollListener(scrollListener)
            }
        )
        newPostButton.setOnClickListener(ClickHandler(this))
        getFeedHelper().offsetSelectedEvent.observe(
            viewLifecycleOwner,
            SingleEventObserver { offsetId ->
                findNavController2().navigate(
                    Humuus2OldFeedAction(
                        offsetId
                    )
                )
            }
        )

        getFeedHelper().friendRequestEvent.observe(
            viewLifecycleOwner,
            SingleEventObserver {
                findNavController2().navigate(Global2FriendDirections(2))
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RefreshListBinding5.inflate(inflater, container, false).root
    }


    /**
     * The adapter observer and the scroll listener both touch this fragment's views, so they are
     * detached together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.unregisterAdapterDataObserver(adapterObserver)
        recyclerView.removeOnScrollListener(scrollListener)
    }

    override fun onPause() {
        super.onPause()
        CoroutineEventBus.unsubscribe(this)
    }

    override fun onResume() {
        super.onResume()
        // Subscribing in onResume and unsubscribing in onPause means tab clicks are handled only
        // while the fragment is in the foreground.
        CoroutineEventBus.subscribe(this, OnTabClickEvent::class) {
            if (it.tabItemID == R.id.feedTab && findNavController2().currentDestination?.id == R.id.humuusFeed && isResumed) {
                //直接点击feed，我们滑动到了顶部，那么就加载更多。否则的话就loadPage
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val i = manager.findFirstVisibleItemPosition()
                val viewHolder = recyclerView.findViewHolderForLayoutPosition(i)
                // For example, i = 0 with its view at y = 0f means the list is at the very top, so
                // load-more starts. i = 3, or i = 0 with the view shifted to y = -40f, calls
                // loadPage. A missing view holder gives null, which also counts as not at the top.
                if (i > 0 || (viewHolder?.itemView?.y != 0f)) {
                    loadPage()
                } else {
                    refreshLayout.startLoadMore()
                }
            }
        }
    }

    //如果滑动的太多，两条及以上，那么就直接隐藏按钮
    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val firstVisibleItemPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // The comparison uses the absolute value, so scrolling either way counts. With a
            // baseline of 5, a first visible position of 7 hides the button, while 6 leaves it
            // visible.
            if (Math.abs(firstVisibleItemPosition - firstVisiblePosition) >= 2) {
                newPostButton.visibility = View.GONE
                recyclerView.removeOnScrollListener(scrollListener)
            }
        }
    }

    inner class AdapterObserver : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (positionStart == 0) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // This local value shadows the fragment field, so the baseline that ScrollListener
                // uses stays unchanged.
                val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                //只有在顶部附近，或者第一条是正在发表的文章时，才滑动到顶部
                if (firstVisiblePosition in 0..1 || adapter.getItem(0) is PublishingPostBo) {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION2 = 0
    }
}
