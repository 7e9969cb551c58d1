/*
 * Runs a chat screen: a horizontal RecyclerView laid out in reverse shows the messages from
 * ChatViewModel, next to controls for text, emoji, animations, voice recording and location.
 * ChatAdapter maps each message type code to its own data-binding layout and its own click and
 * long-click listeners, which reach the fragment's private handlers through the companion's static
 * helpers. A long press builds a menu whose entries are string resource ids. The chosen id comes
 * back in onPageTagged, which acts on pendingMessage or pendingMedia; forwarding keeps them until
 * the share sheet reports through onSelectionChanged or onShareResult. Tapping an image or video
 * opens a MediaViewerController over the visible thumbnails, and the bus subscriptions made for
 * each holder are dropped in onDestroyView.
 */
package com.solranor.humuus.chat

import account.store.AccountRepository
import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.ui.MainActivityHolder
import app.base.ui.LambdaViewModelFactory
import app.base.ui.PostDetailAction
import app.base.ui.SingleEventObserver
import app.base.ui.SomeoneDetailAction
import app.stream.VideoCache
import app.api.MessageProgressEvent
import chatdata.MessageType
import app.api.MessageUpdateEvent
import app.api.SessionType
import app.api.StateMappings
import app.model.AnimationBo
import app.model.AudioBo
import app.model.Card
import app.model.ChatAudio
import app.model.ChatImageBo
import app.model.ChatMessageBo
import app.model.ChatPostBo
import app.model.ChatVideoBo
import app.model.ImageSize
import app.model.MediaBo
import app.model.TextBo
import app.chat.ChatFragmentArgs
import app.chat.ChatFragmentObserver
import app.chat.FragmentObserver
import app.chat.ChatViewModel
import app.chat.ClickDelegate
import app.chat.ChatItemClickListener as ItemClickListener
import app.chat.ChatItemClickListener2
import app.chat.ChatItemLongClickListener
import app.chat.Humuus2LocationPreviewAction
import app.chat.ObserverDispatcher
import app.chat.PopupDismissListener
import app.chat.ChatListState
import app.chat.ViewRectProvider
import app.listeners.ActionClickListener
import app.listeners.ClickHandler
import app.listeners.ClickListener
import app.listeners.PlayerClickListener
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.chat.animation.AnimationDialog
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.ProgressImageView
import com.solranor.humuus.componet.VoiceRecordView
import com.solranor.humuus.contact.RecommendToolbarFragment
import com.solranor.humuus.data.bo.LocationBo
import app.model.PostBo
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import com.solranor.humuus.mediaviewer.MediaViewerController
import com.solranor.imgs.R
import app.database.ModelDao
import app.databinding.TwoButtonBinding
import app.databinding.ToolbarButtonsBinding
import app.databinding.FragmentImageBinding
import app.databinding.FragmentContainerBinding
import app.databinding.ChatMessageBinding
import app.databinding.ProgressImageBinding2
import app.databinding.PlaceFragmentBinding
import app.databinding.ImageFrameBinding
import app.databinding.TitleBinding2
import app.databinding.FragmentFrameBinding
import app.databinding.ProgressImageBinding
import app.account.ClickDispatcher
import kotlinx.android.synthetic.main.humuus_chat_frag.*
import kotlinx.coroutines.launch
import location2.LocationSelectViewModel
import app.menu.FragmentMenuListener
import chat.sender.MessageSenderManager
import app.toast.ToastMaker
import app.util2.Logger2
import app.util2.copyToClipboard
import app.util2.dpToPx
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import app.util2.getRectInParent
import app.util2.isIntentResolvable

/**
 * Besides the screen itself, the class takes the animation picker, menu tag and share sheet
 * callbacks, and each of them ends in the same viewModel or in MessageSenderManager.
 */
