/*
 * Shows the selected media in a ViewPager2 and lets the user attach account marks to each page.
 * When the shared selection view model emits an account, a MarkBo is added to the current page's
 * list in tagViewModel.postsByMarkView, and the adapter rebinds so the page's TagContainer draws
 * it. On every layout change the pager is resized to fit the first post's media aspect ratio above
 * a strip of tagSizePx. The layout listener and page callback are registered in onActivityCreated
 * and removed in onDestroyView. Each page's view is tagged with its adapter position, which lets
 * onPageTagged and updateMarkWarning find it through findViewWithTag.
 */
package com.solranor.humuus.publish

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.tag.TagContainer
import com.solranor.imgs.R
import app.account.AddressListObserver
import app.base.ui.SingleEventObserver
import app.chat.FragmentObserver
import app.databinding.PagerBindingBase
import app.databinding.TagBinding
import app.databinding.VideoPreviewBinding
import kotlinx.android.synthetic.main.humuus_add_mark_frag.*
import app.listeners.ClickHandler
import app.model.AccountSimpleBo
import app.model.ImageBo
import app.model.MarkBo
import app.model.MediaBo
import app.model.ImageSize
import app.model.VideoBo
import publish.GestureTouchListener
import publish.MarkedPostsViewModel
import publish.MediaSelectionViewModel
import app.util2.Logger2
import app.util2.dpToPx
import app.util2.findNavController2
import kotlin.jvm.internal.Ref

class AddMarkFragment : BaseToolbarFragment(), View.OnLayoutChangeListener, IndexTagListener {

    private val log = Logger2("AddMarkFragment")

    /**
     * updateMarkWarning shows the max-count message when the number of marked account ids equals
     * this value.
     */
    @JvmField
    val maxMarkedCount = 10

    /**
     * Scoped to the previous back stack entry, so the marks are shared with that destination; the
     * !! throws if there is no previous entry.
     */
    val tagViewModel: MarkedPostsViewModel by viewModels({
        findNavController2().previousBackStackEntry!!
    })

    val sharedViewModel: MediaSelectionViewModel by viewModels({
        findNavController2().currentBackStackEntry!!
    })

    /**
     * Height kept free below the pager, subtracted in onLayoutChange; lazy because converting dp
     * needs an attached context.
     */
    private val tagSizePx: Int by lazy { requireContext().dpToPx(70F) }
    @JvmField
    val markAdapter = MarkMediaAdapter()
    /**
     * Kept as a field so the same instance can be unregistered in onDestroyView.
     */
    private val pageChangeCallback = PageChangeListener()

    /**
     * Read by onPageTagged, which removes the mark with this localID from the current page.
     */
    var selectedTag: MarkBo? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().addOnLayoutChangeListener(this)

