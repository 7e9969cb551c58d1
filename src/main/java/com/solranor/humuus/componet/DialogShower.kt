/*
 * Shows a dialog built by a factory lambda and reports button clicks and dismissals as integer
 * codes. The factory is kept in a fragment-scoped view model so it survives recreation, and
 * onCreateDialog reads it from there. The host context becomes the listener when it implements the
 * listener interfaces. A stateSaved flag, set on save and cleared on start, keeps a dismissal
 * during instance saving from being reported.
 */
package com.solranor.humuus.componet

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.util2.Logger2
import java.util.Objects

open class DialogShower() : DialogFragment(), DialogInterface.OnClickListener {


    var dialogGetter: ((Context, DialogShower) -> Dialog)? = null

    var clickListener: DialogResultListener? = null
    var dismissListener: SelectionListener2? = null


    private var stateSaved = false

    /**
     * Holds the dialog factory across configuration changes, since a recreated fragment comes back
     * through the no-argument constructor with dialogGetter null.
     */
    protected val viewModel: GlobalDialogConfig by viewModels()

    constructor(dialogGetter: ((Context, DialogShower) -> Dialog)?) : this() {
        this.dialogGetter = dialogGetter
    }


    val logger = Logger2("DialogShower")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that implements the interface replaces any listener set before attach.
        if (context is DialogResultListener) {
            clickListener = context
        }

        if (context is SelectionListener2) {
            dismissListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh creation stores the factory; after recreation the one already in the view
        // model is kept.
        if (savedInstanceState == null) {
            viewModel.dialogFactory = dialogGetter
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialogFactory = viewModel.dialogFactory

        val dialog = dialogFactory?.invoke(requireContext(), this)

        // No stored factory gives a NullPointerException with this message.
        return Objects.requireNonNull(dialog, "please set [dialogGetter] first")!!
    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancel is reported as 4; when onDismiss follows, dismissListener also gets 3.
        dismissListener?.onSelected(4)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissals after onSaveInstanceState and before the next onStart are not reported.
        if (stateSaved) {
            return
        }
        dismissListener?.onSelected(3)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
    }

    override fun onStart() {
        super.onStart()
        stateSaved = false
    }


    /**
     * Reached only if the factory registers this fragment as a button listener; positive, negative
     * and neutral map to 0, 1 and 2, and other values are ignored.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                clickListener?.onResult(0, this)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                clickListener?.onResult(1, this)
            }
            DialogInterface.BUTTON_NEUTRAL -> {
                clickListener?.onResult(2, this)
            }
        }
    }
}