class ChatFragment : BaseToolbarFragment(), AnimationDialog.OnAnimationSelectedListener,
    IndexTagListener, ShareChatListSheet.SelectionListener,
    ShareChatListSheet.ShareResultListener {
    /**
     * The static helpers let listener classes outside this class call the private handlers; each
     * one only forwards to the fragment instance it is given.
     */
    companion object {
        /** Read by the Java click handlers of this screen. */
        const val zero = 0

        /** The message rows' click handlers (app.chat.ChatItem*Listener) call these. */
        @JvmStatic
        fun handleItemClick(fragment: ChatFragment, holder: BindingViewHolder<*>) = fragment.onItemClick(holder)

        /**
         * Passes the handler's Boolean back, so a View.OnLongClickListener can report whether the
         * press was consumed.
         */
        @JvmStatic
        fun handleItemLongClick(fragment: ChatFragment, holder: BindingViewHolder<*>) = fragment.onItemLongClick(holder)

        /**
         * Entry point for image and video taps; the view passed in must be the tapped
         * ProgressImageView, or showMediaViewer cannot find its index among the visible
         * thumbnails.
         */
        @JvmStatic
        fun onMessageClick(fragment: ChatFragment, message: ChatMessageBo, view: View) = fragment.showMediaViewer(message, view)
    }


    /**
     * Set each time showMediaViewer runs; isRecommendToolbar closes it while it is open.
     */
    var mediaViewer: MediaViewerController? = null
    /**
     * Target of the last long-press menu. Every menu action except forward reads and clears it,
     * while forward leaves it for the share sheet callbacks.
     */
    var pendingMessage: ChatMessageBo? = null
    /**
     * Media waiting for a menu action such as saving to the gallery or forwarding. onItemLongClick
     * clears it, so a later action cannot pick up old media together with a message.
     */
    var pendingMedia: MediaBo<out ImageSize>? = null

    /**
     * Lazy because resources need an attached context, so the first read must come after the
     * fragment is attached.
     */
    private val gap by lazy { getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap_large) }

    private val textMaxHeight by lazy {
        getDimensionPixelSize2(requireContext(), R.dimen.humuus_chat_text_max_height)
    }
    /**
     * Tallest audio bubble: the largest text height plus one large gap on each side; with gap 16
     * px and a 200 px text maximum it is 232 px.
     */
    private val textExpandedHeight by lazy { gap * 2 + textMaxHeight }
    /**
     * Shortest audio bubble, also padded by two gaps; with gap 16 px and a 40 px minimum dimension
     * it is 72 px.
     */
    private val audioMinHeight by lazy {
        gap * 2 + getDimensionPixelSize2(requireContext(), R.dimen.humuus_chat_audio_min_height)
    }

    /**
     * Created together with the fragment; because ChatAdapter is an inner class, its bind code
     * reaches viewModel, viewLifecycleOwner and the dimension fields above.
     */
    val adapter = ChatAdapter()

    /**
     * Navigation args carrying sessionType and sessionID; the title click handler treats
     * sessionType 2 as a private chat.
     */
    private val args by navArgs<ChatFragmentArgs>()

    @Suppress("unused")
    private val logger = Logger2("ChatFragment")

    /**
     * Built by the factory on first access: the session type is narrowed to Short and mapped
     * through StateMappings.visibilityOf, and the session id is passed on unchanged.
     */
    val viewModel: ChatViewModel by viewModels {
        LambdaViewModelFactory(this) { ChatViewModel(StateMappings.visibilityOf(args.sessionType.toShort()), args.sessionID) }
    }
    /**
     * Scoped to the back stack entry that is current at first access, which is this screen's entry
     * when it is first read from onActivityCreated; its locationEvent delivers the place to send.
     */
    private val sharedViewModel: LocationSelectViewModel by viewModels(
        ownerProducer = { findNavController2().currentBackStackEntry!! }
    )

    /**
     * Inflated once on first use and reused as the popup's content; its two buttons get their
     * listeners in onActivityCreated.
     */
    val expandMenuBinding: TwoButtonBinding by lazy {
        TwoButtonBinding.inflate(LayoutInflater.from(requireContext()))
    }
    /**
     * Focusable so it receives touches and back presses while shown, and sized for two stacked
     * buttons: 55 dp wide and 110 dp tall. Dismissal is reported to PopupDismissListener.
     */
    val expandPopup: PopupWindow by lazy {
        PopupWindow(expandMenuBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = false
            setOnDismissListener(PopupDismissListener(this@ChatFragment))
            width = dpToPx(requireContext(), 55f)
            height = dpToPx(requireContext(), 55f) * 2
        }
    }

    /**
     * Computed on first read, which also builds viewModel if it does not exist yet; JvmField
     * exposes the Lazy object itself to Java callers.
     */
    @JvmField
    val viewModelHash: Lazy<Int> = lazy { viewModel.hashCode() }

    /**
     * Diffs and binds ChatMessageBo rows. View types are the messages' type codes, so
     * onCreateContentViewHolder and onBindContent must agree on which binding belongs to each
     * code.
     */
    inner class ChatAdapter :
        BaseLoadMoreAdapter<ChatMessageBo, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<ChatMessageBo>() {
            /**
             * Two System messages count as the same row only when both localID and timestamp
             * match; every other pair, including a System item against a non-System one, is
             * matched on localID alone.
             */
            override fun areItemsTheSame(
                oldItem: ChatMessageBo,
                newItem: ChatMessageBo
            ) = if (oldItem.type == MessageType.System
                && newItem.type == MessageType.System
            ) oldItem.localID == newItem.localID && oldItem.timestamp == newItem.timestamp
            else oldItem.localID == newItem.localID

            /**
             * Compares with ChatMessageBo equality, so any changed field rebinds the row; change
             * animations are turned off, so the rebind redraws the row in place.
             */
            override fun areContentsTheSame(
                oldItem: ChatMessageBo,
                newItem: ChatMessageBo
            ) = oldItem == newItem
        }) {

        // some data can be loaded asynchronously
        @Suppress("UNCHECKED_CAST")
        override fun onBindContent(holder: RecyclerView.ViewHolder, adapterPosition: Int) {
            // The cast holds because every holder created by onCreateContentViewHolder is a
            // BindingViewHolder.
            val h = holder as BindingViewHolder<*>
            val item = differ.currentList[adapterPosition] as ChatMessageBo
            // Each branch casts the binding to the class that onCreateContentViewHolder inflated
            // for the same type code; if the two disagreed, the cast here would throw
            // ClassCastException.
            when (item.type) {
                // Notice, System and Tip share one title layout that only displays the item.
                MessageType.Notice, MessageType.System, MessageType.Tip -> {
                    val binding = h.binding as TitleBinding2
                    binding.item = item
                    binding.executePendingBindings()
                }
                MessageType.Text -> {
                    val binding = h.binding as FragmentFrameBinding
                    binding.fragment = this@ChatFragment
                    binding.viewState = item
                    binding.executePendingBindings()
                }
                MessageType.Image -> {
                    val binding = h.binding as ProgressImageBinding2
                    // The size is changed and requestLayout called only when the stored size
                    // differs, so a recycled holder that already has the right size skips a layout
                    // pass.
                    if (binding.progressImage.layoutParams.width != item.width
                        || binding.progressImage.layoutParams.height != item.height
                    ) {
                        binding.progressImage.layoutParams.width = item.width
                        binding.progressImage.layoutParams.height = item.height
                        // Records the new size as a "width, height" string under imageViewTag on
                        // the image view.
                        binding.progressImage.setTag(R.id.imageViewTag, "${item.width}, ${item.height}")
                        binding.progressImage.requestLayout()
                    }
                    binding.fragment = this@ChatFragment
                    binding.profile = item
                    binding.executePendingBindings()
                    // Progress is set to 1f after each bind; MessageProgressEvent updates reach
                    // this holder separately, through the ChatProgressCollector subscribed when
                    // the holder was created.
                    binding.progressImage.progress = 1f
                }
                MessageType.Animation -> {
                    val binding = h.binding as FragmentImageBinding
                    // Same resize-only-on-change step as image rows, without the size tag and
                    // without a progress value.
                    if (binding.image.layoutParams.width != item.width
                        || binding.image.layoutParams.height != item.height
                    ) {
                        binding.image.layoutParams.width = item.width
                        binding.image.layoutParams.height = item.height
                        binding.image.requestLayout()
                    }
                    binding.fragment = this@ChatFragment
                    binding.listItem = item
                    binding.executePendingBindings()
                }
                MessageType.Video -> {
                    val binding = h.binding as ProgressImageBinding
                    // Same resize step as images; progress is set to 1f after binding, and
                    // progress events reach the holder through its ProgressCollector subscription.
                    if (binding.progressImage.layoutParams.width != item.width
                        || binding.progressImage.layoutParams.height != item.height
                    ) {
                        binding.progressImage.layoutParams.width = item.width
                        binding.progressImage.layoutParams.height = item.height
                        binding.progressImage.requestLayout()
                    }

                    binding.fragment = this@ChatFragment
                    binding.data = item
                    binding.executePendingBindings()
                    binding.progressImage.progress = 1f
                }
                MessageType.Audio -> {
                    val binding = h.binding as FragmentContainerBinding
                    binding.fragment = this@ChatFragment
                    binding.viewModel = item
                    val duration = ((item.content as ChatAudio).audio.info).duration
                    // the bubble grows with the duration and reaches its full height at one minute
                    val height =
                        (textExpandedHeight - audioMinHeight) * duration.toInt() / 60000 + audioMinHeight
                    // Example with textExpandedHeight 232 and audioMinHeight 72: a 30000 ms clip
                    // gives 160 * 30000 / 60000 + 72 = 152, while a 90000 ms clip gives 312 and is
                    // clamped to 232. Multiplying before dividing keeps integer precision.
                    var clamped = if (height < audioMinHeight) audioMinHeight else height
                    clamped = if (clamped > textExpandedHeight) textExpandedHeight else clamped
                    binding.rootLayout.layoutParams.height = clamped
                    binding.executePendingBindings()
                }
                MessageType.Card -> {
                    val binding = h.binding as ChatMessageBinding
                    binding.fragment = this@ChatFragment
                    binding.viewModel = item
                    binding.executePendingBindings()
                }
                MessageType.Location -> {
                    // The container takes the item's width and height on every bind, with no
                    // comparison and no requestLayout, unlike the image and video rows.
                    val binding = h.binding as PlaceFragmentBinding
                    binding.fragment = this@ChatFragment
                    binding.place = item
                    binding.container.layoutParams.width = item.width
                    binding.container.layoutParams.height = item.height
                    binding.executePendingBindings()
                }
                MessageType.Post -> {
                    val content = item.content as ChatPostBo
                    // loadPost is launched on every bind of a Post row, so scrolling a post back
                    // into view starts the load again.
                    viewModel.viewModelScope.launch { viewModel.loadPost(item) }
                    val binding = h.binding as ImageFrameBinding
                    binding.fragment = this@ChatFragment
                    binding.item = item
                    // Until the post LiveData holds a value, the frame takes the item's width and
                    // height; once it holds one, this bind leaves the frame's size alone.
                    if (content.post.value == null) {
                        binding.frameLayout.layoutParams.width = item.width
                        binding.frameLayout.layoutParams.height = item.height
                    }

                    (h.itemView.tag as? Observer<PostBo>)?.let {
                        (h.itemView.getTag(R.id.imageViewTag) as? LiveData<PostBo>)?.removeObserver(it)
                    }
                    // The holder's observer is kept in itemView.tag. The line above removes any
                    // earlier one from the previously bound post LiveData before a fresh PostObserver
                    // replaces it, and registering with viewLifecycleOwner drops it when the view
                    // is destroyed.
                    h.itemView.tag = ObserverDispatcher(item, binding)
                    h.itemView.setTag(R.id.imageViewTag, content.post)
                    // Because the observer is tied to viewLifecycleOwner, a post that has already
                    // loaded is delivered to the new observer as soon as the view lifecycle is
                    // started.
                    content.post.observe(viewLifecycleOwner, h.itemView.tag as Observer<PostBo>)

                    // The binding's lifecycleOwner lets LiveData expressions in the layout update
                    // the row on their own.
                    binding.lifecycleOwner = this@ChatFragment.viewLifecycleOwner
                    binding.executePendingBindings()
                }
                else -> Unit
            }
        }

        override fun getContentViewType(adapterPosition: Int) =
            (differ.currentList[adapterPosition] as ChatMessageBo).type.code.toInt()

        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            // The view type is narrowed to Short and widened back, so only its low 16 bits select
            // the branch.
            val typeCode = viewType.toShort()
            val holder: BindingViewHolder<*> = when (typeCode.toInt()) {
                // The three title codes share TitleBinding2, the layout that onBindContent expects
                // for Notice, System and Tip; these rows get no item listeners.
                0, -1, -2 -> {
                    val binding = TitleBinding2.inflate(inflater, parent, false)
                    BindingViewHolder(binding)
                }
                1 -> {
                    // Text rows answer long presses on titleView only; no tap listener is set for
                    // them.
                    val binding = FragmentFrameBinding.inflate(inflater, parent, false)
                    BindingViewHolder(binding).also { holder ->
                        binding.titleView.setOnLongClickListener(ChatItemLongClickListener(this@ChatFragment, holder, 0))
                    }
                }
                2 -> {
                    val binding = ProgressImageBinding2.inflate(inflater, parent, false)
                    // Each Image holder subscribes its own ChatProgressCollector to
                    // MessageProgressEvent under this fragment. One subscription is added per
                    // holder created, and CoroutineEventBus.unsubscribe in onDestroyView removes
                    // them all.
                    BindingViewHolder(binding).also { holder ->
                        CoroutineEventBus.subscribe(
                            this@ChatFragment, MessageProgressEvent::class, ChatProgressCollector(holder, this)::collect
                        )
                        binding.progressImage.setOnLongClickListener(ChatItemLongClickListener(this@ChatFragment, holder, 1))
                        // ChatItemClickListener2 drops the tap while adapterPosition is -1 (the holder
                        // being removed, or a pending adapter update not yet laid out).
                        binding.progressImage.setOnClickListener(ChatItemClickListener2(holder, this, this@ChatFragment, 0))
                    }
                }
                5 -> {
                    val binding = FragmentImageBinding.inflate(inflater, parent, false)
                    BindingViewHolder(binding).also { holder ->
                        binding.image.setOnLongClickListener(ChatItemLongClickListener(this@ChatFragment, holder, 2))
                    }
                }
                4 -> {
                    val binding = ProgressImageBinding.inflate(inflater, parent, false)
                    // Video holders subscribe in the same way, through ProgressCollector's invoke,
                    // and take taps and long presses on their progress image.
                    BindingViewHolder(binding).also { holder ->
                        CoroutineEventBus.subscribe(
                            this@ChatFragment, MessageProgressEvent::class, ProgressCollector(holder, this)::invoke
                        )
                        binding.progressImage.setOnLongClickListener(ChatItemLongClickListener(this@ChatFragment, holder, 3))
                        binding.progressImage.setOnClickListener(ChatItemClickListener2(holder, this, this@ChatFragment, 1))
                    }
                }
                3 -> {
                    // Audio, Card, Location and Post rows take taps and long presses on their
                    // outer container; the per-type handling of taps lives in onItemClick.
                    val binding = FragmentContainerBinding.inflate(inflater, parent, false)
                    BindingViewHolder(binding).also { holder ->
                        binding.rootLayout.setOnClickListener(ItemClickListener(this@ChatFragment, holder, 0))
                        binding.rootLayout.setOnLongClickListener(ChatItemLongClickListener(this@ChatFragment, holder, 4))
                    }
                }
                7 -> {
                    val binding = ChatMessageBinding.inflate(inflater, parent, false)
                    BindingViewHolder(binding).also { holder ->
                        binding.rootLayout.setOnClickListener(ItemClickListener(this@ChatFragment, holder, 1))
                        binding.rootLayout.setOnLongClickListener(ChatItemLongClickListener(this@ChatFragment, holder, 5))
                    }
                }
                10 -> {
                    val binding = PlaceFragmentBinding.inflate(inflater, parent, false)
                    BindingViewHolder(binding).also { holder ->
                        binding.container.setOnClickListener(ItemClickListener(this@ChatFragment, holder, 2))
                        binding.container.setOnLongClickListener(ChatItemLongClickListener(this@ChatFragment, holder, 6))
                    }
                }
                8 -> {
                    val binding = ImageFrameBinding.inflate(inflater, parent, false)
                    BindingViewHolder(binding).also { holder ->
                        binding.frameLayout.setOnClickListener(ItemClickListener(this@ChatFragment, holder, 3))
                        binding.frameLayout.setOnLongClickListener(ChatItemLongClickListener(this@ChatFragment, holder, 7))
                    }
                }
                else -> {
                    // Unknown codes get a FragmentFrameBinding with no listeners, and the else
                    // branch of onBindContent leaves it unbound.
                    val binding = FragmentFrameBinding.inflate(inflater, parent, false)
                    BindingViewHolder(binding)
                }
            }

            // common
            val profileClick = ChatItemClickListener(holder, this, this@ChatFragment)
            // The profile views are looked up by id and may be missing, as in the title rows; the
            // ?. call then skips them. Both views share one listener.
            holder.itemView.findViewById<View>(R.id.topProfileView)
                ?.setOnClickListener(ClickHandler(profileClick))
            holder.itemView.findViewById<View>(R.id.bottomProfileView)
                ?.setOnClickListener(ClickHandler(profileClick))

            return holder
        }
    }

    /**
     * pos is -1 (RecyclerView.NO_POSITION) when the holder has no current adapter position, and
     * the tap is then ignored.
     */
    private fun onItemClick(holder: BindingViewHolder<*>) {
        val pos = holder.adapterPosition
        when {
            pos < 0 -> Unit
            else -> {
                val item = adapter.getItem(pos) as ChatMessageBo
                when (item.type) {
                    MessageType.Audio -> viewModel.chatData.togglePlayback(item.localID)
                    MessageType.Location -> {
                        val action = Humuus2LocationPreviewAction(item.content as LocationBo)
                        findNavController2().navigate(action)
                    }
                    MessageType.Post -> {
                        val action = PostDetailAction((item.content as ChatPostBo).postID)
                        findNavController2().navigate(action)
                    }
                    // A profile card opens the profile it carries.
                    MessageType.Card -> (item.content as Card).accountId.let { id ->
                        findNavController2().navigate(if (id != AccountRepository.getPrimaryAccount()?.accountID) SomeoneDetailAction(id)
                            else ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Returns false for a holder with no position, so the press is not consumed; otherwise it
     * always opens the menu and returns true.
     */
    private fun onItemLongClick(holder: BindingViewHolder<*>): Boolean {
        val pos = holder.adapterPosition
        return when {
            pos < 0 -> false
            else -> {
                val item = adapter.getItem(pos) as ChatMessageBo
                // Each entry pairs the same string id twice, and onPageTagged later receives that
                // id as pageIndex. Examples: your own unread, unfailed text sent two minutes ago
                // gets Copy, Forward, Recall; your own failed audio gets Resend, Delete; a
                // received video that is not cached gets only Delete.
                val menusPair = mutableListOf<Pair<Int, Int>>().apply {
                    if (item.type == MessageType.Text) {
                        add(Pair(R.string.humuus_copy, R.string.humuus_copy))
                    }
                    if (item.failed && item.send) {
                        add(Pair(R.string.humuus_resend, R.string.humuus_resend))
                    } else if (item.type != MessageType.Audio) {
                        if (item.type == MessageType.Video) {
                            // Videos can be forwarded only once VideoCache holds them.
                            if (VideoCache.isCached((item.content as ChatVideoBo).video)) {
                                add(Pair(R.string.humuus_forward, R.string.humuus_forward))
                            }
                        } else {
                            add(Pair(R.string.humuus_forward, R.string.humuus_forward))
                        }
                    }
                    // The recall window compares wall-clock milliseconds with the message
                    // timestamp, so it assumes timestamp uses the same clock and unit.
                    val now = System.currentTimeMillis()
                    // own messages can be recalled for five minutes while unread
                    if (item.send && !item.read && !item.failed && now - item.timestamp < 300000L) {
                        add(Pair(R.string.humuus_recall, R.string.humuus_recall))
                    } else {
                        add(Pair(R.string.humuus_delete, R.string.humuus_delete))
                    }
                }
                // pendingMedia is cleared so that onPageTagged and the share callbacks act on this
                // message alone.
                pendingMessage = item
                pendingMedia = null
                ListDialogFragment(*menusPair.toTypedArray()).show(childFragmentManager, "menu")
                true
            }
        }
    }

    private fun showMediaViewer(message: ChatMessageBo, view: View) {
        // The cast relies on the LinearLayoutManager installed in onActivityCreated.
        val lm = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = lm.findFirstVisibleItemPosition()
        val lastVisible = lm.findLastVisibleItemPosition()

        var viewIndex: Int? = null
        val items = ArrayList<ProgressImageView>()

        // Walking from lastVisible down to firstVisible collects the image and video views in
        // descending adapter position; viewIndex records where the tapped view landed, so the
        // second view collected gives 1.
        for (i in lastVisible downTo firstVisible) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            if (holder is BindingViewHolder<*>) {
                when (val binding = holder.binding) {
                    is ProgressImageBinding2 -> items.add(binding.progressImage)
                    is ProgressImageBinding -> items.add(binding.progressImage)
                }
                if (items.lastOrNull() == view) {
                    viewIndex = items.lastIndex
                }
            }
        }
        val mediaRef: MediaBo<out ImageSize> = if (message.type == MessageType.Image) {
            (message.content as ChatImageBo).image
        } else {
            (message.content as ChatVideoBo).video
        }
        // medias holds every image and video in the chat list, not only the visible ones, reversed
        // to match the descending walk above; startIndex comes from indexOf on the tapped media.
        // With no list value yet, the viewer gets index 0 and no items.
        val (startIndex, medias) =
            viewModel.chatData.itemsLiveData.value?.items
                ?.filter { it.type == MessageType.Image || it.type == MessageType.Video }
                ?.map {
                    if (it.type == MessageType.Image) (it.content as ChatImageBo).image else (it.content as ChatVideoBo).video
                }
                ?.asReversed()
                ?.let { Pair(it.indexOf(mediaRef), it) }
                ?: Pair(0, emptyList<MediaBo<out ImageSize>>())

        mediaViewer = MediaViewerController.Builder().apply {
            this.items = medias
            openAnimated = true
            enableDownSwipe = true
            keepUiVisible = true
            this.startIndex = startIndex
        }.build()

        val decorView = requireActivity().window.decorView as ViewGroup
        // The tapped view's bounds are measured in decorView coordinates and rounded outward to
        // whole pixels, giving the rect passed to open.
        val rect = Rect().also { getRectInParent(view, decorView).roundOut(it) }
        mediaViewer?.apply {
            actionListener = FragmentMenuListener(this@ChatFragment)
            // viewIndex falls back to 0 when the tapped view was not among the visible views
            // collected above.
            open(this@ChatFragment, rect, ViewRectProvider(viewIndex ?: 0, startIndex, items, decorView, this@ChatFragment))
        }
    }

    /**
     * When a media viewer is open, this closes it and returns true, so the caller treats the event
     * as handled.
     */
    override fun isRecommendToolbar(): Boolean {
        var handled = (this as Any) is RecommendToolbarFragment
        if (mediaViewer?.isOpen == true) {
            mediaViewer?.close()
            handled = true
        }
        return handled
    }

    /**
     * Reading expandPopup here creates the popup if it was never shown; the button is deselected
     * either way.
     */
    fun dismissExpandMenu() {
        expandButton.isSelected = false
        if (expandPopup.isShowing) {
            expandPopup.dismiss()
        }
    }

    /**
     * Acts only for private sessions. A message sent by this user opens the personal detail
     * screen; otherwise sessionID is used as a person's id, and a null id or the user's own id
     * also leads to the personal screen. Other session types do nothing.
     */
    fun showForwardingOrRecall(r: ChatMessageBo) {
        if (r.sessionType == SessionType.Private) {
            if (r.send) {
                findNavController2().navigate(ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction))
            } else {
                val id = r.sessionID
                val directions: NavDirections =
                    if (id != null && id != AccountRepository.getPrimaryAccount()?.accountID) {
                        SomeoneDetailAction(id)
                    } else {
                        ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction)
                    }
                findNavController2().navigate(directions)
            }
        }
    }

    /**
     * Only results tagged "menu" are handled, and pageIndex is the string id stored in the
     * long-press pairs. Every branch except forward takes its target and clears it before acting,
     * so a repeated callback finds nothing and returns.
     */
    override fun onPageTagged(pageIndex: Int, tag: String) {
        if (tag == "menu") {

            when (pageIndex) {
                R.string.humuus_copy -> {
                    val r = pendingMessage ?: return
                    pendingMessage = null
                    val content = r.content
                    if (content is TextBo) {
                        copyToClipboard(content.text)
                    }
                }
                R.string.humuus_delete -> {
                    val r = pendingMessage ?: return
                    pendingMessage = null
                    // The loading flag is raised before the coroutine starts; nothing here lowers
                    // it again.
                    viewModel.loading.value = true
                    viewModel.viewModelScope.launch {
                        viewModel.deleteMessage(r)
                    }
                }
                R.string.humuus_forward -> {
                    // pendingMessage and pendingMedia stay set; onSelectionChanged or
                    // onShareResult uses them once the sheet reports back.
                    ShareChatListSheet().apply {
                        arguments = Bundle().apply {
                            val supportedTypes = arrayOf<MessageType?>(MessageType.Video, MessageType.Image)
                            // supportSystem is set only for image or video content, the kinds that
                            // onShareResult passes to shareBySystem; media are judged by the text
                            // of their url.
                            if (pendingMedia?.url?.contains("image") == true
                                || pendingMedia?.url?.contains("video") == true
                                || supportedTypes.contains(pendingMessage?.type)
                            ) {
                                putBoolean("supportSystem", true)
                            }

                            putBoolean("singleSelect", true)
                        }
                    }.show(childFragmentManager, "forward")
                }
                R.string.humuus_recall -> {
                    val r = pendingMessage ?: return
                    pendingMessage = null
                    viewModel.loading.value = true
                    viewModel.viewModelScope.launch {
                        viewModel.recallMessage(r)
                    }
                }
                R.string.humuus_resend -> {
                    val r = pendingMessage ?: return
                    pendingMessage = null
                    // The stored Message row is looked up by localID, so its current status
                    // decides whether to resend, not the list item's state.
                    val message = ModelDao.getDao(Message::class.java)
                        .queryOne("localID=?", arrayOf(r.localID.toString()))
                    // only messages that failed to send are sent again
                    if (message != null && message.status.toInt() == 2) {
                        // Status goes back to 0 and only that column is written. A SendingMessage
                        // record is inserted, the list is told through MessageUpdateEvent, and
                        // notifyStart is called last, after the database work is done.
                        message.status = 0
                        ModelDao.getDao(Message::class.java).updateModel(message, arrayOf("status"))
                        SendingMessage(message.accountID, message.localID, 0, null).insertRecord()
                        CoroutineEventBus.post(MessageUpdateEvent(message))
                        MessageSenderManager.notifyStart()
                    }
                }
                R.string.humuus_save_to_gallery -> {
                    val m = pendingMedia ?: return
                    pendingMedia = null
                    // MainActivityHolder.mainActivity may be null, and then both strings reach
                    // saveToGallery as null.
                    val description = MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_storage_description)
                    val title = MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_storage)
                    viewModel.viewModelScope.launch {
                        viewModel.saveToGallery(description, title, m)
                    }
                }
            }
        }
    }

    /**
     * Sends the chosen animation to this chat, using the session type and chat id held by
     * viewModel.
     */
    override fun onAnimationSelected(item: AnimationBo) {
        viewModel.apply {
            MessageSenderManager.sendAnimation(sessionType, chatId, item)
        }
    }

    /**
     * Connects the list, input buttons, recorder and view model observers once the view exists.
     * Every observer uses viewLifecycleOwner, so they stop with the view and are added again when
     * the view is recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.latestItem.observe(viewLifecycleOwner, ChatFragmentObserver(this, 0))
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Horizontal with reverseLayout true, so adapter position 0 sits at the far end of the row
        // (the right edge in left-to-right layouts); onRecordStart scrolls back to it. Change
        // animations were turned off just above, so rebinds redraw rows in place.
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, true)
        // Each item gets a gap on its left, and position 0 also gets one on its right, so the end
        // of the row has the same margin as the space between items.
        recyclerView.addItemDecoration(ListDividerDecoration(requireContext(), 0).apply {
            divider = null
            isOffsetSkipped = { outRect: Rect, itemPosition: Int ->
                outRect.left = gap
                if (itemPosition == 0) {
                    outRect.right = gap
                }
                true
            }
        })

        keyboardButton.setOnClickListener(ClickListener(this))
        emojiButton.setOnClickListener(ClickHandler(this))
        animationButton.setOnClickListener(ActionClickListener(this))
        expandButton.setOnClickListener(ClickDispatcher(this))
        // Reading expandMenuBinding here inflates it before the popup is ever shown.
        expandMenuBinding.secondButton.setOnClickListener(ClickDelegate(this))

        viewModel.unitEventLive.observe(viewLifecycleOwner, SingleEventObserver<Unit> {
            val action = ActionOnlyNavDirections(R.id.humuus2LocationSelectAction)
            findNavController2().navigate(action)
        })

        expandMenuBinding.firstButton.setOnClickListener(PlayerClickListener(this))

        recordView.listener = object : VoiceRecordView.RecordListener {
            override fun onRecordStart() {
                recyclerView.scrollToPosition(0)
            }

            // Asks the view model to request RECORD_AUDIO, passing a description and title string;
            // requireContext is read inside the coroutine, when it runs.
            override fun onPermissionDenied() {
                viewModel.viewModelScope.launch {
                    viewModel.askPermission(
                        requireContext().getString(R.string.humuus_permission_for_micro_phone_description),
                        false,
                        requireContext().getString(R.string.humuus_permission_for_micro_phone),
                        Manifest.permission.RECORD_AUDIO
                    )
                }
            }

            override fun onRecordFinished(filePath: Uri, mimeType: String) {
                viewModel.viewModelScope.launch {
                    viewModel.sendAudio(filePath, mimeType)
                }
            }
        }

        // A place chosen on the location screen arrives here and is sent to this chat, using
        // viewModel's session type and chat id.
        sharedViewModel.locationEvent.observe(viewLifecycleOwner, SingleEventObserver<LocationBo> {
            viewModel.run {
                MessageSenderManager.sendLocation(sessionType, chatId, it)
            }
        })

        viewModel.messagesState.observe(viewLifecycleOwner, FragmentObserver(this))
        viewModel.isLoading.observe(viewLifecycleOwner, ChatFragmentObserver(this, 1))

        // Shows a toast with a success or failure icon for each Boolean result.
        viewModel.boolEventLive.observe(viewLifecycleOwner, SingleEventObserver<Boolean> {
            val icon = if (it) R.drawable.humuus_icon_toast_success else R.drawable.humuus_icon_toast_failed
            ToastMaker.makeIcon(requireContext(), icon, 0).show()
        })

        // An intent is started only when some activity can handle it, which avoids
        // ActivityNotFoundException.
        viewModel.intentEventLive.observe(viewLifecycleOwner, SingleEventObserver<Intent> { intent ->
            if (isIntentResolvable(requireContext(), intent)) {
                startActivity(intent)
            }
        })

        // in a private chat the avatar and the name open the other person's profile
        val onTitleClick: (View) -> Unit = { _ ->
            if (args.sessionType == 2) {
                // A null sessionID, or one equal to the primary account's id, leads to the
                // personal detail screen instead.
                val id = args.sessionID
                val directions: NavDirections =
                    if (id != null && id != AccountRepository.getPrimaryAccount()?.accountID) {
                        SomeoneDetailAction(id)
                    } else {
                        ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction)
                    }
                findNavController2().navigate(directions)
            }
        }
        profileView.setOnClickListener(onTitleClick)
        userNameLabel.setOnClickListener(onTitleClick)
    }

    /**
     * The toolbar binding uses viewModel as its state, with viewLifecycleOwner so its LiveData
     * bindings stop with the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ToolbarButtonsBinding.inflate(inflater, container, false).let {
            it.fragment = this
            it.toolbarState = viewModel
            it.lifecycleOwner = viewLifecycleOwner
            it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every bus subscription registered under this fragment, including the one added
        // for each Image and Video holder created in this view.
        CoroutineEventBus.unsubscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // Closes the expand popup and deselects its button whenever the screen pauses.
        dismissExpandMenu()
    }

    /**
     * Forwards the pending target to every selected (session type, id) pair, clearing it first; an
     * empty set sends nothing but still clears it. Audio and title messages have no branch and are
     * dropped, and pending media is forwarded as well.
     */
    override fun onSelectionChanged(checkeds: Set<Pair<SessionType, Long>>) {
        pendingMessage?.let { r ->
            pendingMessage = null
            viewModel.run {
                when (r.type) {
                    MessageType.Text -> {
                        val content = r.content as TextBo
                        checkeds.forEach {
                            MessageSenderManager.sendText(it.first, it.second, content.text)
                        }
                    }
                    // Images and videos go to sendImageOrVideo with the whole set at once, while
                    // the other types loop over the targets here.
                    MessageType.Image -> sendImageOrVideo(checkeds, (r.content as ChatImageBo).image)
                    MessageType.Video -> sendImageOrVideo(checkeds, (r.content as ChatVideoBo).video)
                    MessageType.Animation -> {
                        val m = r.content as AnimationBo
                        checkeds.forEach {
                            MessageSenderManager.sendAnimation(it.first, it.second, m)
                        }
                    }
                    MessageType.Card -> {
                        val m = r.content as Card
                        checkeds.forEach {
                            MessageSenderManager.sendCard(it.first, it.second, m)
                        }
                    }
                    MessageType.Post -> {
                        val m = r.content as ChatPostBo
                        checkeds.forEach {
                            MessageSenderManager.sendPost(it.first, it.second, m.postID)
                        }
                    }
                    MessageType.Location -> {
                        val m = r.content as LocationBo
                        checkeds.forEach {
                            MessageSenderManager.sendLocation(it.first, it.second, m)
                        }
                    }
                    else -> Unit
                }
            }
        }
        pendingMedia?.let { m ->
            pendingMedia = null
            viewModel.sendImageOrVideo(checkeds, m)
        }
    }

    /**
     * Shares an Image or Video message, or the pending media, through shareBySystem; any other
     * message type is cleared without being shared.
     */
    override fun onShareResult(result: ChatListState) {
        pendingMessage?.let { r ->
            pendingMessage = null
            viewModel.run {
                when (r.type) {
                    MessageType.Image -> shareBySystem((r.content as ChatImageBo).image)
                    MessageType.Video -> shareBySystem((r.content as ChatVideoBo).video)
                    else -> Unit
                }
            }
        }
        pendingMedia?.let { m ->
            pendingMedia = null
            viewModel.shareBySystem(m)
        }
    }
}
