/*
 * Draws a circular check box as three concentric circles: a fill disc, a progress disc whose
 * radius grows with progress from 0 to 1, and an outer ring. setChecked stores the new state, then
 * either animates progress over 100 ms while attached or sets it directly, and notifies the
 * listener. Each change to progress triggers a redraw. Once the box is checked and no animation is
 * running, one line of text from setText is centred inside it, or the styled icon if there is no
 * text. Colours, stroke, icon, ring placement and font all come from the humuusCheckBoxStyle
 * attributes.
 */
package com.solranor.humuus.componet

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Property
import android.view.View
import android.view.animation.LinearInterpolator
import app.util2.dpToPx
import app.util2.hasText
import com.solranor.imgs.R
import kotlin.math.min

class HumuusCheckBox(context: Context, attrs: AttributeSet?) :
    View(context, attrs, R.attr.humuusCheckBoxStyle) {
    /** Keeps a media cell's checkable cover shown on unselected media even when the list doesn't ask for it. */
    var alwaysVisible = false
    var normalColor: Int
    private val strokeWidth: Int
    private val ringInside: Boolean
    val textPaint: TextPaint
    val fillPaint: Paint
    val progressPaint: Paint
    val ringPaint: Paint
    private var textWidth: Float = 0.toFloat()
    private var icon: Drawable? = null
    private var textBottom: Float = 0.toFloat()
    private var textLayout: StaticLayout? = null
    private var animator: ObjectAnimator? = null
    var checked: Boolean = false
        private set
    private var attached: Boolean = false
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    /**
     * The private setter invalidates on every change, so each animator step redraws the view.
     */
    var progress: Float = 0f
        private set(progress) {
            field = progress
            invalidate()
        }

    /**
     * Attributes are read by their position in R.styleable.HumuusCheckBox, so each index must
     * match that array's order; missing values fall back to the defaults given here, such as a 1dp
     * stroke and 15dp text.
     */
    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.HumuusCheckBox,
            R.attr.humuusCheckBoxStyle,
            0
        )
        normalColor = typedArray.getColor(2, Color.RED)
        val color = typedArray.getColor(7, Color.TRANSPARENT)
        val stroke = typedArray.getColor(0, Color.YELLOW)
        icon = typedArray.getDrawable(3)
        ringInside = typedArray.getBoolean(4, true)

        strokeWidth = typedArray.getDimensionPixelOffset(
            1,
            context.dpToPx(1f)
        )
        val fontSize = typedArray.getDimensionPixelSize(
            6,
            context.dpToPx(15f)
        )
        val fontColor = typedArray.getColor(5, Color.WHITE)
        typedArray.recycle()

        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = fontColor
        textPaint.textSize = fontSize.toFloat()

        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        fillPaint.color = color

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.setColor(normalColor)

        ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeWidth = strokeWidth.toFloat()
        ringPaint.color = stroke
    }

    fun setChecked(checked: Boolean, animate: Boolean) {
        // Setting the current value again does nothing, and the listener is not told.
        if (checked == this.checked) {
            return
        }
        this.checked = checked
        // Only an attached view is animated; the Property wrapper lets the animator reach progress
        // through its private setter, ending at 1 when checking and 0 when unchecking.
        if (attached && animate) {
            animator = ObjectAnimator.ofFloat(this, object : Property<HumuusCheckBox, Float>(Float::class.javaObjectType, "progress") {
                override fun get(view: HumuusCheckBox): Float = view.progress
                override fun set(view: HumuusCheckBox, value: Float) { view.progress = value }
            }, if (checked) 1f else 0f)
            animator?.interpolator = LinearInterpolator()
            animator?.duration = 100
            animator?.start()
        } else {
            // A running animation is cancelled first, so it cannot overwrite the progress set just
            // after.
            if (animator != null) {
                animator!!.cancel()
            }
            progress = if (this.checked) 1f else 0f
        }
        // The listener fires with the new state at once, before any animation finishes.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener!!.onCheckedChanged(this, this.checked)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    override fun onDraw(canvas: Canvas) {
        if (visibility != View.VISIBLE) {
            return
        }

        val width = measuredWidth - paddingLeft - paddingRight
        val height = measuredHeight - paddingTop - paddingBottom
        // With a 46 px square and a 2 px stroke, the fill radius is 21; the ring is drawn at
        // radius 22, so its 2 px stroke covers 21 to 23 and stays inside the view.
        val outerRadius = min(width, height).toFloat() / 2f - strokeWidth
        val centerX = width.toFloat() / 2f + paddingLeft
        val centerY = height.toFloat() / 2f + paddingTop
        canvas.drawCircle(centerX, centerY, outerRadius, fillPaint)

        // With ringInside, the progress disc stops 1dp short of the fill edge and leaves a visible
        // gap; otherwise it reaches the full fill radius when progress is 1.
        val radius = if (ringInside) {
            (outerRadius - context.dpToPx(1f)) * progress
        } else {
            outerRadius * progress
        }
        canvas.drawCircle(centerX, centerY, radius, progressPaint)
        canvas.drawCircle(centerX, centerY, outerRadius + strokeWidth / 2f, ringPaint)

        var showContent = false
        if (checked) {
            // Text or icon appear only when the box is checked and no animation is running, so
            // they are never drawn while the disc is still changing.
            if (animator == null || !animator!!.isRunning) {
                showContent = true
            }
        }

        if (showContent) {
            if (textLayout != null) {
                canvas.save()
                canvas.translate(
                    centerX - textWidth / 2f, centerY - textBottom / 2f
                )
                // Text alpha follows progress, reaching 255 when progress is 1.
                textPaint.alpha = (255f * progress).toInt()
                textLayout!!.draw(canvas)
                canvas.restore()
            } else {
                icon?.let { icon ->
                    val iconWidth = icon.intrinsicWidth
                    val iconHeight = icon.intrinsicHeight
                    // The icon is drawn at its intrinsic size, centred on the circle; neither
                    // padding nor radius scales it.
                    val iconLeft = (centerX - iconWidth / 2).toInt()
                    val iconTop = (centerY - iconHeight / 2).toInt()
                    icon.setBounds(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight)
                    icon.draw(canvas)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        var width = parentWidth
        var height = parentHeight
        // AT_MOST and UNSPECIFIED both give 23dp plus padding, whatever the AT_MOST limit; only
        // EXACTLY keeps the parent's size.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            width = context.dpToPx(23f) + paddingLeft + paddingRight
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = context.dpToPx(23f) + paddingTop + paddingBottom
        }
        setMeasuredDimension(width, height)
    }

    fun setText(text: String?) {
        // When hasText() is false the layout is cleared, so the icon is drawn instead.
        if (text.hasText()) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Text is laid out 100dp wide, so longer text wraps onto more lines; the SDK level
                // decides whether the API 23 builder or the older constructor is used.
                textLayout = StaticLayout.Builder.obtain(
                    text!!, 0, text.length, textPaint, context.dpToPx(100f)
                ).setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
            } else {
                textLayout = StaticLayout(
                    text,
                    textPaint,
                    context.dpToPx(100f),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )
            }

            // Only the first line's width and bottom are kept, and onDraw centres the text by
            // them; a layout with no lines is dropped.
            if (textLayout!!.lineCount > 0) {
                textWidth = textLayout!!.getLineWidth(0)
                textBottom = textLayout!!.getLineBottom(0).toFloat()
                invalidate()
            } else {
                textLayout = null
            }

        } else {
            textLayout = null
        }
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: View, checked: Boolean)
    }

}
