/*
 * Builds its dialog from a getter and forwards dialog events to lambdas supplied by the caller,
 * keeping the getter and lambdas in the inherited viewModel, which every later callback reads.
 * They must be set before the first creation, because onCreate and onCreateDialog copy them into
 * viewModel only when there is no saved state.
 */
package com.solranor.humuus.componet

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.util2.Logger2
import java.util.Objects

class GlobalDialogShower : DialogShower, DialogResultListener, SelectionListener2 {
    var clickListener2: ((Int, DialogFragment) -> Unit)? = null
    var dismissListener2: ((Int) -> Unit)? = null
    var dialogGetter2: ((Context, GlobalDialogShower) -> Dialog)? = null

    constructor()

    constructor(globalDialogGetter: (Context, GlobalDialogShower) -> Dialog) : this() {
        dialogGetter2 = globalDialogGetter
    }

    init {
        Logger2("GlobalDialogShower")
    }

    override fun onResult(resultCode: Int, fragment: DialogFragment) {
        viewModel.resultListener?.invoke(resultCode, this)
    }

    override fun onSelected(position: Int) {
        viewModel.dismissListener?.invoke(position)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Points the inherited click and dismiss listener slots at this object, so onResult and
        // onSelected forward to the lambdas held in viewModel.
        this.clickListener = this
        this.dismissListener = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the view model takes over the dialog getter
        if (savedInstanceState == null) {
            viewModel.globalDialogFactory = dialogGetter2
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = viewModel.globalDialogFactory?.let { getter ->
            getter(requireContext(), this)
        }
        // Throws NullPointerException when viewModel holds no getter, for example when
        // dialogGetter2 was null at first creation.
        Objects.requireNonNull(dialog, "please set [dialogGetter] first")

        if (savedInstanceState == null) {
            // Listeners are handed to the view model only on first creation
            viewModel.resultListener = clickListener2
            viewModel.dismissListener = dismissListener2
        }

        return dialog!!
    }

}
