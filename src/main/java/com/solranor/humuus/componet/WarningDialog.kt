/*
 * Shows a cancelable alert with a message taken from the fragment arguments and one positive
 * button that dismisses it. A builder collects the title, message and button settings, which are
 * then copied into the dialog's controller. The title and negative button are never set here, so
 * those branches are skipped.
 */
package com.solranor.humuus.componet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import com.solranor.verticalwidget.VerticalAlertController

class WarningDialog : DialogFragment {

    /**
     * Lets the framework recreate the fragment, with the message then read from the saved
     * arguments; an instance made directly here has no arguments, so requireArguments throws.
     */
    constructor()

    constructor(message: String?) {
        val args = Bundle()
        args.putString("message", message)
        arguments = args
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The same theme id is resolved for the builder's wrapper context and passed to the dialog
        // itself.
        val themeResId = ThemedAlertDialog.resolveDialogTheme(context, 0)
        val params = VerticalAlertController.AlertDialogBuilder(ContextThemeWrapper(context,
            ThemedAlertDialog.resolveDialogTheme(context, themeResId)))
        params.message = requireArguments().getString("message")
        params.positiveButtonText = params.context.getText(R.string.humuus_got_it)
        params.positiveButtonListener = DismissDialogClickListener.INSTANCE
        val dialog = ThemedAlertDialog(params.context, themeResId)
        val controller = dialog.controller
        val title = params.title
        // Sets both the controller field and the view, if that view exists, so the text shows
        // whether or not the views are built yet.
        if (title != null) {
            controller.title = title
            controller.titleView?.setText(title)
        }
        val message = params.message
        if (message != null) {
            controller.message = message
            controller.messageView?.setText(message)
        }
        val positiveText = params.positiveButtonText
        if (positiveText != null) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, params.positiveButtonListener, null, null)
        }
        val negativeText = params.negativeButtonText
        if (negativeText != null) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, params.negativeButtonListener, null, null)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        return dialog
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
