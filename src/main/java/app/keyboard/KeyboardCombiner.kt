/*
 * Coordinates the system keyboard panel, the emoji panel and a toolbar added to the window's
 * content root, all around one edit text. A click on the field or the emoji button picks a panel
 * through switchPanel, and the back key closes the shown one. Panels report back through
 * onProgress when they open and onAnimate when they close. These callbacks drive two 300 ms
 * animators, one for the panel offset and one for the toolbar, and forward offsets to
 * PanelListener. release detaches the popup and removes the added views.
 */
package app.keyboard

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import app.listeners.ViewAnimationUpdater
import app.util2.Logger2
import app.util2.getDimensionPixelSize2
import com.solranor.humuus.App
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.keyboard.HumuusKeyboardToolbar
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText

@Suppress("MemberVisibilityCanBePrivate")
class KeyboardCombiner(
    editText: VerticalTextAppearanceEditText,
    window: Window,
    val anchorView: View?
) : View.OnClickListener, Keyboard.KeyboardListener, View.OnKeyListener {

    /**
     * onOffsetChanged fires when a panel replaces a visible one and onHeightChanged on a fresh
     * open; both values include KeyboardToolbarHeight. onSettled fires when a close animation
     * starts.
     */
    interface PanelListener {
        fun onOffsetChanged(offset: Int, gap: Int)
        fun onHeightChanged(offset: Int)
        fun onSettled()
    }

    interface DismissCallback {
        fun onDismissed()
    }

    var editText: VerticalTextAppearanceEditText = editText

    var listener: PanelListener? = null

    // 常规键盘面板
    @JvmField
    val systemPanel: ImeKeyboardPanel

    // 表情键盘面板
    val secondaryPanel: EmojiKeyboard

    // 键盘工具栏
    val toolbar: HumuusKeyboardToolbar

    // 当前键盘面板
    var currentPanel: Keyboard? = null

    // 窗口的内容根布局
    val contentRoot: ViewGroup

    /**
     * A running animator is cancelled and replaced when a new animation starts, so only the latest
     * target is followed.
     */
    var toolbarAnimator: ValueAnimator? = null
    var panelAnimator: ValueAnimator? = null

    var dismissCallback: DismissCallback? = null

    var savedPaddingBottom = 0

    init {
        Logger2("KeyboardCombiner")

        contentRoot = window.findViewById(android.R.id.content)!!

        systemPanel = ImeKeyboardPanel(window)

        secondaryPanel = EmojiKeyboard(window)

        // humuus_include_keyboard_toolbar
        toolbar = LayoutInflater
            .from(contentRoot.context)
            .inflate(R.layout.humuus_include_keyboard_toolbar, contentRoot, false)
                as HumuusKeyboardToolbar
        toolbar.setOnClickListener(this)

        // 重置Toobar的偏移量到KeyboardToolbarHeight
        toolbar.setTranslationY(KeyboardToolbarHeight.toFloat())
        (toolbar.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            BaseFragment.navHostInsets.bottom
        // Starts shifted down by KeyboardToolbarHeight and transparent until the first animation.
        contentRoot.addView(toolbar)
        toolbar.setAlpha(0f)

        if (anchorView != null) {
            savedPaddingBottom = anchorView.paddingBottom
            anchorView.setPadding(
                anchorView.paddingLeft,
                anchorView.paddingTop,
                anchorView.paddingRight,
                savedPaddingBottom
            )
        }

        // keyboardListener:
        // - onAnimate
        // - onProgress
        // - onFinish
        systemPanel.listener = this
        secondaryPanel.listener = this

        toolbar.editText = this.editText
        // bindEditText clears the field's click and focus listeners, so it has to run before the
        // click listener is set below.
        systemPanel.bindEditText(this.editText)
        secondaryPanel.editText = this.editText
        this.editText.setOnClickListener(this)
        this.editText.setOnKeyListener(this)
    }

    // 键盘收起后，重置可能改变的状态
    override fun onAnimate(progress: Int, height: Int, visible: Boolean) {
        // The system panel passes its enabled flag as visible. switchPanel clears it so a switch
        // skips this animation, while hideCurrentPanel and the back key set it. Example with
        // toolbar 48 and a 250 px panel reporting height 0: the panel slides from -250 to 48, the
        // toolbar goes from 298 to 0 and is then hidden.
        if (visible) {
            listener?.onSettled()
            animatePanel(true, true, -progress, KeyboardToolbarHeight + height)
            animateToolbar(progress + KeyboardToolbarHeight, height)
            currentPanel = null
        }
    }

    override fun onProgress(progress: Int, height: Int) {
        // Example with toolbar 48, old panel 300 and new panel 250: the listener gets offset 348
        // and gap 298, the panel slides from -300 to -250 and the toolbar from 348 to 298. On a
        // fresh open the listener gets 298 instead, and the toolbar animates to 298.
        if (progress > 0) {
            listener?.onOffsetChanged(progress + KeyboardToolbarHeight, KeyboardToolbarHeight + height)
            reattachToolbar(false, -progress, -height)
            animateToolbar(KeyboardToolbarHeight + progress, KeyboardToolbarHeight + height)
        } else {
            listener?.onHeightChanged(KeyboardToolbarHeight + height)
            reattachToolbar(true, KeyboardToolbarHeight, -height)
            animateToolbar(KeyboardToolbarHeight + height)
        }

        if (currentPanel != null) {
            currentPanel!!.enabled = true
            if (currentPanel is ImeKeyboardPanel) {
                toolbar.setKeyboardSwitcherUnSelect(null)
            }
        }
    }

    override fun onFinish() {
        dismissCallback?.onDismissed()
    }

    /** Hides the shown panel; the nickname screen calls this before it submits. */
    fun hide() = hideCurrentPanel()

    // 隐藏当前键盘面板
    fun hideCurrentPanel() {
        if (currentPanel?.visible == true) {
            currentPanel?.enabled = true
            currentPanel?.dismiss()
        }
    }

    fun animateToolbar(vararg y2: Int) {
        anchorView ?: return
        if (toolbarAnimator != null && toolbarAnimator!!.isRunning) {
            toolbarAnimator!!.cancel()
            toolbarAnimator = null
        }

        toolbarAnimator = ValueAnimator().apply {
            this.duration = 300L
            this.interpolator = AccelerateDecelerateInterpolator()
            this.setIntValues(*y2)
            this.addUpdateListener(ViewAnimationUpdater(this@KeyboardCombiner))
            this.start()
        }
    }


    fun animatePanel(fitKeyboard: Boolean, enabled: Boolean, vararg y2: Int) {
        if (panelAnimator?.isRunning == true) {
            panelAnimator?.cancel()
        }
        panelAnimator = null

        panelAnimator = ValueAnimator.ofInt(*y2).setDuration(300)
        panelAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        panelAnimator!!.addUpdateListener(SlideAnimUpdateListener(y2, this, enabled))
        // Only the close path in onAnimate passes true, so the toolbar is hidden only when a close
        // slide ends.
        if (fitKeyboard) {
            panelAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    toolbar.visibility = View.GONE
                }
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
        panelAnimator?.start()
    }

    fun release() {
        // The panel is dismissed while callbacks are still connected. Marking the system panel
        // released then makes its later show, dismiss and bind calls return early, and clearing
        // the callback keeps late popup events away from this combiner.
        if (currentPanel?.visible == true) {
            currentPanel?.dismiss()
        }

        // 释放系统键盘
        systemPanel.released = true
        systemPanel.keyboard.callback = null
        systemPanel.keyboard.detach(systemPanel.editText)

        // 释放表情键盘
        if (secondaryPanel.animator?.isRunning == true) {
            secondaryPanel.animator?.cancel()
        }

        secondaryPanel.keyboardView?.let {
            secondaryPanel.contentView.removeView(secondaryPanel.keyboardView)
        }

        // 释放面板容器
        if (panelAnimator != null) {
            if (panelAnimator!!.isRunning) {
                panelAnimator!!.cancel()
            }
        }
        contentRoot.removeView(toolbar)

        if (toolbarAnimator != null) {
            if (toolbarAnimator!!.isRunning) {
                toolbarAnimator!!.cancel()
            }
        }
    }

    fun switchPanel(next: Keyboard) {
        if (currentPanel?.visible == true) {
            // The new panel opens before the old one closes and gets the old height. It reports
            // that height back as progress, so onProgress takes the switch path.
            next.show(currentPanel!!.height)
        } else {
            next.show(0)
        }

        if (currentPanel?.visible == true) {
            // Disabling first makes the old panel's close skip the animation in onAnimate, since
            // the new panel is already opening.
            currentPanel?.enabled = false
            currentPanel?.dismiss()
        }
        currentPanel = next
    }

    fun showSystemPanel() {
        if (systemPanel.visible.not()) {
            switchPanel(systemPanel)
        }
    }

    fun reattachToolbar(fitKeyboard: Boolean, vararg value: Int) {
        // Removing and re-adding moves the toolbar to the end of the content root's children.
        if (contentRoot.indexOfChild(toolbar) >= 0) {
            contentRoot.removeView(toolbar)
        }
        contentRoot.addView(toolbar)
        // fitKeyboard goes to animatePanel's enabled argument, so the listener that hides the
        // toolbar is never added here.
        animatePanel(false, fitKeyboard, *value)
    }

    override fun onClick(v: View) {
        if (v == editText) {
            showSystemPanel()
        }
        if (v.id == R.id.ib_emoji) {
            val emoji = secondaryPanel
            // Clicks during a panel slide are ignored, so the button's selected state cannot flip
            // mid-animation.
            if (panelAnimator?.isRunning == true) {
                return
            }
            // Selected means the emoji panel was chosen, so a second click goes back to the system
            // keyboard.
            val selected = v.isSelected
            v.isSelected = !selected
            if (selected) {
                switchPanel(systemPanel)
            } else {
                switchPanel(emoji)
            }
        }
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // The key is consumed only on key-down while a panel is visible; in every other case it
        // goes on to the field.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && currentPanel?.visible == true) {
            currentPanel?.enabled = true
            currentPanel?.dismiss()
            return true
        }
        return false
    }

    companion object {
        /**
         * Read once from the app resources and added to every offset sent to the listener and the
         * toolbar.
         */
        val KeyboardToolbarHeight: Int = getDimensionPixelSize2(
            App.instance,
            R.dimen.humuus_general_keyboard_toolbar_height
        )
    }
}
