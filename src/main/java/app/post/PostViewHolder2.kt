/*
 * A RecyclerView holder for one post shows the post's media in a ViewPager2, whose inner adapter
 * builds video or image pages from currentPost. Because the adapter and the callbacks read
 * currentPost, viewModel and fragment directly, all three must be set before pages bind or are
 * tapped. Selecting a page stores its index in viewModel.indexByKey under the post's pid and
 * updates the "n/total" subtitle. Three buttons share one click lambda that calls into the
 * viewModel and then bounces the tapped view. On a page, a double tap likes the post with an
 * overlay animation, and a single tap toggles image tags or the mute state.
 */
package app.post

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.GestureDetector
import publish.GestureTouchListener
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AnticipateOvershootInterpolator
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import app.account.ClickHandler
import app.account.InflaterUtil
import app.base.ui.AnimationUpdater
import app.base.ui.SingleEvent
import app.databinding.MediaCardBinding
import app.databinding.PagerDetailBinding
import app.databinding.StickerBinding
import app.keyboard.AnimUpdateListener
import app.listeners.AnimationUpdateListener
import app.listeners.DeferredTask
import app.listeners.PanelClickListener
import app.listeners.ViewAnimationUpdater
import app.model.ImageBo
import app.model.MediaBo
import app.model.PostBo
import app.model.VideoBo
import app.ui.action.PageCountUpdater
import app.util2.DateFormatter
import app.util2.Logger2
import app.util2.findChildView
import app.util2.getDimensionPixelSize2
import com.solranor.humuus.componet.PagerAttacher
import com.solranor.imgs.R
import kotlinx.coroutines.launch

