/*
 * Shows an edit card as a full-screen overlay on the window's content view and keeps it in step
 * with a KeyboardCombiner that drives it through the PanelListener and DismissCallback methods.
 * show() attaches the view once, builds the keyboard on first use and opens either the system or
 * the secondary panel. A height change runs an animator from minus the frame width to zero, and
 * settling runs one from zero to minus the width, after which the view detaches itself. Both
 * animators share the single animator field, so a new one cancels the one still running.
 */
package com.solranor.humuus.input

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.solranor.humuus.BaseFragment
import com.solranor.imgs.R
import app.databinding.CardEditTextBinding
import app.base.ui.SingleEventObserver
import app.keyboard.KeyboardCombiner
import app.listeners.AnimationUpdateListener
import app.input.EditInput
import inputmodel.InputViewListener
import app.listeners.ActionClickListener
import app.util2.Logger2
import app.util2.dpToPx
import app.util2.resolveAttrData
import app.util2.setEnterKeyType
import app.util2.withAlpha
import kotlin.math.abs

/**
 * Its only constructor takes a Window, which it uses for its context, its content container and
 * the keyboard.
 */
@SuppressLint("ViewConstructor")
class InputView(
    private val window: Window,
    internal val viewModel: EditInput,
    private val lifecycleOwner: LifecycleOwner
) : LinearLayout(window.context),
    KeyboardCombiner.PanelListener,
    KeyboardCombiner.DismissCallback {
    companion object {
        /**
         * End value of the animator started in onHeightChanged.
         */
        const val DEFAULT_VALUE = 0
    }
    /**
     * The view adds itself to and removes itself from this container.
     */
    private val container = window.findViewById<ViewGroup>(android.R.id.content)
    private val binding: CardEditTextBinding
    private var animator : ValueAnimator? = null
    /**
     * Set by show() and cleared only when the settle animation ends, so show() cannot add the view
     * twice.
     */
    private var attached = false

    lateinit var keyboard: KeyboardCombiner

    /**
     * Chooses the panel show() opens: FocusMode opens the system keyboard and EmojiMode opens the
     * secondary panel.
     */
    sealed class InputMode {
        object EmojiMode : InputMode()
        object FocusMode : InputMode()
    }

    init {
        Logger2("InputView")
        binding = CardEditTextBinding.inflate(LayoutInflater.from(context), this, true)

        // The scrim starts invisible and gets its visibility only from updateTranslation's alpha.
        binding.editInput = viewModel
        val bg = withAlpha(
            0.3f,
            context.resolveAttrData(R.attr.colorOnBackground)
        )
        binding.container.alpha = 0f
        binding.container.setBackgroundColor(bg)

        // Keep the card below the status bar
        val rect = Rect()
        // The top of the visible display frame is used as the status bar height and added once to
        // the frame's existing top margin.
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val statusBarHeight = rect.top
        val frameLayoutLp = binding.frame.layoutParams as ViewGroup.MarginLayoutParams
        frameLayoutLp.topMargin += statusBarHeight
    }

    override fun onHeightChanged(height: Int) {
        // Listeners are removed before cancelling because a cancelled animator still calls
        // onAnimationEnd, and a settle animation's end callback would detach the view.
        if (animator?.isRunning == true) {
            animator?.removeAllListeners()
            animator?.cancel()
            animator = null
        }
        // Before the frame is measured its width is 0, so 55 dp is used to avoid dividing by zero
        // in updateTranslation.
        val initWidth = if (binding.frame.width > 0) binding.frame.width else
            dpToPx(window.context, 55f)
        val valueAnimator = ValueAnimator.ofFloat(-initWidth.toFloat(), DEFAULT_VALUE.toFloat())
        valueAnimator.duration = 350L
        valueAnimator.addUpdateListener(
            AnimationUpdateListener(this, initWidth, height, 1)
        )
        valueAnimator.start()
        animator = valueAnimator
    }

    override fun onSettled() {
        if (animator?.isRunning == true) {
            animator?.cancel()
            animator = null
        }
        // An unmeasured frame falls back to a width of 1000 px.
        val width = if (binding.frame.width > 0) binding.frame.width else 1000
        val view = binding.root
        // The current bottom padding becomes the vertical offset for the whole slide-out.
        val padding = view.paddingBottom
        val valueAnimator = ValueAnimator.ofFloat(0f, -width.toFloat())
        valueAnimator.duration = 250L
        valueAnimator.addUpdateListener(
            AnimationUpdateListener(this, width, padding, 0)
        )
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (binding.frame.visibility != GONE) {
                    binding.frame.visibility = GONE
                }
                // Detaching and clearing attached here lets a later show() add the view again.
                container.removeView(this@InputView)
                attached = false
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        valueAnimator.start()
        animator = valueAnimator
    }

    override fun onDismissed() {
        viewModel.onDismiss()
    }

    /**
     * The ratio of offsetX to width drives every property. For example, with width 200, offsetX
     * -100 and offsetY 600, percent is 0.5, translationY is 300, the bottom padding is 300 and the
     * alpha is 0.5. At offsetX 0 the padding is the full 600 and the alpha is 1.
     */
    fun updateTranslation(offsetX: Float, width: Int, offsetY: Int) {
        binding.frame.translationX = offsetX
        val percent = abs(offsetX) / width
        binding.frame.translationY = percent * offsetY
        val n = ((1 - percent) * offsetY).toInt()
        if (binding.root.paddingBottom != n) {
            binding.root.setPadding(0, 0, 0, n)
        }
        binding.container.alpha = 1 - percent
    }

    fun show(inputModel: InputMode) {
        if (attached) {
            return
        }
        attached = true
        container.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The keyboard and the text listener are created only on the first show(), so repeated
        // calls do not stack listeners.
        if (!::keyboard.isInitialized) {
            binding.input.textChangeListeners.add(
                InputViewListener(this)
            )
            keyboard = KeyboardCombiner(binding.input, window, null)
            keyboard.listener = this
            keyboard.dismissCallback = this
        }
        // The keyboard's send key reaches the field as an enter key: it submits the text.
        binding.input.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                viewModel.submit()
                true
            } else keyboard.onKey(v, keyCode, event)
        }
        binding.input.setEnterKeyType(
            keyboard.systemPanel.keyboard,
            viewModel.inputType
        )

        binding.container.setOnClickListener(
            ActionClickListener(this)
        )

        // Clearing old observers first keeps repeated show() calls from registering several; the
        // observer also removes itself after the first submit.
        viewModel.submitEvent.removeObservers(lifecycleOwner)
        viewModel.submitEvent.observe(
            lifecycleOwner,
            SingleEventObserver {
                viewModel.submitEvent.removeObservers(lifecycleOwner)
                keyboard.hideCurrentPanel()
            }
        )

        // EmojiMode switches panels only if the secondary panel is not already visible, and marks
        // the emoji switcher as selected.
        if (inputModel == InputMode.FocusMode) {
            keyboard.showSystemPanel()
        } else if (!keyboard.secondaryPanel.visible) {
            keyboard.toolbar.emojiKeyboardSwitcher.isSelected = true
            keyboard.switchPanel(keyboard.secondaryPanel)
        }
    }

    override fun onOffsetChanged(offsetX: Int, offsetY: Int) {
        if (binding.root.paddingBottom != offsetY) {
            // The padding set includes the nav host's bottom inset, so it can differ from the
            // offsetY that was compared.
            binding.root.setPadding(0, 0, 0, offsetY + BaseFragment.navHostInsets.bottom)
        }
    }
}
