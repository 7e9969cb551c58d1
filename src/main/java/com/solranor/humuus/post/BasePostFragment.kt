/*
 * Shows a vertically scrolling feed of posts mixed with publishing-progress rows, recommendation
 * rows, banner rows, spacer rows and an end marker, all drawn by the inner PostAdapter from data
 * held in a subclass-supplied BasePostViewModel. onActivityCreated wires the list and turns each
 * view-model event into a dialog, sheet, toast or navigation step. After every layout pass, scroll
 * state change or adapter change, two things are recomputed. updateVisiblePost logs an impression
 * for the post under the list's centre, and trackPostView logs how long a post stayed there.
 * updateVideoPlayback keeps one HumuusVideoView, held in the videoView field, attached to a
 * suitable visible video card. onPause and the adapter's detach and recycle callbacks release that
 * player whenever its card goes away, so a later updateVideoPlayback call can start a fresh one.
 */
package com.solranor.humuus.post

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.chat.ShareChatListSheet
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ItemZoomRecycleView
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.humuus.componet.loadImage
import com.solranor.humuus.mediaviewer.HumuusVideoView
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import account.store.AccountRepository
import app.base.ui.SomeoneDetailAction
import app.base.ui.Global2LocationPostPreviewDirections
import app.account2.RecommendAction
import app.base.ui.ReportAction
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.databinding.PagerIndicatorBinding
import app.databinding.RecyclerBinding2
import app.databinding.ProgressBinding2
import app.databinding.PagerDetailBinding
import app.databinding.ItemDetailBinding
import app.base.ui.MainActivityHolder.mainActivity
import app.databinding.MediaCardBinding
import app.post.BannerViewHolder
import app.post.BasePostViewModel
import app.post.DeletePostClickListener
import app.post.DialogClickListener
import app.post.MutePostDialogClickListener
import app.post.PersonalDetailNavigation
import app.post.PlaybackPositionSaver
import app.post.PostItemOffset
import app.post.PostPreviewViewHolder
import app.post.PostViewHolder2
import app.post.RecommendViewHolder
import app.post.PostList
import app.post.VideoHidingListener
import app.post.VideoMuteViewHolder
import app.post.VideoPlaybackListener
import app.post.Encryption
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import chat.sender.MessageSenderManager
import app.model.AccountRecommendBo
import app.model.AdBo
import app.model.ImageBo
import app.model.ItemBo
import app.model.LogContent
import app.model.NoMoreBo
import app.model.Category
import app.model.PostBo
import app.model.PublishingPostBo
import app.model.PublishingPostProgress
import app.model.StatusCode
import app.model.VideoBo
import app.api2.PostMiniProgramRequest
import app.api.SessionType
import app.toast.ToastMaker
import app.chat.FragmentObserver
import app.chat.ChatListState
import app.util2.DateFormatter
import app.util2.Logger2
import app.util2.getDimensionPixelSize2
import app.util2.dpToPx
import app.util2.getRectInParent
import app.util2.getMainNavController
import app.util2.findNavController2
import app.util2.resolveAttrData
import app.util2.waitForLayout
import app.stream.EncryptedVideoSource
import widget.MuteObserver

/**
 * Subclasses supply the view model through getViewModel and may turn off automatic playback
 * through isAutoPlayEnabled. The layout must contain views with the ids recyclerView and toolbar,
 * because both are looked up again on every access.
 */
