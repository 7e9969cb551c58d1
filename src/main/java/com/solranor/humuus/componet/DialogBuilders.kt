package com.solranor.humuus.componet

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import app.util2.Logger2
import com.solranor.verticalwidget.ThemedAlertDialog

object DialogBuilders {

    private val logger = Logger2("DialogEx")

    /**
     * Each extension stores state on the given shower or on the builder params, then returns the
     * same builder for chaining.
     */
    @JvmOverloads
    @JvmStatic
    fun ThemedAlertDialog.Builder.withPositiveListener(
        glDlg: GlobalDialogShower,
        listener: (Int, DialogFragment) -> Unit
    ): ThemedAlertDialog.Builder {
        // The listener is kept on the shower, not on the builder.
        glDlg.clickListener2 = listener
        return this
    }

    @JvmOverloads
    @JvmStatic
    fun ThemedAlertDialog.Builder.withDismissListener(
        glDlg: GlobalDialogShower,
        listener: (Int) -> Unit
    ): ThemedAlertDialog.Builder {
        glDlg.dismissListener2 = listener
        return this
    }

    @JvmOverloads
    @JvmStatic
    fun ThemedAlertDialog.Builder.withTitleRes(target: DialogShower, @StringRes res: Int): ThemedAlertDialog.Builder {
        this.setTitle(res, target)
        return this
    }

    @JvmOverloads
    @JvmStatic
    fun ThemedAlertDialog.Builder.withMessageRes(target: DialogShower, @StringRes res: Int): ThemedAlertDialog.Builder {
        this.setMessage(res, target)
        return this
    }

    @JvmOverloads
    @JvmStatic
    fun ThemedAlertDialog.Builder.withMessage(target: DialogShower, text: CharSequence): ThemedAlertDialog.Builder {
        // Sets the text directly, with no resource lookup, and records which shower displays it.
        this.params.message = text
        this.params.messageShower = target
        return this
    }

}
