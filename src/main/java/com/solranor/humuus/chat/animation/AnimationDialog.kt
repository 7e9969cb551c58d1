/*
 * Shows groups of animations in a bottom sheet and an enlarged preview popup while the user
 * long-presses and drags over a group's grid. GroupAdapter gives each group a four-column grid of
 * covers and tags that grid with its position, and the page change callback uses the tag to move a
 * single touch interceptor onto the selected page's grid. The interceptor feeds events to a
 * gesture detector. After a long press it claims the gesture, showPreviewAt swaps the preview as
 * the finger moves, and lifting the finger resets the shared state and dismisses the popup.
 */
package com.solranor.humuus.chat.animation

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.account.ActionClickListener
import app.account.ClickHandler
import app.account.SwitchingObserver
import app.databinding.BottomSheetToolbarBinding
import app.databinding.ImageBindingBase
import app.databinding.RecyclerBinding5
import app.imageloader.GlideImageLoader
import app.model.AnimationBo
import app.model.AnimationGroupBo
import com.solranor.humuus.App
import com.solranor.humuus.componet.BaseBottomSheetDialogFragment
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.componet.ItemSpacingDecoration
import com.solranor.imgs.R
import app.util2.dpToPx
import app.util2.getDimensionPixelSize2
import preview.AnimationViewModel
import preview.PreviewPopup

class AnimationDialog() : BaseBottomSheetDialogFragment() {


