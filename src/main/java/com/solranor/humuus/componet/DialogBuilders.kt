package com.solranor.humuus.componet

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import app.util2.Logger2
import com.solranor.verticalwidget.ThemedAlertDialog

/**
 * The same extensions, called Java-style as `DialogBuilders.withX(builder, ...)`.
 */
object DialogBuilders {

    private val logger = Logger2("DialogEx")

    fun withPositiveListener(builder: ThemedAlertDialog.Builder, glDlg: GlobalDialogShower, listener: (Int, DialogFragment) -> Unit) =
        builder.withPositiveListener(glDlg, listener)

    fun withDismissListener(builder: ThemedAlertDialog.Builder, glDlg: GlobalDialogShower, listener: (Int) -> Unit) =
        builder.withDismissListener(glDlg, listener)

    fun withTitleRes(builder: ThemedAlertDialog.Builder, target: DialogShower, @StringRes res: Int) = builder.withTitleRes(target, res)

    fun withMessageRes(builder: ThemedAlertDialog.Builder, target: DialogShower, @StringRes res: Int) = builder.withMessageRes(target, res)

    fun withMessage(builder: ThemedAlertDialog.Builder, target: DialogShower, text: CharSequence) = builder.withMessage(target, text)
}

    /**
     * Each extension stores state on the given shower or on the builder params, then returns the
     * same builder for chaining.
     */
    fun ThemedAlertDialog.Builder.withPositiveListener(
        glDlg: GlobalDialogShower,
        listener: (Int, DialogFragment) -> Unit
    ): ThemedAlertDialog.Builder {
        // The listener is kept on the shower, not on the builder.
        glDlg.clickListener2 = listener
        return this
    }

    fun ThemedAlertDialog.Builder.withDismissListener(
        glDlg: GlobalDialogShower,
        listener: (Int) -> Unit
    ): ThemedAlertDialog.Builder {
        glDlg.dismissListener2 = listener
        return this
    }

    fun ThemedAlertDialog.Builder.withTitleRes(target: DialogShower, @StringRes res: Int): ThemedAlertDialog.Builder {
        this.setTitle(res, target)
        return this
    }

    fun ThemedAlertDialog.Builder.withMessageRes(target: DialogShower, @StringRes res: Int): ThemedAlertDialog.Builder {
        this.setMessage(res, target)
        return this
    }

    fun ThemedAlertDialog.Builder.withMessage(target: DialogShower, text: CharSequence): ThemedAlertDialog.Builder {
        // Sets the positive button's text directly, with no resource lookup; the shower hears its click.
        this.params.positiveButtonText = text
        this.params.positiveButtonListener = target
        return this
    }
