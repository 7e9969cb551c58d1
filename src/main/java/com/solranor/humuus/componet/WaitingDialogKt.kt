/*
 * Helpers that show, hide and update a WaitingDialog found by fragment tag, in a given
 * FragmentManager or the main activity's. They return quietly when there is no activity, no added
 * dialog, or a manager that cannot take the transaction.
 */
@file:JvmName("WaitingDialogKt")

package com.solranor.humuus.componet

import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.base.ui.MainActivityHolder
import app.util2.Logger2
import com.solranor.imgs.R

private val LOG = Logger2("WaitingDialog")

fun updateProgressLabel(tag: String, progress: Float) {
    val activity = MainActivityHolder.mainActivity
    activity?.let {
        val manager = it.supportFragmentManager
        val f = manager.findFragmentByTag(tag)
        val f1 = f?.isAdded == true
        if (f1) {
            (f as? WaitingDialog)?.let {
                // Progress is a fraction, so 0.4567 gives "45.7%"; the default locale may use
                // another decimal separator.
                val value = String.format("%.1f", progress * 100) + "%"

                it.view?.findViewById<TextView?>(R.id.progressLabel)?.let { tv ->
                    tv.text = value
                }
            }

        }
    }

}


fun setWaitingShown(show: Boolean, manager: FragmentManager, tag: String = "waiting") {
    if (show) {
        val f1 = manager.findFragmentByTag(tag)?.let { it.isAdded == true } ?: false
        if (f1)
            return
        // Fragment transactions after state is saved throw, so showing returns instead.
        if (manager.isDestroyed || manager.isStateSaved) {
            return;
        }
        // An existing fragment with this tag that is not added is reused rather than replaced.
        var vip = manager.findFragmentByTag(tag) as WaitingDialog?
        if (vip == null)
            vip = WaitingDialog()

        if (!vip.isAdded)
            // showNow commits at once, so a second show call right after it finds the dialog added
            // and returns.
            vip.showNow(manager, tag)

    } else {
        if (manager.isDestroyed) {
            return;
        }
        val g1 = manager.findFragmentByTag(tag)
        // Dismissing allows state loss, so hiding still works after the state is saved, unlike
        // showing.
        if (g1 != null && g1.isAdded) {
            (g1 as WaitingDialog).dismissAllowingStateLoss()
        }
    }
}

fun setWaitingShownForActivity(show: Boolean, tag: String) {
    val activity = MainActivityHolder.mainActivity
    activity?.let {
        setWaitingShown(show, it.supportFragmentManager, tag)
    }
}
