package com.solranor.humuus.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A spinner over the screen while work that can't be interrupted runs (an export, say). */
class LoadingDialog : DialogFragment() {
    init {
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    companion object {
        private const val TAG = "LoadingDialog"

        /** Shows the dialog in [fragmentManager] when [show] is true and it isn't shown yet; else dismisses it. */
        fun toggle(show: Boolean?, fragmentManager: FragmentManager) {
            val shown = fragmentManager.findFragmentByTag(TAG) as LoadingDialog?
            if (show == true) {
                if (shown == null) LoadingDialog().show(fragmentManager, TAG)
            } else {
                shown?.dismissAllowingStateLoss()
            }
        }
    }
}