abstract class BasePostFragment : BaseToolbarFragment(), IndexTagListener,
    ShareChatListSheet.SelectionListener,
    ShareChatListSheet.ShareResultListener, VideoMuteViewHolder.OnVideoStartOrStopListener {

    /**
     * Read from the arguments only on a fresh creation and used once in onActivityCreated.
     * Bundle.getInt yields 0 when the key is absent, so any arguments bundle gives 0 here; only
     * null arguments leave this null.
     */
    private var pendingScrollPosition: Int? = null
    /**
     * Built in onCreate and fed the toolbar's touches; only a double tap is acted on.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * Cancelled and cleared before any player teardown, so it never keeps running against a
     * released view.
     */
    var animator: ValueAnimator? = null
    /**
     * The only attached player, or null when none plays. Its plain tag holds the
     * VideoMuteViewHolder whose card contains it, and keyed tags hold the post holder and that
     * holder's adapter position at attach time.
     */
    var videoView: HumuusVideoView? = null
    /**
     * The post holder last found at the list's centre; it is compared by pid so each change of
     * centred post is handled once.
     */
    private var lastVisibleHolder: PostViewHolder2? = null
    /**
     * The holder whose dwell time is being measured; its lastPostId field holds the start
     * timestamp in milliseconds.
     */
    private var trackedHolder: PostViewHolder2? = null

    private val logger = Logger2("BasePostFragment")
    /**
     * Created with the fragment and kept across view recreation; only its RecyclerView attachment
     * is dropped in onDestroyView.
     */
    val adapter = PostAdapter()
    /**
     * Passed to every post binding's setShowDetails when a post is bound.
     */
    open fun isAutoPlayEnabled(): Boolean = true
    /**
     * Lazy, so the first read must happen while the fragment has a context, or requireContext
     * throws.
     */
    val strokeWidth: Int by lazy { getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_stroke) }

    // true while the list scrolls towards its end
    private var scrollingDown = true
    /**
     * Registered in onActivityCreated and unregistered in onDestroyView, so each view lifetime has
     * exactly one registration.
     */
    private val dataObserver: RecyclerView.AdapterDataObserver = PostDataObserver()

    /**
     * Read on every access to viewModel2, so it should return the same instance each time.
     */
    abstract fun getViewModel(): BasePostViewModel

    private val viewModel2: BasePostViewModel
        get() = getViewModel()

    /**
     * Looked up on each read; requireView throws outside the period when the fragment's view
     * exists.
     */
    private val recyclerView: ItemZoomRecycleView
        get() = requireView().findViewById(R.id.recyclerView)

    private val toolbar: MaterialToolbar
        get() = requireView().findViewById(R.id.toolbar)

    /**
     * Start and stop notifications from video holders need no action here.
     */
    override fun onStartOrStop() {}

    /**
     * The position argument carries the string resource id of the chosen menu entry. Every branch
     * acts only when the view model has a current post. Some branches raise a single event for an
     * observer in onActivityCreated to handle. The others launch a coroutine in viewModelScope, so
     * that work continues even if the fragment's view goes away.
     */
    override fun onPageTagged(position: Int, tag: String?) {
        when (position) {
            R.string.humuus_delete -> viewModel2.currentPost?.also {
                viewModel2.deleteEvent.value = SingleEvent(Unit)
            }
            R.string.humuus_mute -> viewModel2.currentPost?.also {
                viewModel2.muteEvent.value = SingleEvent(Unit)
            }
            R.string.humuus_report -> viewModel2.currentPost?.also {
                viewModel2.reportEvent.value = SingleEvent(it.pid)
            }
            // Both labels of the on/off pair map to the same toggle, so the view model decides the
            // direction from the post's state.
            R.string.humuus_turn_off_committing, R.string.humuus_turn_on_committing -> viewModel2.currentPost?.also { post ->
                viewModel2.viewModelScope.launch {
                    viewModel2.toggleCommenting(post)
                }
            }

            // As with commenting, either label toggles the post's notification setting.
            R.string.humuus_turn_off_post_notification, R.string.humuus_turn_on_post_notification -> viewModel2.currentPost?.also { post ->
                viewModel2.viewModelScope.launch {
                    viewModel2.togglePostNotification(post)
                }
            }

            R.string.humuus_unarchive -> viewModel2.currentPost?.also { post ->
                viewModel2.viewModelScope.launch {
                    viewModel2.unarchive(post)
                }
            }
            R.string.humuus_unfollow -> viewModel2.currentPost?.also {
                viewModel2.unfollowEvent.value = SingleEvent(Unit)
            }
            R.string.humuus_wanna_archive -> viewModel2.currentPost?.also { post ->
                viewModel2.viewModelScope.launch {
                    viewModel2.archive(post)
                }
            }
        }
    }

    /**
     * The order matters: the adapter and layout manager are attached before any observer can push
     * data that needs a laid-out list.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paired with the unregister in onDestroyView; every adapter change then schedules a
        // post-layout refresh of the visible post and the video.
        adapter.registerAdapterDataObserver(dataObserver)
        // Starts hidden; nothing in this method makes it visible again.
        recyclerView.visibility = View.GONE
        // Reaching the list's end loads its next page.
        adapter.endReachedAction = { viewModel2.loadMore() }
        // Load results go to FragmentObserver, which receives this fragment.
        viewModel2.result.observe(viewLifecycleOwner, FragmentObserver(this))
        adapter.orientation = RecyclerView.VERTICAL

        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        recyclerView.adapter = adapter
        recyclerView.setActivity(requireActivity())
        recyclerView.setOriId(R.id.imageView)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val divider = ListDividerDecoration(requireContext())
        divider.isOffsetSkipped = PostItemOffset(this)
        recyclerView.addItemDecoration(divider)
        recyclerView.addOnScrollListener(PostScrollListener())

        // Global mute changes are pushed to the fragment through MuteObserver.
        Encryption.liveData.observe(viewLifecycleOwner, MuteObserver(this))
        viewModel2.checkableStateData.observe(viewLifecycleOwner, SwitchObserver(this))
        // detailEvent may be null; in that case no observer is registered. Otherwise the event's
        // array is spread into a ListDialogFragment.
        viewModel2.detailEvent?.observe(viewLifecycleOwner, SingleEventObserver {
            ListDialogFragment(*it).show(childFragmentManager, null)
        })
        // A navigate event opens the delete confirmation dialog under the tag "delete".
        viewModel2.navigateEventData.observe(viewLifecycleOwner, SingleEventObserver {
            DeletePostDialog().show(childFragmentManager, "delete")
        })
        // Opens the chat-picker sheet with a boolean argument set; the picked chats come back
        // through onSelectionChanged and onShareResult.
        viewModel2.shareEventData.observe(viewLifecycleOwner, SingleEventObserver {
            ShareChatListSheet().also { sheet ->
                val support = Bundle()
                support.putBoolean("supportWechat", true)
                sheet.arguments = support

                sheet.show(childFragmentManager, "share")
            }
        })
        // A toast event opens the mute confirmation dialog.
        viewModel2.toastEventData.observe(viewLifecycleOwner, SingleEventObserver {
            MutePostDialog().show(childFragmentManager, "mute")
        })

        // A dismiss event opens the unfollow confirmation dialog.
        viewModel2.dismissEventData.observe(viewLifecycleOwner, SingleEventObserver {
            MuteUnFollowDialog().show(childFragmentManager, "unfollow")
        })
        viewModel2.reportEventData.observe(viewLifecycleOwner, SingleEventObserver {
            CommentSheet().show(childFragmentManager, "comment")
        })
        viewModel2.postSelectedEventData.observe(viewLifecycleOwner, SingleEventObserver {
            PostLikeSheet().show(childFragmentManager, "postLike")
        })
        // The event's integer is handed to the MarkSheet under the key "index".
        viewModel2.initialIndexData.observe(viewLifecycleOwner, SingleEventObserver<Int> {
            MarkSheet().also { sheet ->
                val data = Bundle()
                data.putInt("index", it)
                sheet.arguments = data
                sheet.show(childFragmentManager, "mark")
            }
        })
        // The post refers to its place by id. If the view model has no location for that id, the
        // event is ignored.
        viewModel2.locationEventData.observe(viewLifecycleOwner, SingleEventObserver {
            // The post names its place by id; the page's locations give the place itself.
            viewModel2.locations[it]?.let { location ->
                findNavController2(this).navigate(Global2LocationPostPreviewDirections(location))
            }
        })

        // The scroll is posted so it runs after the adapter's first layout. The value is cleared
        // at once, so a later view recreation does not scroll again.
        pendingScrollPosition?.also { targetPosition ->
            recyclerView.post {
                recyclerView.scrollToPosition(targetPosition)
            }
            pendingScrollPosition = null
        }
        // Returns true only when the detector consumes the event, which happens on a double tap;
        // other touches keep the toolbar's default handling.
        toolbar.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event) == true
        }
        // Drops any click and long-click listeners, so a double tap is the only toolbar gesture
        // this fragment reacts to.
        toolbar.setOnClickListener(null)
        toolbar.setOnLongClickListener(null)

        viewModel2.toastMessage.observe(viewLifecycleOwner, SingleEventObserver<String> {
            getMainNavController().navigate(ReportAction(it, 2))
        })

        // An id equal to the primary account's goes to the user's own detail page; any other id
        // goes to that user's page. With no primary account, every id takes the second route.
        viewModel2.selectedIdEventData.observe(viewLifecycleOwner, SingleEventObserver<Long> {
            val controller = findNavController2(this)
            val directions: NavDirections =
                if (it != AccountRepository.getPrimaryAccount()?.accountID) {
                    SomeoneDetailAction(it)
                } else {
                    ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction)
                }
            controller.navigate(directions)
        })
        // true shows the favourite message and false the unfavourite one.
        viewModel2.loadingStateData.observe(
            viewLifecycleOwner, SingleEventObserver<Boolean> {
                ToastMaker.makeText(
                    requireContext(), if (it) R.string.humuus_favorite else R.string.humuus_unfavorite,
                    0
                ).show()
            }
        )
        // The event's value is used directly as the toast's string resource id.
        viewModel2.countEventData.observe(
            viewLifecycleOwner, SingleEventObserver<Int> {
                ToastMaker.makeText(
                    requireContext(), it,
                    0
                ).show()
            }
        )
        // true shows the success icon and false the failure icon.
        viewModel2.flagEventData.observe(viewLifecycleOwner, SingleEventObserver<Boolean> {
            ToastMaker.makeIcon(requireContext(), if (it) R.drawable.humuus_icon_toast_success else R.drawable.humuus_icon_toast_failed, 0).show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh creation reads the scroll target, so restoring after a configuration change
        // keeps the restored scroll instead.
        if (savedInstanceState == null) {
            pendingScrollPosition = arguments?.getInt("scrollToPosition")
        }
        // A double tap on the toolbar calls scrollToTop with its default smooth behaviour.
        gestureDetector = GestureDetector(
            requireContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    scrollToTop()
                    return true
                }
            }
        )
    }

    override fun onDestroyView() {
        // Detaching the adapter first lets the dying RecyclerView release its holders, while the
        // adapter itself survives for the next view.
        recyclerView.adapter = null
        super.onDestroyView()
        adapter.unregisterAdapterDataObserver(dataObserver)
    }

    /**
     * Pausing ends the current dwell measurement and removes the player entirely.
     * updateVideoPlayback returns early until the fragment is resumed again.
     */
    override fun onPause() {
        super.onPause()
        trackedHolder?.also {
            // destroying = true forces a log even for the post still on screen and leaves nothing
            // tracked.
            trackPostView(it, firstVisibleOnly = false, destroying = true)
        }

        if (animator?.isRunning == true) {
            animator?.cancel()
            animator = null
        }
        videoView?.also {
            // The plain tag always holds the holder whose card the player was added to.
            val viewHolder = it.tag as VideoMuteViewHolder
            viewHolder.binding.title.visibility = View.VISIBLE
            it.releasePlayer()
            (viewHolder.itemView as ViewGroup).removeView(it)

            videoView = null
        }
    }

    override fun onResume() {
        super.onResume()

        // Waiting for layout ensures child positions are measured before the centre post and the
        // playable card are chosen.
        recyclerView.waitForLayout {
            updateVisiblePost()
            updateVideoPlayback("onResume")
        }
    }

    /**
     * Each pair is a session type and a chat id, and the current post is sent to each one. The
     * share event is raised even when the set is empty, but nothing happens without a current
     * post.
     */
    override fun onSelectionChanged(checkedItems: Set<Pair<SessionType, Long>>) {
        viewModel2.currentPost?.run {
            for (item in checkedItems) {
                MessageSenderManager.sendPost(item.component1(), item.component2(), this.pid)
            }
            viewModel2.shareEvent.value = SingleEvent(true)
        }
    }

    /**
     * The state argument is not read. With a current post, a toast flag is raised and a
     * mini-program share request for that post's pid is sent from viewModelScope.
     */
    override fun onShareResult(state: ChatListState) {
        viewModel2.currentPost?.also {
            viewModel2.toastEvent.value = true
            val request = PostMiniProgramRequest(it.pid)
            viewModel2.viewModelScope.launch {
                viewModel2.shareMiniProgram(request)
            }
        }
    }

    /**
     * The choice depends on how far down the first visible item is. Example: first visible
     * position 4 with smooth = true scrolls smoothly. Position 25, or any position with smooth =
     * false, jumps. Only a jump refreshes playback here; a smooth scroll relies on
     * PostScrollListener's idle callback.
     */
    fun scrollToTop(smooth: Boolean = true) {
        val lm = recyclerView.layoutManager as LinearLayoutManager
        val threshold = 10
        val firstVisibleItem = lm.findFirstVisibleItemPosition()
        if (smooth && firstVisibleItem < threshold) {
            recyclerView.smoothScrollToPosition(0)
        } else {
            recyclerView.scrollToPosition(0)

            recyclerView.waitForLayout {
                updateVideoPlayback("scroll to first")
                updateVisiblePost()
            }
        }
    }

    /**
     * Goes back to the top of the list at once and loads its first page again.
     */
    fun loadPage() {
        // Jumping before the refresh means the reloaded first page appears from the top, without
        // animating through the old items.
        scrollToTop(false)
        viewModel2.refresh()
    }

    /**
     * Logs how long the previously tracked post stayed centred, then starts or stops tracking.
     * Repeated calls for the same pid return early unless destroying, so the running timer is
     * kept. Example: tracking began at 10000 and the next post arrives at 12500, so 2500 ms is
     * logged. The code is Code3 if the first media's mime type contains "video", else Code2.
     * Durations under 1000 ms and the Category.Type0 feed are never logged.
     */
    fun trackPostView(data: PostViewHolder2, firstVisibleOnly: Boolean, destroying: Boolean) {
        if (!destroying && trackedHolder?.currentPost?.pid == data.currentPost?.pid) {
            return
        }

        val previous = trackedHolder
        val timestamp = System.currentTimeMillis()
        previous?.currentPost?.also {
            val duration = timestamp - previous.lastPostId
            if (duration >= 1000 && viewModel2.postType != Category.Type0) {
                // The media kind is taken from the first object only, so a post with an empty
                // object list would fail here.
                val statusCode = if (it.objects[0].mimeType.contains("video")) StatusCode.Code3 else StatusCode.Code2
                mainActivity?.logUserEvent(
                    LogContent(
                        it.pid, statusCode, viewModel2.postType, duration
                    )
                )
            }
        }

        // While scrolling (firstVisibleOnly) or when leaving, nothing is tracked. The next idle
        // call restarts timing for the centred post.
        if (firstVisibleOnly || destroying) {
            trackedHolder = null
        } else {
            trackedHolder = data
            data.lastPostId = timestamp
        }
    }

    /**
     * Takes the view under the exact centre of the list. If that view is not a post holder, or
     * there is no view, the method returns before touching dwell tracking. Each pid is logged as
     * seen with Code1 at most once, because seenIds remembers it, and never for Category.Type0.
     */
    fun updateVisiblePost(firstVisibleOnly: Boolean = false) {
        if (!isResumed) {
            return
        }
        val rv = recyclerView

        // The centre ignores padding; it is half the full width and height.
        val x = rv.width / 2f
        val y = rv.height / 2f
        val indentity = rv.findChildViewUnder(x, y)
        val candidate: PostViewHolder2? = if (indentity != null) {
            val holder = rv.findContainingViewHolder(indentity)
            if (holder is PostViewHolder2) {
                holder
            } else {
                null
            }
        } else {
            null
        }

        candidate?.currentPost?.also { newest ->
            if (lastVisibleHolder?.currentPost?.pid != newest.pid) {
                val sessionType = viewModel2.postType
                if (sessionType != Category.Type0 && !viewModel2.seenIds.contains(newest.pid)) {
                    mainActivity?.logUserEvent(
                        LogContent(
                            newest.pid, StatusCode.Code1, viewModel2.postType, null
                        )
                    )
                    viewModel2.seenIds.add(newest.pid)
                }

                lastVisibleHolder = candidate
            }
        }

        // A null candidate returns here, so trackPostView always receives a post holder.
        trackPostView(candidate ?: return, firstVisibleOnly, false)
    }

    /**
     * Shows the time left on a video card and hides the label once enough has played or the clip
     * is nearly over. Example: duration 30000 and played 3000 show the text for 27000 and keep it
     * visible. Played 5000, or remaining 500 or less, hides it. Played time comes from the saved
     * positions, or 0 when none is saved. A missing item or duration throws.
     */
    fun updateCountdown(holder: VideoMuteViewHolder, binding: MediaCardBinding) {
        val duration = binding.mItemList?.info?.duration!!
        val played = viewModel2.playbackPositions[binding.mItemList!!.key] ?: 0L
        val remaining = duration - played
        binding.title.text = DateFormatter.formatDuration(remaining)
        if (played >= 5000L || remaining <= 500L) {
            binding.title.visibility = View.GONE
        }
    }

    /**
     * Runs in two phases and does nothing unless the fragment is resumed. First it checks the
     * current player, if any. Then it scans the visible posts for a video card that qualifies and
     * moves the player there.
     */
    fun updateVideoPlayback(msg: String) {
        if (!isResumed) {
            return
        }
        val rv = recyclerView

        // drop the current player when it left the list or its item changed
        videoView?.also { video ->
            if (animator?.isRunning == true) {
                animator?.cancel()
                animator = null
            }
            val viewHolder = video.tag as VideoMuteViewHolder
            val itemBounds = viewHolder.itemView.getRectInParent(rv)
            val sourceChanged = video.source?.uri != viewHolder.muteState?.let { EncryptedVideoSource(it) }?.uri
            val postHolder = video.getTag(R.id.postHolderTag) as? PostViewHolder2
            val positionChanged = postHolder?.adapterPosition != video.getTag(R.id.adapterPositionTag) as? Int
            if (itemBounds.bottom <= rv.paddingTop ||
                itemBounds.top >= rv.height - rv.paddingBottom || sourceChanged || positionChanged
            ) {
                viewHolder.binding.title.visibility = View.VISIBLE
                videoView = null
                video.releasePlayer()
                (video.parent as ViewGroup).removeView(video)
            } else if (video.player?.playWhenReady == false) {
                video.player?.playWhenReady = true
            }
        }

        val lm = rv.layoutManager as LinearLayoutManager
        // Only positions from the first to the last visible item are scanned, and for each post
        // only the pager's current page is checked.
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()

        var target: VideoMuteViewHolder? = null
        var targetPostHolder: PostViewHolder2? = null
        for (position in first..last) {
            val child = rv.findViewHolderForLayoutPosition(position)
            if (child is PostViewHolder2) {
                // The pager's first child is its internal RecyclerView, which is where the page
                // holders are looked up.
                val data = child.binding.pager.getChildAt(0) as RecyclerView
                val mediaHolder = data.findViewHolderForLayoutPosition(child.binding.pager.currentItem)
                if (mediaHolder is VideoMuteViewHolder) {
                    val bounds = mediaHolder.binding.card.getRectInParent(rv)
                    // With no player, the direction decides how much of a card must show. Example:
                    // list height 1000, no padding, card height 600. Scrolling down it qualifies
                    // once its top is above 800; scrolling up, once its bottom is below 200.
                    val playable = if (videoView == null) {
                        if (scrollingDown) {
                            bounds.top < rv.height - rv.paddingBottom - bounds.height() / 3 &&
                                bounds.bottom > rv.paddingTop
                        } else {
                            bounds.bottom > bounds.height() / 3 + rv.paddingTop &&
                                bounds.top < rv.height - rv.paddingBottom
                        }
                    } else {
                        // With a player still attached, a card qualifies only if it spans the
                        // padded half-height and is a different item from the one playing.
                        // Example: height 1000, no padding, centre 500, so a card spanning 300 to
                        // 900 qualifies.
                        val center = ((rv.height - rv.paddingTop - rv.paddingBottom) / 2).toFloat()
                        val playingId = (videoView?.tag as? VideoMuteViewHolder)?.muteState?.key
                        bounds.top < center && bounds.bottom > center && mediaHolder.muteState?.key != playingId
                    }
                    // The first qualifying card in list order wins.
                    if (playable) {
                        target = mediaHolder
                        targetPostHolder = child
                        break
                    }
                }
            }
        }

        // A new target always replaces the old player, which is released and removed after any
        // running animator is cancelled.
        target?.also { element ->
            videoView?.also { old ->
                if (animator?.isRunning == true) {
                    animator?.cancel()
                    animator = null
                }
                val oldHolder = old.tag as VideoMuteViewHolder
                oldHolder.binding.title.visibility = View.VISIBLE
                old.releasePlayer()
                (oldHolder.itemView as ViewGroup).removeView(old)
                videoView = null
            }
            val video = HumuusVideoView(requireContext())
            // Before attaching, the new player is tagged with its holder, the post holder and that
            // holder's adapter position. These are the values the first phase compares on later
            // calls.
            video.resizeMode = 4
            video.tag = element
            video.setTag(R.id.adapterPositionTag, targetPostHolder?.adapterPosition ?: 0)
            video.setTag(R.id.postHolderTag, targetPostHolder)
            // Follows the global mute state and defaults to muted when the state is unset.
            video.mute = Encryption.muteState.value ?: true
            video.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            video.source = EncryptedVideoSource(element.binding.mItemList!!)
            // Playback resumes from the saved position for this item, or from 0.
            video.seekPosition = viewModel2.playbackPositions[element.binding.mItemList!!.key] ?: 0L
            videoView = video
            // Inserted at index 0, so the card's other children are drawn over the video.
            element.binding.card.addView(video, 0)
            // The listeners read the chosen holder through a reference, like the closures that
            // captured the local did.
            val targetRef = Ref.ObjectRef<VideoMuteViewHolder>()
            targetRef.element = target
            video.listener = VideoPlaybackListener(this, targetRef, element, video)
            // The listeners and the position saver are attached around preparePlayer, and they use
            // the same holder reference.
            video.preparePlayer()
            video.player?.addVideoListener(VideoHidingListener(this, video, element))
            video.positionBlock = PlaybackPositionSaver(this, element, targetRef)
        }
    }

    /**
     * Direction and dwell tracking follow every scroll step, while playback and impressions are
     * settled only at rest or on touch.
     */
    private inner class PostScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Dragging also re-evaluates playback, so a finger on the list can release a card that
            // has left the screen.
            if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                updateVideoPlayback("scroll idle or touch")
            }
            // Only the idle state restarts dwell timing for the centred post.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateVisiblePost(false)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A zero dy counts as scrolling down.
            scrollingDown = dy >= 0
            // Passing true stops dwell timing while the list moves.
            updateVisiblePost(true)
        }
    }

    /**
     * Nested rather than inner, so the fragment manager can recreate the dialog through its
     * no-argument constructor. The positive button is handled by DeletePostClickListener, and the
     * negative one only dismisses.
     */
    class DeletePostDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder =
                ThemedAlertDialog.Builder(
                    requireContext()
                )
            builder.setMessage(R.string.humuus_delete_post_warning)
            builder.setPositiveButton(
                R.string.humuus_ok,
                DeletePostClickListener(this)
            )
            builder.setNegativeButton(R.string.humuus_no) { dialog, _ -> dialog.dismiss() }
            return builder.create()
        }
    }

    /**
     * Same pattern as the delete dialog, with MutePostDialogClickListener on the positive button.
     */
    class MutePostDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = ThemedAlertDialog.Builder(requireContext())
            builder.setMessage(R.string.humuus_mute_post_warning)
            builder.setPositiveButton(
                R.string.humuus_mute,
                MutePostDialogClickListener(this)
            )
            builder.setNegativeButton(R.string.humuus_no) { dialog, _ -> dialog.dismiss() }
            return builder.create()
        }
    }

    /**
     * Confirms an unfollow; the positive button goes to DialogClickListener.
     */
    class MuteUnFollowDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = ThemedAlertDialog.Builder(requireContext())
            builder.setMessage(R.string.humuus_following_cancel_warning)
            builder.setPositiveButton(R.string.humuus_ok, DialogClickListener(this))
            builder.setNegativeButton(R.string.humuus_no) { dialog, _ -> dialog.dismiss() }
            return builder.create()
        }
    }

    /**
     * Items count as the same when both are ItemBo with content of one kind and equal ids,
     * compared by pid for posts. Any two PostList contents also match. Two PublishingPostBo items
     * match on id. Any other pairing, including ItemBo against PublishingPostBo, never matches.
     */
    inner class PostAdapter :
        BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>(
            itemCallback = object : DiffUtil.ItemCallback<Any>() {
                override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                    if (oldItem is ItemBo && newItem is ItemBo) {
                        val newContent = newItem.content
                        when (val oldContent = oldItem.content) {
                            is PostBo -> when (newContent) {
                                is PostBo -> oldContent.pid == newContent.pid
                                else -> false
                            }
                            is AccountRecommendBo -> when (newContent) {
                                is AccountRecommendBo -> oldContent.id == newContent.id
                                else -> false
                            }
                            is AdBo -> when (newContent) {
                                is AdBo -> oldContent.id == newContent.id
                                else -> false
                            }

                            is PostList -> when (newContent) {
                                is PostList -> true
                                else -> false
                            }

                            is NoMoreBo -> when (newContent) {
                                is NoMoreBo -> oldContent.id == newContent.id
                                else -> false
                            }
                            else -> false
                        }
                    } else if (oldItem is PublishingPostBo && newItem is PublishingPostBo) {
                        oldItem.id == newItem.id
                    } else {
                        false
                    }

                /**
                 * Contents are compared with the items' own equals.
                 */
                @SuppressLint("DiffUtilEquals")
                override fun areContentsTheSame(
                    oldItem: Any,
                    newItem: Any
                ): Boolean {
                    return oldItem == newItem
                }
            }
        ) {
        // View type ids; anything that is not an ItemBo with known content, including
        // PublishingPostBo, falls to TYPE_PROGRESS.
        private val TYPE_POST = 0
        private val TYPE_PROGRESS = 1
        private val TYPE_RECOMMEND = 2
        private val TYPE_SPACER = 3
        private val TYPE_BANNER = 4
        private val TYPE_NO_MORE = 5

        init {
            // The loading footer is shown from the start, before the first page arrives.
            showLoadingFooter()
        }

        // Binds by content kind; an item that is not an ItemBo falls to the last branch.
        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
            val item = differ.currentList[position]
            when (val content = (item as? ItemBo)?.content) {
                is PostBo -> {
                    val postHolder = holder as PostViewHolder2
                    val fragment = this@BasePostFragment
                    val autoPlay = fragment.isAutoPlayEnabled()
                    val viewModel = viewModel2
                    postHolder.currentPost = content
                    postHolder.fragment = fragment
                    postHolder.viewModel = viewModel
                    val binding = postHolder.binding

                    // The card's aspect comes from the first media's size, and 3:4 is used when
                    // that media is neither video nor image.
                    val ratio: Pair<Int, Int> = when (val item0 = content.objects[0].info) {
                        is VideoBo -> {
                            Pair(item0.width, item0.height)
                        }
                        is ImageBo -> {
                            Pair(item0.width, item0.height)
                        }
                        else -> {
                            Pair(3, 4)
                        }
                    }

                    val uiAction = PersonalDetailNavigation(viewModel, content, fragment)
                    binding.titleText.setOnClickListener(View.OnClickListener(uiAction))
                    binding.iconImage.setOnClickListener(View.OnClickListener(uiAction))
                    binding.setShowDetails(autoPlay)

                    binding.radioGroup.numerator = ratio.first
                    binding.radioGroup.denominator = ratio.second
                    // The holder's adapter position is handed to the ratio container.
                    binding.radioGroup.testIndex = postHolder.adapterPosition

                    val author = viewModel.accounts[content.poster]
                    val relation = author?.relationship ?: 0
                    val isOwnPost = AccountRepository.getPrimaryAccount()?.accountID == content.poster
                    // The location is shown only for other users' posts whose relationship has
                    // neither bit of the mask set. An unknown author counts as 0, so the location
                    // shows.
                    binding.setShowLocation(!isOwnPost && (relation and 0x402) == 0)
                    binding.fragment = fragment
                    // Rebinding the same post skips the forced binding and the pager reset, so the
                    // page the user is on and any attached player stay put. A new post restores
                    // its saved page, or page 0.
                    val postChanged = binding.filter?.pid != content.pid
                    binding.filter = content
                    content.location?.let { locationId ->
                        binding.location = viewModel.locations[locationId]
                    }
                    binding.route = viewModel
                    binding.items = viewModel.accounts
                    if (postChanged) {
                        binding.executePendingBindings()
                        binding.pager.setCurrentItem(viewModel.pagerPositions[content.pid] ?: 0, false)
                        binding.pager.adapter?.notifyDataSetChanged()
                    }

                    val context = postHolder.itemView.context
                    // The avatar row grows to at least count image views and never shrinks.
                    // Example: count 3 with 1 existing child adds 2.
                    val count = content.recommendLikeAccounts?.size ?: 0
                    if (count > 0) {
                        val missing = count - binding.stackLayout.childCount
                        if (missing > 0) {
                            repeat(missing) {
                                val view = ImageView(context)
                                val avatarSize = dpToPx(context, 25f)
                                view.layoutParams = ViewGroup.LayoutParams(avatarSize, avatarSize)
                                binding.stackLayout.addView(view)
                            }
                        }
                        val childCount = binding.stackLayout.childCount
                        // Hides the children from index count - 1 to the last one. The following
                        // loop shows index count - 1 again, so only extra avatars stay hidden.
                        // Example: count 2 and 5 children hide indices 1 to 4, and index 1 is then
                        // shown again.
                        for (index in count..childCount) {
                            binding.stackLayout.getChildAt(index - 1).visibility = View.GONE
                        }
                        for (index in 0 until count) {
                            val view = binding.stackLayout.getChildAt(index) as ImageView
                            val accountId = content.recommendLikeAccounts!![index]
                            // Every listed account id must already be in the view model's account
                            // map, or binding throws.
                            val account = viewModel.accounts[accountId] ?: throw IllegalStateException("")
                            if (view.visibility != View.VISIBLE) {
                                view.visibility = View.VISIBLE
                            }
                            view.loadImage(
                                fragment, null, 0, account.profile, 3, 0f, null, true, "xxl",
                                R.drawable.humuus_shape_circle_placeholder, corner = 0f
                            )
                            view.scaleType = ImageView.ScaleType.CENTER_CROP
                            val drawable = ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.humuus_shape_circle_stroke_large,
                                context.theme
                            )
                            drawable?.setTint(resolveAttrData(context, android.R.attr.colorBackground))
                            view.background = drawable
                            val padding = dpToPx(context, 2f)
                            view.setPadding(padding, padding, padding, padding)
                        }
                        binding.stackLayout.visibility = View.VISIBLE
                    } else {
                        binding.stackLayout.visibility = View.GONE
                    }
                }

                is AccountRecommendBo -> {
                    // Removing before observing keeps a single registration when the same holder
                    // is rebound.
                    val recommendHolder = holder as RecommendViewHolder
                    recommendHolder.viewModel.recommendations?.removeObserver(recommendHolder)
                    recommendHolder.viewModel.recommendations?.observe(recommendHolder.fragment.viewLifecycleOwner, recommendHolder)
                }

                is PostList -> {
                    (holder as BannerViewHolder).adapter.submitList(content)
                }

                is NoMoreBo -> {
                    @Suppress("UNCHECKED_CAST")
                    val noMoreHolder = holder as BindingViewHolder<ItemDetailBinding>
                    noMoreHolder.binding.setHeader(content)
                    noMoreHolder.binding.setDetail(viewModel2)
                    noMoreHolder.binding.executePendingBindings()
                    val context = noMoreHolder.itemView.context
                    // An end marker with a null id is 330 dp tall, and any other is 210 dp. Layout
                    // is requested only when the height changes.
                    val height = if (content.id == null) {
                        dpToPx(context, 330f)
                    } else {
                        dpToPx(context, 210f)
                    }
                    if (noMoreHolder.itemView.layoutParams.height != height) {
                        val itemView = noMoreHolder.itemView
                        itemView.layoutParams.height = height
                        itemView.requestLayout()
                    }
                }

                else -> {
                    if (item is PublishingPostBo) {
                        // The observer was stored in the item view's tag when the holder was
                        // created; it is removed and added again so a rebound holder has one
                        // registration.
                        val binding = (holder as? BindingViewHolder<*>)?.binding as ProgressBinding2?
                        if (binding != null) {
                            binding.setFragment(this@BasePostFragment)
                            binding.setUri(item.medias[0].uri)
                            binding.setProgress(item.progress)
                            binding.executePendingBindings()
                            @Suppress("UNCHECKED_CAST")
                            val observer = holder.itemView.tag as Observer<PublishingPostProgress?>
                            viewModel2.progressData?.removeObserver(observer)
                            viewModel2.progressData?.observe(viewLifecycleOwner, observer)
                        }
                    }
                }
            }
        }

        // Every holder is created with its dependencies; progress holders also start observing
        // here.
        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_POST -> PostViewHolder2(
                    PagerDetailBinding.inflate(inflater, parent, false),
                    this@BasePostFragment
                )
                TYPE_RECOMMEND -> {
                    val viewModel = viewModel2
                    RecommendViewHolder(
                        this@BasePostFragment,
                        parent,
                        viewModel,
                        PagerIndicatorBinding.inflate(inflater, parent, false)
                    ) {
                        findNavController2(this@BasePostFragment).navigate(RecommendAction(2))
                    }
                }
                // An AdBo row gets a full-width spacer of zero height.
                TYPE_SPACER -> {
                    val view = View(requireContext())
                    view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    object : RecyclerView.ViewHolder(view) {}
                }
                TYPE_BANNER -> BannerViewHolder(
                    this@BasePostFragment,
                    RecyclerBinding2.inflate(inflater, parent, false)
                )
                // The end marker uses a plain binding holder that onBindContent fills.
                TYPE_NO_MORE -> BindingViewHolder(ItemDetailBinding.inflate(inflater, parent, false))
                else -> {
                    // The fallback type builds a progress row whose observer is kept in the item
                    // view's tag. onBindContent and onViewRecycled find it there.
                    val binding = ProgressBinding2.inflate(inflater, parent, false)
                    val bindingHolder = BindingViewHolder(binding)
                    // updates the progress bar while its publishing post is still at this position
                    val observer = object : Observer<PublishingPostProgress?> {
                        override fun onChanged(progress: PublishingPostProgress?) {
                            // The bar is updated only when the holder still sits at a valid
                            // position holding the publishing post this progress belongs to. A
                            // recycled or moved holder therefore ignores other posts' progress.
                            val adapterPosition = bindingHolder.adapterPosition.takeIf { it >= 0 }
                            val item = adapterPosition?.let { getItem(it) }
                            if (item is PublishingPostBo && item.id == progress?.id) {
                                bindingHolder.binding.progressBar.progress = progress!!.progress
                            }
                        }
                    }
                    bindingHolder.itemView.tag = observer
                    viewModel2.progressData?.observe(viewLifecycleOwner, observer)
                    bindingHolder
                }
            }
        }

        // Must match onBindContent's casts, since each branch there assumes the holder type chosen
        // here.
        override fun getContentViewType(position: Int) =
            when ((differ.currentList[position] as? ItemBo)?.content) {
                is PostBo -> {
                    TYPE_POST
                }

                is AccountRecommendBo -> {
                    TYPE_RECOMMEND
                }
                is AdBo -> {
                    TYPE_SPACER
                }
                is PostList -> {
                    TYPE_BANNER
                }
                is NoMoreBo -> {
                    TYPE_NO_MORE
                }
                else -> TYPE_PROGRESS
            }

        // On every attach, any pending indicator update and its animator are stopped and the
        // indicator is made opaque again. For posts with more than one media, the indicator is
        // shown and its update runnable is scheduled 3000 ms later.
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            super.onViewAttachedToWindow(holder)
            if (holder is PostViewHolder2) {
                holder.binding.pagerIndicator.removeCallbacks(holder.updateRunnable)
                holder.viewAnimator?.cancel()
                holder.binding.pagerIndicator.alpha = 1f
                if ((holder.currentPost?.objects?.size ?: 0) > 1) {
                    holder.binding.pagerIndicator.visibility = View.VISIBLE
                    holder.binding.pagerIndicator.postDelayed(holder.updateRunnable, 3000)
                }
            }
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            if (holder is PostViewHolder2) {
                // The player is released whenever its post leaves the window, and dropped so that a
                // new one can start again.
                holder.mediaHolder.holder.let {
                    // Acts only when the attached player sits in this post's current media holder.
                    if (it is VideoMuteViewHolder && videoView?.tag == it) {
                        it.binding.title.visibility = View.VISIBLE
                        videoView?.releasePlayer()
                        (videoView?.parent as? ViewGroup)?.removeView(videoView)
                        videoView = null
                    }
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            // The observer added at creation or binding is removed, so a recycled holder stops
            // receiving progress.
            if (holder is BindingViewHolder<*> && holder.binding is ProgressBinding2) {
                viewModel2.progressData?.removeObserver(holder.itemView.tag as Observer<PublishingPostProgress>)
            }
            if (holder is RecommendViewHolder) {
                holder.viewModel.recommendations?.removeObserver(holder)
            }
            // If the player sits in this post's current pager page, it is released and removed
            // before the holder is reused for another item.
            if (holder is PostViewHolder2) {
                (videoView?.tag as? VideoMuteViewHolder)?.let { viewHolder ->
                    val child = (holder.binding.pager.getChildAt(0)) as RecyclerView
                    if (child.findViewHolderForLayoutPosition(holder.binding.pager.currentItem) == viewHolder) {
                        viewHolder.binding.title.visibility = View.VISIBLE
                        videoView?.releasePlayer()
                        (videoView?.parent as? ViewGroup)?.also { videoParent ->
                            videoParent.removeView(videoView)
                        }
                        videoView = null
                    }
                }
            }
        }
    }

    /**
     * Every kind of adapter change shifts holders. Each callback therefore waits for the next
     * layout, then recomputes the centred post and the playing video.
     */
    private inner class PostDataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            recyclerView.waitForLayout {
                updateVisiblePost(false)
                updateVideoPlayback("data change")
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            recyclerView.waitForLayout {
                updateVisiblePost(false)
                updateVideoPlayback("range change")
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            recyclerView.waitForLayout {
                updateVisiblePost(false)
                updateVideoPlayback("range insert")
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            recyclerView.waitForLayout {
                updateVisiblePost(false)
                updateVideoPlayback("range move")
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            recyclerView.waitForLayout {
                updateVisiblePost(false)
                updateVideoPlayback("range remove")
            }
        }
    }
}
