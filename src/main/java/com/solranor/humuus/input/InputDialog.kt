/*
 * Full-screen dialog that edits text in a vertical-text input card, backed by
 * DialogViewModel.editInput from the parent fragment's store. onActivityCreated wraps the field in
 * a KeyboardCombiner, registers the dialog as its panel listener and dismiss callback, and shows
 * the system keyboard. Keyboard callbacks start slide animations through AnimationUpdateListener:
 * onHeightChanged slides the card in from -width to 0, and onSettled slides it out and then
 * dismisses the dialog. Each new slide first cancels one that is still running. applySwipeProgress
 * maps a horizontal offset to the card's position, bottom padding and alpha.
 */
package com.solranor.humuus.input

import inputs.DialogViewModel
import inputs.NickNameTextWatcher
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
import app.base.ui.SingleEventObserver
import app.keyboard.KeyboardCombiner
import app.listeners.AnimationUpdateListener
import app.listeners.ClickListener
import app.util2.dpToPx
import app.util2.setEnterKeyType
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.componet.FullScreenDialog
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import app.databinding.CardEditTextBinding
import kotlin.math.abs

class InputDialog : FullScreenDialog(), KeyboardCombiner.PanelListener, KeyboardCombiner.DismissCallback {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * requireParentFragment throws unless the dialog is shown as a child fragment; the store is
     * resolved on first access.
     */
    private val dialogViewModel: DialogViewModel by createViewModelLazy(
        DialogViewModel::class,
        InputDialogStoreProvider { requireParentFragment() })
    /**
     * lazy, so dialogViewModel is created only when viewModel is first read.
     */
    internal val viewModel by lazy {
        dialogViewModel.editInput
    }

    /**
     * Holds the latest slide animation so the next one can cancel it.
     */
    private var animator: ValueAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val cardEdit: CardEditTextBinding = CardEditTextBinding.inflate(inflater)
        // rootView is lateinit and is read by onSettled, onOffsetChanged and applySwipeProgress,
        // so none of them may run before this assignment.
        rootView = cardEdit.root
        cardEdit.editInput = viewModel
        return cardEdit.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Lets content lay out behind the system bars while keeping layout stable, so the bottom
        // padding set later places the card.
        requireDialog().window?.decorView?.systemUiVisibility =
            (requireDialog().window?.decorView?.systemUiVisibility
                ?: 0) or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input).textChangeListeners.add(
            NickNameTextWatcher(this)
        )
        // keyboard is lateinit, and the key listener below reads it, so it must be built before
        // any key event arrives.
        keyboard = KeyboardCombiner(
            requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input),
            requireDialog().window!!, null
        )
        keyboard.listener = this
        keyboard.dismissCallback = this
        keyboard.showSystemPanel()
        // The keyboard's send key reaches the field as an enter key: it submits the text.
        requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                viewModel.submit()
                true
            } else keyboard.onKey(v, keyCode, event)
        }
        viewModel.submitEvent.observe(viewLifecycleOwner,
            SingleEventObserver {
                keyboard.hideCurrentPanel()
            }
        )
        // The enter key's label is chosen from the system panel's keyboard and the view model's
        // inputType.
        requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input).setEnterKeyType(
            keyboard.systemPanel.keyboard, viewModel.inputType
        )

        requireView().findViewById<LinearLayout>(R.id.inputRootView).setOnClickListener(ClickListener(this))
    }

    override fun onSettled() {
        animator?.run {
            if (isRunning) {
                animator?.cancel()
                animator = null
            }
        }
        // A width of 0 means the container is not laid out yet, so a fixed 1000 px slide distance
        // is used instead.
        val targetWidth = if (requireView().findViewById<FrameLayout>(R.id.inputContainer).width > 0) {
            requireView().findViewById<FrameLayout>(R.id.inputContainer).width
        } else {
            1000
        }
        val initialPadding = rootView.paddingBottom

        // Slides from 0 to -targetWidth: a 720 px container moves fully left over 250 ms.
        val animator: ValueAnimator = ValueAnimator.ofFloat(0.0f, -targetWidth.toFloat())
        animator.duration = 250
        val updateListener = AnimationUpdateListener(this, targetWidth, initialPadding, 0)
        animator.addUpdateListener(updateListener)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                requireView().findViewById<FrameLayout>(R.id.inputContainer).apply {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        animator.start()
        // Kept so a later onHeightChanged or onSettled can cancel it.
        this.animator = animator
    }

    override fun onOffsetChanged(offset: Int, keyboardHeight: Int) {
        if (rootView.paddingBottom != keyboardHeight) {
            // Lifts the card above the keyboard and the navigation inset: an 800 px keyboard with
            // a 48 px inset gives 848 px of padding.
            rootView.setPadding(0, 0, 0,
                keyboardHeight + BaseFragment.navHostInsets.bottom
            )
        }
    }

    /**
     * Created in onActivityCreated; it is public so code outside the dialog can reach it.
     */
    lateinit var keyboard: KeyboardCombiner
    private lateinit var rootView: View

    fun applySwipeProgress(
        offsetX: Float,
        availableWidth: Int,
        bottomInsets: Int
    ) {
        requireView().findViewById<FrameLayout>(R.id.inputContainer).translationX = offsetX
        // Share of the width already swiped away, drives position, padding and fade
        val dx = abs(offsetX) / availableWidth
        // With availableWidth 1000 and offsetX -250, dx is 0.25: the card drops by a quarter of
        // bottomInsets, padding keeps 75% of bottomInsets and alpha is 0.75.
        requireView().findViewById<FrameLayout>(R.id.inputContainer).translationY = bottomInsets * dx
        val progress = 1 - dx
        // At offset 0, progress is 1 and the padding is all of bottomInsets; at full width it is
        // 0.
        val paddingBottom = (progress * bottomInsets).toInt()
        if (rootView.paddingBottom != paddingBottom) {
            rootView.setPadding(0, 0, 0, paddingBottom)
        }
        requireView().findViewById<LinearLayout>(R.id.inputRootView).alpha = progress
    }

    override fun onHeightChanged(keyboardHeight: Int) {
        animator?.run {
            if (isRunning) {
                cancel()
                animator = null
            }
        }
        val targetWidth =
            if (requireView().findViewById<FrameLayout>(R.id.inputContainer).width > 0) {
                requireView().findViewById<FrameLayout>(R.id.inputContainer).width
            } else {
                requireContext().dpToPx(55f)
            }
        // The reverse of onSettled: the card moves from -targetWidth back to 0 over 350 ms,
        // entering from the left.
        val animator: ValueAnimator = ValueAnimator.ofFloat(-targetWidth.toFloat(), 0.0f)
        animator.duration = 350
        val updateListener = AnimationUpdateListener(this,
            targetWidth, keyboardHeight, 1
        )
        animator.addUpdateListener(updateListener)
        animator.start()
        this.animator = animator
    }

    override fun onDismissed() {
        // When the keyboard reports that it was dismissed, the view model's onDismiss is told.
        viewModel.onDismiss()
    }
}
