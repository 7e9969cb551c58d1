/*
 * Shows a list of marks as TagView children over a content area and lets the user drag or tap
 * them. Each mark's position is kept on a 0–4096 grid relative to that area. bindTags fills tags
 * and reuses child views by index, so child i shows tags[i]. onMeasure then turns each grid
 * position into pixels and places the view through moveTag, which clamps it, picks the pointing
 * corner, writes the position back and reports the list through tagsMoved. When handleTouchEvent
 * is set, a down on a visible tag is intercepted, moves drag it, and a short up counts as a click.
 */
package com.solranor.humuus.componet.tag

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView
import kotlin.math.abs
import kotlin.math.min
import app.listeners.ClickDispatcher
import app.listeners.TagAnimationUpdater
import app.model.AccountSimpleBo
import app.model.MarkBo
import app.model.PointBo
import shapes.CornerStyle

/**
 * 标签父视图，用于显示人物标签
 */
class TagContainer(context: Context, attrs: AttributeSet?
): FrameLayout(context, attrs, 0) {

    /**
     * Marks in display order; entry i belongs to child view i, and moveTag replaces entries in
     * place with updated positions.
     */
    val tags = mutableListOf<MarkBo>()

    /**
     * Current hide animation; hideTags reads its animated value so the next one starts where this
     * one stopped.
     */
    var animator: ValueAnimator? = null

    /**
     * Tag picked on ACTION_DOWN; while it is non-null the container keeps the gesture and drags
     * this view.
     */
    private var touchedTag: TagView? = null
    /**
     * Last pointer position, used to add each move's delta to the anchor.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Anchor point of the touched tag in container pixels, rebuilt from its translation and corner
     * on down.
     */
    private var tagStartX = 0f
    private var tagStartY = 0f
    /**
     * Pointer position at ACTION_DOWN, compared with the up position against touch slop to tell a
     * tap from a drag.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * When false, touches fall back to FrameLayout handling and tags cannot be dragged.
     */
    var handleTouchEvent = false

    /**
     * Full scale of the stored grid: 0 is the left or top of the content area, 4096 the right or
     * bottom edge.
     */
    private val coordinateScale = 4096

    /**
     * Called with the whole list after every moveTag, which also runs on each measure pass, not
     * only after drags.
     */
    var tagsMoved: ((List<MarkBo>) -> Unit)? = null

    companion object {
        const val origin = 0
    }

    /**
     * 绑定标签
     *
     * @param mapFriends 好友信息
     * @param keepHidden 保持隐藏状态
     */
    fun bindTags(tags: List<MarkBo>, fragment: Fragment?,
                 mapFriends: Map<Long, AccountSimpleBo>?,
                 keepHidden: Boolean
    ) {
        this.tags.clear()
        this.tags.addAll(tags)
        // Views are only added, never removed: 3 children and 5 tags adds 2, while 5 children and
        // 3 tags adds none.
        val loss = tags.size - childCount
        if (loss > 0) {
            for (i in 0 until loss) {
                addView(TagView(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }
        }
        // Hides every child first so extras left from a longer earlier list stay invisible.
        if (childCount > 0) {
            for (i in 0 until childCount) {
                getChildAt(i).visibility = GONE
            }
        }
        tags.forEachIndexed { index, item ->
            val view = getChildAt(index) as TagView
            val tag = tags[index]
            // Friend data is used only when target parses as a Long found in mapFriends; otherwise
            // the title, then "noName", is shown.
            val tagFriend = tag.target.toLongOrNull()?.let { mapFriends?.get(it) }
            val name: String = tagFriend?.nickname ?: tag.title ?: "noName"
            val photo = tagFriend?.profile
            view.findViewById<VerticalTextAppearanceView>(R.id.tagLabel).setText(name)
            if (fragment != null && photo != null) {
                view.binding.setFragment(fragment)
                view.binding.setItems(photo)
                view.binding.executePendingBindings()
            } else if (photo == null) {
                view.binding.setItems(null)
                view.binding.executePendingBindings()
            }
            // With keepHidden the views are bound but left GONE.
            if (!keepHidden) {
                view.visibility = View.VISIBLE
            }
        }
    }

    fun hideTags() {
        if (tags.isEmpty()) {
            return
        }
        // Starts from the running animation's current value, or 0 if there is none, so calling
        // again mid-animation does not jump.
        val progress = (animator?.animatedValue as Float?) ?: 0f
        animator?.cancel()
        animator = null
        val animator = ValueAnimator.ofFloat(progress, 0f)
        val updater = TagAnimationUpdater(this)
        animator.addUpdateListener(updater)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Android also calls this after cancel, so a hide cut short by a later hideTags still
            // hides the first tags.size children.
            override fun onAnimationEnd(animation: Animator) {
                for (index in 0..(tags.size - 1)) {
                    val tagView = getChildAt(index) as TagView
                    tagView.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.start()
        this.animator = animator
    }

    /**
     * 将位置转换到作品的坐标系中
     */
    fun normalizePoint(position: PointBo): PointBo {
        // Divides by the padded content size, so the container must be measured and non-empty;
        // onMeasure returns early otherwise.
        val standardWidth = measuredWidth - paddingLeft - paddingRight
        val standardHeight = measuredHeight - paddingTop - paddingBottom
        // Integer math truncates: on a 1080 px wide area, x = 540 gives 540 * 4096 / 1080 = 2048.
        val actualX = position.x * coordinateScale / standardWidth
        val actualY = position.y * coordinateScale / standardHeight
        return PointBo(actualX, actualY)
    }

    /**
     * 移动标签到指定位置，（x, y）是标签尖角点的位置坐标
     * @param view 标签
     * @param x 尖角点坐标x
     * @param y 尖角点坐标y
     */
    fun moveTag(view: TagView, x: Int, y: Int) {
        // Each axis is clamped alone: past the far edge the view is pinned to it, within one view
        // size of it the view sits before the point, below zero it is pinned at 0.
        val parentHeight = measuredHeight - paddingTop - paddingBottom
        var toX: Int
        var toY: Int
        var bottom = false
        // Example with area height 1000 and tag height 100: y = 950 gives toY 850 and bottom; y =
        // 1200 gives 900; y = 400 gives 400.
        if (y > parentHeight) {
            toY = parentHeight - view.measuredHeight
            bottom = true
        } else if (y > parentHeight - view.measuredHeight) {
            toY = y - view.measuredHeight
            bottom = true
        } else if (y < 0) {
            toY = 0
        } else {
            toY = y
        }
        val parentWidth = measuredWidth - paddingLeft - paddingRight
        var right = false
        if (x > parentWidth) {
            toX = parentWidth - view.measuredWidth
            right = true
        } else if (x > parentWidth - view.measuredWidth) {
            toX = x - view.measuredWidth
            right = true
        } else if (x < 0) {
            toX = 0
        } else {
            toX = x
        }
        view.translationX = toX.toFloat()
        view.translationY = toY.toFloat()
        // The square corner is the one on the anchor point, so the tag appears to point at it.
        val pointer = if (!bottom && !right) {
            CornerStyle.TopLeftSquare
        } else if (!bottom && right) {
            CornerStyle.TopRightSquare
        } else if (bottom && !right) {
            CornerStyle.BottomLeftSquare
        } else {
            CornerStyle.BottomRightSquare
        }
        view.setPointer(pointer)

        // View must be a child whose index has an entry in tags.
        val tagIndex = indexOfChild(view)
        // Stores the requested point, not the clamped view position, converted back to grid units.
        val point = PointBo(x = x, y = y)
        val normalizedPoint = normalizePoint(point)
        tags[tagIndex] = tags[tagIndex].copy(position = normalizedPoint)

        tagsMoved?.invoke(tags)
    }

    /**
     * Call after bindTags, since only the first tags.size children are wired; the callback gets
     * the current entry at that index, so moved positions are reported, or the mark captured here
     * if the list has since shrunk.
     */
    fun setOnTagClickCallback(block: (MarkBo) -> Unit) {
        for (index in tags.indices) {
            val view = getChildAt(index)
            view.setOnClickListener(ClickDispatcher({ tag: MarkBo -> block(tags.getOrNull(index) ?: tag) }, tags[index]))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val standardWidth = measuredWidth - paddingLeft - paddingRight
        val standardHeight = measuredHeight - paddingTop - paddingBottom
        if (standardWidth <= 0 || standardHeight <= 0) {
            return
        }
        // Extra children left from an earlier, longer bind are skipped.
        val count = min(childCount, tags.size)
        for (index in 0 until count) {
            val tagView = getChildAt(index) as TagView
            val tagBo = tags[index]
            // Grid to pixels: 2048 on a 1080 px width gives 2048 * 1080 / 4096 = 540.
            val actualY = tagBo.position.y * standardHeight / coordinateScale
            val actualX = tagBo.position.x * standardWidth / coordinateScale
            moveTag(tagView, actualX, actualY)
        }
    }

    /**
     * Intercepts only when handleTouchEvent is on and the down hit a visible tag; returning true
     * routes the rest of the gesture to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (handleTouchEvent) {
            if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
                lastTouchX = ev.x
                lastTouchY = ev.y
                downX = ev.x
                downY = ev.y
                touchedTag = getTagView(ev.x, ev.y)
                touchedTag?.let { tag ->
                    // 请求当前View及父View不要拦截事件
                    requestDisallowInterceptTouchEvent(true)
                    // Rebuilds the anchor from the translation: right-side corners add the width,
                    // bottom corners add the height.
                    tagStartX = when (tag.pointerTo) {
                        CornerStyle.TopLeftSquare -> tag.translationX
                        CornerStyle.TopRightSquare -> tag.translationX + tag.measuredWidth
                        CornerStyle.BottomLeftSquare -> tag.translationX
                        else -> tag.translationX + tag.measuredWidth
                    }
                    tagStartY = when (tag.pointerTo) {
                        CornerStyle.TopLeftSquare -> tag.translationY
                        CornerStyle.TopRightSquare -> tag.translationY
                        CornerStyle.BottomLeftSquare -> tag.translationY + tag.measuredHeight
                        else -> tag.translationY + tag.measuredHeight
                    }
                }
            }
            return touchedTag != null
        } else {
            return super.onInterceptTouchEvent(ev)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!handleTouchEvent) {
            return super.onTouchEvent(event)
        }
        if (event == null) {
            return touchedTag != null
        }
        when (event.action) {
            // Adds the pointer's movement since the last event to the anchor, so the tag keeps its
            // offset from the finger instead of jumping to it.
            MotionEvent.ACTION_MOVE -> {
                val tag = touchedTag ?: return false
                requestDisallowInterceptTouchEvent(true)
                // 标签移动
                val distanceX = event.x - lastTouchX
                val distanceY = event.y - lastTouchY
                tagStartX += distanceX
                tagStartY += distanceY
                moveTag(tag, tagStartX.toInt(), tagStartY.toInt())
                lastTouchX = event.x
                lastTouchY = event.y
                return true
            }
            // Ends the drag on up or cancel; only an up that travelled less than touch slop on
            // both axes from the down clicks the tag.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                requestDisallowInterceptTouchEvent(false)
                // 移动距离小于touchSlop时视为点击
                val configuration = ViewConfiguration.get(context)
                val touchSlop = configuration.scaledTouchSlop
                val distanceX = abs(event.x - downX)
                val distanceY = abs(event.y - downY)
                if (event.action == MotionEvent.ACTION_UP && distanceX < touchSlop && distanceY < touchSlop) {
                    touchedTag?.performClick()
                }
                touchedTag = null
                return false
            }
            else -> {
                // Returning true for the down keeps the rest of the gesture coming here.
                return touchedTag != null
            }
        }
    }

    /**
     * 获取位于触摸位置的标签
     * @param x 触摸的X坐标
     * @param y 触摸的Y坐标
     */
    private fun getTagView(x: Float, y: Float): TagView? {
        // Hit test in container coordinates; view.x and view.y include translation, so it matches
        // where moveTag drew the tag, and the lowest visible index wins on overlap.
        var tag: TagView? = null
        val rectF = RectF()
        for (index in 0 until childCount) {
            val view = getChildAt(index) as TagView
            if (view.visibility != View.VISIBLE) {
                continue
            }
            rectF.set(view.x, view.y, view.x + view.width, view.y + view.height)
            if (rectF.contains(x, y)) {
                tag = view
                break
            }
        }
        return tag
    }

}