    private val viewModel: AnimationViewModel by viewModels()
    /**
     * Lazy so the context is read only once the fragment is attached; half of this gap spaces the
     * grid items.
     */
    private val gapSize by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }
    private val cornerRadius by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_corner_large)
    }

    @JvmField
    internal val pagerAdapter: GroupAdapter = GroupAdapter();

    /**
     * Every lookup here goes through requireView, so the view must already exist; the page
     * callback registered last is what keeps currentRecyclerView in step with the visible page.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
        requireView().findViewById<HumuusImageButton>(R.id.hideButton).setOnClickListener(ClickHandler(this));


        viewModel.selectedAnimation.observe(viewLifecycleOwner, SwitchingObserver(this));

        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.viewPager)
        viewPager2.registerOnPageChangeCallback(pageChangeCallback);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = BottomSheetToolbarBinding.inflate(inflater, container, false);
        return binding.root;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.viewPager)
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
    }


    /**
     * The grid of the selected page, and the only list that gets the touch interceptor; it stays
     * null until a page is selected or when no view carries that page's tag.
     */
    private var currentRecyclerView: RecyclerView? = null;

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {

            // Finds the page's grid by the tag set in GroupAdapter.onBindViewHolder; removing
            // before adding keeps the interceptor from being registered twice when the same grid
            // is selected again.
            override fun onPageSelected(position: Int) {
                currentRecyclerView = requireView()
                    .findViewById<ViewPager2>(R.id.viewPager)
                    .findViewWithTag("recyclerView:$position");
                currentRecyclerView?.removeOnItemTouchListener(touchInterceptor);
                currentRecyclerView?.addOnItemTouchListener(touchInterceptor);
            }
        }
    /**
     * The cell the preview currently shows; showPreviewAt returns early while the finger stays
     * over it, so a drag within one cell does not reload the image.
     */
    private var lastTouchedView: View? = null;

    /**
     * Created on the first preview and reused afterwards.
     */
    private lateinit var previewPopup: PreviewPopup;

    /**
     * Lazy because it needs the context; its listener only marks the long press and shows the
     * first preview.
     */
    private val gestureDetector by lazy {
        GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                isLongPressed = true;
                currentRecyclerView?.let {
                    showPreviewAt(it, e)
                }

            }
        })
    }
    /**
     * Shared between the gesture listener and touchInterceptor: once true, the interceptor claims
     * the rest of the gesture so that moves reach onTouchEvent.
     */
    var isLongPressed = false;

    /**
     * Maps the touch point to the grid cell under it and shows that item's media sized and placed
     * above the cell; nothing happens when no cell is under the point or the cell is already
     * shown.
     */
    private fun showPreviewAt(recyclerView: RecyclerView, event: MotionEvent) {
        val findChildViewUnder = recyclerView.findChildViewUnder(event.x, event.y)
        if (findChildViewUnder == lastTouchedView || findChildViewUnder == null) {
            return
        }
        val childAdapterPosition = recyclerView.getChildAdapterPosition(findChildViewUnder);
        val adapter = recyclerView.adapter as AnimationAdapter;

        val item = adapter.itemAt(childAdapterPosition);
        if (!::previewPopup.isInitialized) {
            previewPopup = PreviewPopup(recyclerView.context, this@AnimationDialog)
        }
        // Dismissed first because PopupWindow.showAsDropDown does nothing while the popup is
        // already showing, so the new size and position would not apply.
        if (previewPopup.isShowing) {
            previewPopup.dismiss()
        }
        val media = item.media;

        // Size the preview by the media's aspect ratio, limited to the popup's maximum size
        val size = media.info
        val mediaWidth = size.width
        val mediaHeight = size.height
        val maxSize = PreviewPopup.maxSize
        val minSize = PreviewPopup.minSize
        val ratio = mediaWidth.toFloat() / mediaHeight
        var width: Int
        var height: Int
        // Wide media starts from its height, and square or tall media from its width, each raised
        // to at least minSize; the checks below shrink any side over maxSize while keeping the
        // ratio. For 400x200 with minSize 100 and maxSize 300, height is 200 and width 400, then
        // width is capped to 300 and height becomes 150.
        if (ratio > 1f) {
            height = maxOf(minSize, mediaHeight)
            width = (height * ratio).toInt()
        } else {
            width = maxOf(minSize, mediaWidth)
            height = (width / ratio).toInt()
        }
        if (height > maxSize) {
            width = (maxSize * ratio).toInt()
            height = maxSize
        }
        if (width > maxSize) {
            height = (maxSize / ratio).toInt()
            width = maxSize
        }
        previewPopup.width = width
        previewPopup.height = height
        previewPopup.previewWidth = width
        previewPopup.previewHeight = height
        // The image fills the popup less the padding on each side.
        previewPopup.imageView.layoutParams.width = previewPopup.previewWidth - previewPopup.padding * 2
        previewPopup.imageView.layoutParams.height = previewPopup.previewHeight - previewPopup.padding * 2
        previewPopup.imageView.requestLayout()
        GlideImageLoader(previewPopup.fragment).apply {
            setMedia(media)
            setPlaceholderRes(R.drawable.humuus_shape_corner_placeholder)
        }.into(previewPopup.imageView)

        // Center the preview above the touched item, kept inside the list
        var x = findChildViewUnder.left + (findChildViewUnder.width - previewPopup.previewWidth) / 2;
        // Keeps the popup inside the list: a cell at left 0 with width 100 and a 200-wide preview
        // gives x = -50, which is clamped to 0.
        if (x + previewPopup.previewWidth > recyclerView.width) {
            x = recyclerView.width - previewPopup.previewWidth;
        }
        if (x < 0) {
            x = 0;
        }
        // showAsDropDown places the popup below the list's bottom edge, so this negative offset
        // lifts it by the cell-top-to-bottom distance plus the preview height plus 20dp, leaving
        // its bottom 20dp above the cell.
        val y =
            -((recyclerView.height - findChildViewUnder.top) + previewPopup.previewHeight) - App.instance.dpToPx(
                20f
            );
        previewPopup.showAsDropDown(recyclerView, x, y);

        lastTouchedView = findChildViewUnder;
    }

    private val touchInterceptor: RecyclerView.OnItemTouchListener =
        object : RecyclerView.OnItemTouchListener {

            // Until a long press fires this returns false and the grid scrolls normally;
            // afterwards it returns true and asks the parents not to intercept, so a page swipe
            // cannot take over while the preview is showing.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                gestureDetector.onTouchEvent(e);
                val intercepted = isLongPressed
                rv.requestDisallowInterceptTouchEvent(intercepted);
                // An UP that arrives before a long press claimed the gesture never reaches
                // onTouchEvent, so the reset is done here as well.
                if (e.action == MotionEvent.ACTION_UP) {
                    isLongPressed = false;
                    lastTouchedView = null;
                    if (::previewPopup.isInitialized && previewPopup.isShowing) {
                        previewPopup.dismiss();
                    }
                }
                return intercepted;
            }


            // Reached only after a long press claimed the gesture: each move switches the preview
            // to the cell under the finger, and lifting the finger ends the preview.
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                when (e.action) {
                    MotionEvent.ACTION_UP -> {
                        isLongPressed = false;
                        lastTouchedView = null;
                        if (::previewPopup.isInitialized && previewPopup.isShowing) {
                            previewPopup.dismiss();
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        showPreviewAt(rv, e);
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }
        };


    internal inner class GroupAdapter :
        ListAdapter<AnimationGroupBo, BindingViewHolder<RecyclerBinding5>>(
            object : DiffUtil.ItemCallback<AnimationGroupBo>() {
                /**
                 * Groups are matched by id and rebound when they differ by equality;
                 * AnimationAdapter does the same with each animation's key.
                 */
                override fun areItemsTheSame(
                    oldItem: AnimationGroupBo,
                    newItem: AnimationGroupBo
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: AnimationGroupBo,
                    newItem: AnimationGroupBo
                ): Boolean {
                    return oldItem == newItem
                }

            }) {
        // Each page gets its own four-column grid and AnimationAdapter, spaced by half the gap
        // with the outer edges skipped.
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BindingViewHolder<RecyclerBinding5> {
            val binding =
                RecyclerBinding5.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = BindingViewHolder<RecyclerBinding5>(binding);
            val recyclerView = holder.binding.recyclerView
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false);
            recyclerView.addItemDecoration(
                ItemSpacingDecoration(
                    gapSize / 2,
                    skipFirstEdge = true,
                    skipLastEdge = true
                )
            )
            recyclerView.adapter = AnimationAdapter();
            return holder;
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder<RecyclerBinding5>,
            position: Int
        ) {
            val item = getItem(position);

            // The tag is reset on every bind because holders are reused for other positions, and
            // pageChangeCallback relies on it to find this grid.
            holder.binding.recyclerView.tag = "recyclerView:$position";
            (holder.binding.recyclerView.adapter as AnimationAdapter).submitList(item.animations);

        }

    }

    inner class AnimationAdapter :
        ListAdapter<AnimationBo, BindingViewHolder<ImageBindingBase>>(
            object : DiffUtil.ItemCallback<AnimationBo>() {
                override fun areItemsTheSame(
                    oldItem: AnimationBo,
                    newItem: AnimationBo
                ): Boolean {
                    return oldItem.key == newItem.key
                }

                override fun areContentsTheSame(
                    oldItem: AnimationBo,
                    newItem: AnimationBo
                ): Boolean {
                    return oldItem == newItem
                }

            }) {

        // Lets showPreviewAt read the item under the touch from outside the adapter.
        fun itemAt(position: Int): AnimationBo = getItem(position)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BindingViewHolder<ImageBindingBase> {
            return BindingViewHolder(
                ImageBindingBase.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder<ImageBindingBase>,
            position: Int
        ) {
            val item = getItem(position)
            val fileMediaModel = item.cover;
            // Covers load as bitmaps; without a cover the image and click listener are cleared so
            // a reused holder keeps no earlier item's image or click.
            fileMediaModel?.let {
                GlideImageLoader(this@AnimationDialog).apply {
                    setMedia(fileMediaModel)
                    setPlaceholderRes(R.color.humuus_place_holder)
                    asBitmap()
                }.into(holder.binding.image);
                holder.binding.image.setOnClickListener(
                    ActionClickListener(
                        this@AnimationAdapter,
                        holder,
                        this@AnimationDialog
                    )
                )
            } ?: run {
                holder.binding.image.setImageDrawable(null)
                holder.binding.image.setOnClickListener(null)
            }
        }

    }

    interface OnAnimationSelectedListener {
        fun onAnimationSelected(animation: AnimationBo);
    }

    companion object {
        const val DEFAULT_INDEX = 0;
    }

}