        tagViewModel.postsLive.observe(viewLifecycleOwner, FragmentObserver(this))
        // Mutable float holders handed to GestureTouchListener together with this fragment as its
        // IndexTagListener.
        val tagActiveTouch = Ref.FloatRef()
        val tempTouch = Ref.FloatRef()
        // A ViewPager2's first child is its internal RecyclerView, so touches on the pages reach
        // this listener.
        viewPager.getChildAt(0).setOnTouchListener(
            GestureTouchListener(
                tagActiveTouch,
                tempTouch,
                this
            )
        )
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        sharedViewModel.selectionEvent.observe(
            viewLifecycleOwner,
            SingleEventObserver { account: AccountSimpleBo ->
                tagViewModel.usersById[account.id] = account
                // Falls back to a new list for a page with no marks yet; the put below stores that
                // new list.
                val marks = tagViewModel.postsByMarkView[tagViewModel.currentIndex] ?: ArrayList()
                // nextMarkId++ hands each new mark the current counter value and advances it,
                // giving every mark a distinct local id.
                marks.add(
                    MarkBo(
                        null,
                        tagViewModel.pendingTagPoint,
                        10000,
                        null,
                        account.id.toString(),
                        tagViewModel.nextMarkId++
                    )
                )
                tagViewModel.postsByMarkView.put(tagViewModel.currentIndex, marks)
                tagViewModel.updateMarkedAccounts()
                // Rebinds every page so the TagContainer of the current one picks up the added
                // mark.
                markAdapter.notifyDataSetChanged()
            })
        tagViewModel.accountIds.observe(viewLifecycleOwner, AddressListObserver(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return PagerBindingBase.inflate(inflater, container, false).root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        requireView().removeOnLayoutChangeListener(this)
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val contentWidth: Int
        val contentHeight: Int
        // Space left below the toolbar once bottom padding and the tag strip are removed.
        val layoutHeight = bottom - v.paddingBottom - toolbar.bottom - tagSizePx
        val layoutWidth = right - left

        // Only the first post sets the size; with no post, or a type other than image or video, a
        // 100x100 fallback gives a square ratio.
        when (val bo = tagViewModel.postsLive.value?.get(0)?.info) {
            is ImageBo -> {
                contentWidth = bo.width
                contentHeight = bo.height
            }
            is VideoBo -> {
                contentWidth = bo.width
                contentHeight = bo.height
            }
            else -> {
                contentWidth = 100
                contentHeight = 100
            }
        }

        var finalWidth = layoutWidth
        var finalHeight = layoutHeight

        val layoutRatio = finalWidth / finalHeight.toFloat()
        val bitmapRatio = contentWidth / contentHeight.toFloat()
        // Example: a 1080x1500 area (ratio 0.72) and a 1200x800 image (ratio 1.5) keep width 1080
        // and get height 800*1080/1200 = 720; an 800x1600 image (0.5) keeps height 1500 and gets
        // width 800*1500/1600 = 750. Integer division truncates.
        if (layoutRatio < bitmapRatio) {
            finalHeight = contentHeight * finalWidth / contentWidth
        } else {
            finalWidth = contentWidth * finalHeight / contentHeight
        }
        val layoutParams = viewPager.layoutParams
        // Assigning layoutParams requests a new layout, which calls onLayoutChange again; skipping
        // unchanged sizes stops that cycle.
        if (layoutParams.width != finalWidth || layoutParams.height != finalHeight) {
            layoutParams.width = finalWidth
            layoutParams.height = finalHeight
            viewPager.layoutParams = layoutParams
        }
    }

    /**
     * Works on the pager's current item and selectedTag. The tag's child view and its list entry
     * are removed at the same index, which assumes the container's children match its tags list in
     * order.
     */
    override fun onPageTagged(page: Int, tag: String) {
        val currentItem = viewPager.currentItem
        val view = viewPager.findViewWithTag<View>(currentItem)
        val tags = view?.findViewById<TagContainer>(R.id.tagContainer)
        val mark = selectedTag
        if (mark != null && tags != null) {
            val markId = mark.localID
            val index =
                tags.tags.indexOfFirst { it.localID == markId }
            if (index >= 0) {
                tags.removeViewAt(index)
                tags.tags.removeAt(index)
                // Gives the remaining tags to the container's tagsMoved callback, when one is set.
                tags.tagsMoved?.invoke(tags.tags)
            }
        }
    }

    /**
     * The max-count warning takes precedence over both hints, and the video branch also starts
     * playback of that page's VideoView.
     */
    fun updateMarkWarning(position: Int) {
        val itemType = markAdapter.getItemViewType(position)
        val warning =
            if (tagViewModel.accountIds.value?.size == maxMarkedCount) {
                getString(R.string.humuus_mark_max_count_warning)
            } else if (itemType == markAdapter.imageViewType) {
                getString(R.string.humuus_tap_photo_to_mark_people)
            } else {
                viewPager
                    .findViewWithTag<View>(position)?.findViewById<VideoView>(R.id.videoView)?.start()
                getString(R.string.humuus_tap_video_to_mark_people)
            }
        // Sets the text only when it differs, so an unchanged warning is not reassigned.
        if (addMarkWarningView.text != warning) {
            addMarkWarningView.text = warning
        }
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateMarkWarning(position)
        }
    }

    /**
     * Items count as the same when their url matches, and as unchanged when they are equal.
     */
    inner class MarkMediaAdapter : ListAdapter<MediaBo<ImageSize>, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<MediaBo<ImageSize>>() {
        override fun areItemsTheSame(oldItem: MediaBo<ImageSize>, newItem: MediaBo<ImageSize>): Boolean {
            return oldItem.url == newItem.url
        }

        override fun areContentsTheSame(oldItem: MediaBo<ImageSize>, newItem: MediaBo<ImageSize>): Boolean {
            return oldItem == newItem
        }
    }) {
        val imageViewType = 0
        private val videoViewType = 1
        override fun getItemViewType(position: Int): Int {
            val type = getItem(position)
            // Any mime type without "image" in it, video included, gets the video layout.
            return if (type.mimeType.contains("image")) {
                imageViewType
            } else {
                videoViewType
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: ViewDataBinding
            if (viewType == imageViewType) {
                binding = TagBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            } else {
                binding = VideoPreviewBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as BindingViewHolder<*>
            val bo = getItem(position)
            // The position is the tag that findViewWithTag(position) looks up in onPageTagged and
            // updateMarkWarning.
            holder.itemView.tag = position
            when (val binding = holder.binding) {
                is TagBinding -> {
                    // Only pages that already have a marks list get tags, the moved callback and
                    // the delete-on-click action.
                    tagViewModel.postsByMarkView[position]?.let {
                        binding.tagContainer.bindTags(it, this@AddMarkFragment, tagViewModel.usersById, false)
                        binding.tagContainer.tagsMoved = MarkListSaver(holder, this@AddMarkFragment)
                        binding.tagContainer.setOnTagClickCallback(DeleteMarkAction(this@AddMarkFragment))
                    }
                    binding.fragment = this@AddMarkFragment
                    binding.tagData = bo
                    binding.executePendingBindings()
                }
                is VideoPreviewBinding -> {
                    // True when the page has no list (null != false) or an empty one; the
                    // thumbnail is hidden then and shown with a ClickHandler otherwise.
                    if (tagViewModel.postsByMarkView[position]?.isNullOrEmpty() != false) {
                        binding.thumbnail.isVisible = false
                    } else {
                        binding.thumbnail.isVisible = true
                        binding.thumbnail.setOnClickListener(ClickHandler(this@AddMarkFragment))
                    }
                    binding.videoUri = Uri.parse(bo.url)
                    binding.executePendingBindings()
                }
            }
        }
    }

}