class PostViewHolder2(
    @JvmField val binding: PagerDetailBinding,
    private val onVideoStartOrStopListener: VideoMuteViewHolder.OnVideoStartOrStopListener
) : RecyclerView.ViewHolder(binding.root) {

    lateinit var fragment: Fragment
    lateinit var viewModel: BasePostViewModel
    /**
     * The platform's short animation duration, in milliseconds.
     */
    @JvmField val shortAnimTime = itemView.context.resources.getInteger(
        android.R.integer.config_shortAnimTime
    ).toLong()

    /**
     * Kept so that a new tap can end a bounce that is still running before starting another.
     */
    var bounceAnimator: ValueAnimator? = null
    /**
     * Holds the whole double-tap overlay sequence, so that the next double tap can cancel both of
     * its phases at once.
     */
    var likeAnimatorSet: AnimatorSet? = null
    @JvmField var viewAnimator: ViewPropertyAnimator? = null

    val updateRunnable = DeferredTask(this)
    private val logger = Logger2("PostHolder")
    var lastPostId = 0L
    var currentPost: PostBo? = null
    /**
     * Inner class, so it reads this holder's currentPost, viewModel and fragment.
     */
    private val mediaAdapter = PostAdapter()
    /** The pager's adapter, with the media page last attached to the window. */
    val mediaHolder: PostAdapter get() = mediaAdapter

    init {
        getDimensionPixelSize2(itemView.context, R.dimen.humuus_general_gap)
        binding.pager.adapter = mediaAdapter
        // The filter locates the pager's internal RecyclerView. If none is found, the cast gives
        // null and the animator step is skipped.
        val recyclerView = findChildView(binding.pager, IsRecyclerViewFilter) as RecyclerView?
        val itemAnimator = recyclerView?.itemAnimator
        // With change animations off, rebinding a page through notifyItemChanged does not
        // cross-fade its old and new content.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The `!!` throws if a page is selected before currentPost is set. The index is
                // keyed by pid, so each post keeps its own page position.
                viewModel.indexByKey[currentPost!!.pid] = position
                // Position 0 of a post with 3 media gives "1/3".
                val hint = String.format(
                    "%d/%d",
                    position + 1,
                    currentPost?.objects?.size
                )
                // Posted to subtitleText, so the text update runs from that view's message queue
                // after this callback returns.
                binding.subtitleText.post(PageCountUpdater(this@PostViewHolder2, hint))
            }
        })
        binding.pagerIndicator.attachToPager(binding.pager, PagerAttacher())
        // The branch is chosen by which view was clicked: radioGroup, backButton, or anything
        // else, which here is closeButton.
        val onClickAction: (View) -> Unit = { it ->
            when (it) {
                binding.radioGroup -> {
                    // Inside viewModel.run, the assignment stores this post before a fresh
                    // SingleEvent on shareEvent is emitted.
                    currentPost?.apply {
                        viewModel.run {
                            currentPost = this@apply
                            shareEvent.value = SingleEvent(Unit)
                        }
                    }
                }
                binding.backButton -> {
                    // Nothing happens here when no post is bound, though the bounce below still
                    // plays.
                    currentPost?.apply { viewModel.likeAction(this) }
                }
                else -> {
                    //share
                    currentPost?.apply {
                        // sharePost is launched in viewModelScope rather than called directly.
                        viewModel.viewModelScope.launch { viewModel.sharePost(this@apply) }
                    }
                }
            }
            playBounce(it)
        }
        binding.backButton.setOnClickListener(ClickHandler(onClickAction))
        binding.closeButton.setOnClickListener(app.chat.ClickHandler(onClickAction, 2))
        binding.radioGroup.setOnClickListener(PanelClickListener(onClickAction))
        // The favourite button keeps or drops the post as a favourite.
        binding.actionButton.setOnClickListener { currentPost?.let { post -> viewModel.viewModelScope.launch { FavoriteAction(viewModel, post)() } } }
    }

    /**
     * A running bounce is ended first, which jumps it to its final value of 1 before the new one
     * starts. The animator goes 1 → 1.5 → 1 over 400 ms, and the AnticipateOvershoot interpolator
     * dips below and past these values. Each frame is passed to AnimUpdateListener for the view.
     */
    fun playBounce(view: View) {
        if (bounceAnimator?.isRunning == true) {
            bounceAnimator?.end()
            bounceAnimator = null
        }
        val animator = ValueAnimator.ofFloat(1f, 1.5f, 1f)
        animator.duration = 400
        animator.interpolator = AnticipateOvershootInterpolator()
        animator.addUpdateListener(AnimUpdateListener(view))
        animator.start()
        bounceAnimator = animator
    }

    /**
     * Predicate used with findChildView. A null view does not match.
     */
    object IsRecyclerViewFilter : (View?) -> Boolean {
        override fun invoke(v: View?): Boolean {
            return v is RecyclerView
        }
    }

    inner class PostAdapter : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Image pages use type 1 and video pages use VIEW_TYPE_VIDEO, which is 0.
         */
        private val imageViewType = 1
        private var attachedHolder: ViewHolder? = null
        val holder: ViewHolder? get() = attachedHolder

        /**
         * Without a post or a media list the count is 0, so the pager shows no pages.
         */
        override fun getItemCount(): Int {
            return currentPost?.objects?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            // Any media whose info is not a VideoBo, null info included, gets the image type.
            return if (currentPost?.objects?.get(position)?.info is VideoBo) VIEW_TYPE_VIDEO else imageViewType
        }

        /**
         * v is the outer post holder, while media and holder are the page this listener was bound
         * with.
         */
        inner class PostGestureListener(
            private val v: PostViewHolder2,
            private val media: MediaBo<*>,
            private val holder: ViewHolder
        ) :
            GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // likeAction is called only while backButton is unchecked, so a double tap never
                // reverses a like, but the bounce plays either way.
                if (!v.binding.backButton.isChecked)
                    v.viewModel.likeAction(v.currentPost!!)
                v.playBounce(v.binding.backButton)
                val likeView = v.binding.backgroundImage
                if (likeAnimatorSet?.isRunning == true) {
                    likeAnimatorSet?.cancel()
                    likeAnimatorSet = null
                }
                // The overlay is reset to invisible and zero size, so every run starts from
                // nothing.
                likeView.scaleX = 0f
                likeView.scaleY = 0f
                likeView.alpha = 0f
                /**bounce*/
                val scaleAnimator = ValueAnimator.ofFloat(0f, 1.5f, 1f)
                scaleAnimator.addUpdateListener(ViewScaleUpdateListener(likeView))
                /**alpha*/
                val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
                alphaAnimator.interpolator = AnticipateOvershootInterpolator()
                alphaAnimator.addUpdateListener(AnimationUpdateListener(likeView))
                /**together*/
                var showAnimator = AnimatorSet()
                showAnimator.duration = 400
                showAnimator.interpolator = AnticipateOvershootInterpolator()
                showAnimator.playTogether(scaleAnimator, alphaAnimator)
                showAnimator.addListener(HideOnCancelListener(likeView))
                /**fade out*/
                val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f)
                fadeOutAnimator.duration = 100
                fadeOutAnimator.addUpdateListener(ViewAnimationUpdater(likeView))
                fadeOutAnimator.addListener(DualViewHideListener(likeView, likeView))
                // The outer set plays the 400 ms show and then the 100 ms fade. Storing it lets
                // one cancel stop the whole sequence.
                showAnimator = AnimatorSet().apply {
                    playSequentially(showAnimator, fadeOutAnimator)
                    start()
                }
                likeAnimatorSet = showAnimator
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // false is returned, leaving the tap unconsumed, when there is no post, when an
                // image has no marks, or when the media is neither an image nor a video.
                v.currentPost ?: return false
                if (media.info is ImageBo) {
                    if (media.marks.isNullOrEmpty())
                        return false
                    // Non-video media always get a PostViewHolder from onCreateViewHolder, so
                    // image pages hold that type.
                    val postHolder = holder as PostViewHolder
                    if (postHolder.selected) {
                        postHolder.binding.tagContainer.hideTags()
                        postHolder.selected = false
                    } else {
                        with(postHolder.binding.tagContainer) {
                            requestLayout()
                            // The tags animate in from the value where a previous animation
                            // stopped; for example, a hide stopped at 0.4 gives 0.4 → 1. With no
                            // animator the value starts from 0.
                            val curV = animator?.animatedValue as Float? ?: 0f
                            with(animator) {
                                this?.cancel()
                                animator = null
                            }
                            val v = ValueAnimator.ofFloat(curV, 1f).apply {
                                addUpdateListener(AnimationUpdater(this@with))
                            }
                            v.start()
                            animator = v
                        }
                        postHolder.selected = true
                    }
                } else if (media.info is VideoBo) {
                    // With audio, each tap flips muteState, and an unset value counts as true, so
                    // the first tap sets false. Without audio, an unset value becomes true and any
                    // other value is kept.
                    if (media.info.audio) {
                        Encryption.muteState.apply { value = !(value ?: true) }
                    } else {
                        Encryption.muteState.apply { value = value ?: true }
                    }
                } else {
                    return false
                }
                return true
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Reading the lateinit fragment throws if it was never assigned.
            val fragment = fragment
            val post = currentPost!!
            val media = post.objects[position]
            if (media.info is VideoBo) {
                @Suppress("UNCHECKED_CAST") val video = media as MediaBo<VideoBo>
                (holder as VideoMuteViewHolder).apply {
                    muteState = video
                    binding.apply {
                        setFragment(fragment)
                        setItemSettings(post)
                        setItemList(video)
                        setFolder(viewModel)
                        // Bindings are applied immediately, so the page shows the post's values
                        // before it is drawn.
                        executePendingBindings()
                    }
                    binding.title.text = DateFormatter.formatDuration(media.info.duration)
                    binding.title.visibility = View.VISIBLE
                    // Any earlier pending run of this holder is removed before posting, so a
                    // rebind restarts the 5000 ms delay instead of queuing a second run.
                    handler.removeCallbacks(this)
                    handler.postDelayed(this, 5000L)
                    binding.icon.visibility = View.VISIBLE
                    binding.icon.visibility = View.VISIBLE
                }
            } else {
                (holder as PostViewHolder).apply {
                    // Images without marks hide the tag container entirely.
                    if (media.marks.isNullOrEmpty()) {
                        binding.tagContainer.visibility = View.GONE
                    } else {
                        binding.tagContainer.apply {
                            bindTags(
                                media.marks,
                                fragment,
                                viewModel.accounts,
                                true
                            )
                            visibility = View.VISIBLE
                            // Tapping a tag goes to PersonalDetailNavigator with the fragment.
                            setOnTagClickCallback(PersonalDetailNavigator(fragment))
                        }
                    }
                    binding.apply {
                        setFragment(fragment)
                        setTopic(post)
                        @Suppress("UNCHECKED_CAST")
                        setItemList(media as MediaBo<ImageBo>)
                        setSticker(viewModel)
                        executePendingBindings()
                    }
                }
            }
            run {
                // A new detector is made on every bind, so a recycled page's touches refer to the
                // media and holder it now shows.
                val gestureDetector = GestureDetector(binding.root.context, PostGestureListener(this@PostViewHolder2, media, holder))
                // A clickable view consumes the touch stream from ACTION_DOWN onward, so later
                // events of the gesture keep arriving.
                holder.itemView.isClickable = true
                holder.itemView.setOnTouchListener(GestureTouchListener(gestureDetector))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = InflaterUtil.from(parent, "parent")
            // The inner returns produce the result; a video type gets a VideoMuteViewHolder and
            // every other type a PostViewHolder.
            return if (viewType == VIEW_TYPE_VIDEO) {
                val binding = DataBindingUtil.inflate<MediaCardBinding>(inflater, R.layout.humuus_holder_video_post, parent, false)
                return VideoMuteViewHolder(binding, onVideoStartOrStopListener)
            } else {
                val binding = DataBindingUtil.inflate<StickerBinding>(inflater, R.layout.humuus_holder_image_post, parent, false)
                return PostViewHolder(binding)
            }
        }

        override fun onViewAttachedToWindow(holder: ViewHolder) {
            // This is not cleared on detach, so it keeps the most recently attached page.
            attachedHolder = holder
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder) {
            // Tags are hidden and the selection cleared, so a page that comes back starts with its
            // tags hidden.
            if (holder is PostViewHolder) {
                holder.binding.tagContainer.hideTags()
                holder.selected = false
            }
        }
    }

    companion object {
        const val VIEW_TYPE_VIDEO = 0
    }
}
