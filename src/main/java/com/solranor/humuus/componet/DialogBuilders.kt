/*
 * Chainable ThemedAlertDialog.Builder extensions that wire dialog callbacks to shower objects,
 * each returning the receiver builder. DialogBuilders forwards each of its methods to the matching
 * extension. The two listener setters leave the builder untouched and store the lambda on the
 * GlobalDialogShower. The three button setters register a DialogShower as the button's listener.
 */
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

    fun withNegativeButtonRes(builder: ThemedAlertDialog.Builder, target: DialogShower, @StringRes res: Int) = builder.withNegativeButtonRes(target, res)

    fun withPositiveButtonRes(builder: ThemedAlertDialog.Builder, target: DialogShower, @StringRes res: Int) = builder.withPositiveButtonRes(target, res)

    fun withPositiveButton(builder: ThemedAlertDialog.Builder, target: DialogShower, text: CharSequence) = builder.withPositiveButton(target, text)
}

    fun ThemedAlertDialog.Builder.withPositiveListener(
        glDlg: GlobalDialogShower,
        listener: (Int, DialogFragment) -> Unit
    ): ThemedAlertDialog.Builder {
        // The builder itself is not changed; the lambda is kept on the shower and replaces any
        // listener stored there before, and withDismissListener below does the same with
        // dismissListener2.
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

    fun ThemedAlertDialog.Builder.withNegativeButtonRes(target: DialogShower, @StringRes res: Int): ThemedAlertDialog.Builder {
        // The string resource id and the target go to the builder's own setNegativeButton;
        // withPositiveButtonRes below does the same for the positive button.
        this.setNegativeButton(res, target)
        return this
    }

    fun ThemedAlertDialog.Builder.withPositiveButtonRes(target: DialogShower, @StringRes res: Int): ThemedAlertDialog.Builder {
        this.setPositiveButton(res, target)
        return this
    }

    fun ThemedAlertDialog.Builder.withPositiveButton(target: DialogShower, text: CharSequence): ThemedAlertDialog.Builder {
        // Sets the positive button's text directly, with no resource lookup; the shower hears its click.
        this.params.positiveButtonText = text
        this.params.positiveButtonListener = target
        return this
    }
