package app.keyboard

import android.view.Window
import app.listeners.DeferredTask
import app.ui.action.ShowPanelTask
import app.util2.isDarkMode
import com.solranor.ime.keyboard.activities.KeyboardPopup
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import com.solranor.widgets.VerticalEditText
import listeners.EnterKeyHandler

/**
 * 系统键盘
 */
class ImeKeyboardPanel(
    val window: Window
) : KeyboardBase() {

    val keyboard: KeyboardPopup = KeyboardPopup(window.context)
    var pendingHeight = 0
    var dragOffset = 0
    var released = false

    init {
        // Candidates are offset by the combiner's toolbar height.
        keyboard.setCandidateOffsetBottom(KeyboardCombiner.KeyboardToolbarHeight)
        keyboard.setTheme(if (window.context.isDarkMode()) R.style.KeyboardNight else R.style.KeyboardDefault)
        keyboard.callback = object : KeyboardPopup.PopupCallback {
            override fun onEditTextReleased(currentEditText: VerticalEditText) {
                // The enabled flag becomes onAnimate's visible argument, so a disabled panel
                // releases without resetting state.
                listener?.onAnimate(dragOffset, 0, enabled)
                // The 300 ms delay equals the combiner's animation duration.
                editText?.postDelayed(DeferredTask(this@ImeKeyboardPanel), 300)
            }

            override fun onEditTextAttached(dragOffset: Int, currentEditText: VerticalEditText) {
                this@ImeKeyboardPanel.dragOffset = dragOffset
                listener?.onProgress(pendingHeight, dragOffset)
            }
        }
        keyboard.setEnterKeyListener(EnterKeyHandler(this))
    }

    override fun show(height: Int) {
        if (this.released) return

        val d = editText ?: return

        visible = true

        // Stored so that onEditTextAttached can report it as progress.
        pendingHeight = height
        val hasFocus = d.hasFocus()
        // With no window token the view is not attached yet, so showing is deferred by a post.
        if (d.windowToken != null) {
            if (!hasFocus) {
                d.isFocusableInTouchMode = true
                d.requestFocus()
            }
            keyboard.show(d)
        } else {
            d.post(ShowPanelTask(this, d))
        }
    }

    /**
     * This is the last drag offset reported on attach, and 0 before any attach.
     */
    override val height: Int
        get() = this.dragOffset

    override fun dismiss() {
        if (this.released) return

        keyboard.dismiss()
    }

    fun bindEditText(editText: VerticalTextAppearanceEditText) {
        // The edit text is kept even after release, but attaching is skipped.
        this.editText = editText
        if (this.released) return
        keyboard.attach(this.editText!!, window)
        editText.setOnClickListener(null)
        editText.onFocusChangeListener = null
    }
}
