/*
 * Base bottom sheet that, once the activity is created, wires the view's closeButton to a
 * ClickHandler and sets the sheet's peek height to 500 dp. Subclasses must supply a layout
 * containing a view with id closeButton.
 */
package com.solranor.humuus.componet

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solranor.imgs.R
import app.listeners.ClickHandler
import app.util2.dpToPx

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A layout without closeButton fails with a RuntimeException here.
        val closeButton: View =
            view?.findViewById(R.id.closeButton) ?: throw RuntimeException("please set close button")

        closeButton.setOnClickListener(ClickHandler(this))

        val behavior = BottomSheetBehavior.from(dialog?.findViewById<View>(R.id.design_bottom_sheet)!!)

        // Looks up the framework's bottom sheet container in the dialog and sets its peek height.
        behavior.setPeekHeight(dpToPx(requireContext(), 500F))
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }


}
