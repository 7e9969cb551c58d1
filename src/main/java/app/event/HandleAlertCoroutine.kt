/*
 * Shows the title as a toast when a main activity exists, and otherwise logs it through Http.LOG.
 */
package app.event

import app.base.ui.MainActivityHolder
import app.toast.ToastMaker

internal suspend fun handleAlertCoroutine(
    title: String,
    toastDuration: Int
): Any = MainActivityHolder.mainActivity?.also { activity ->
    ToastMaker.makeText(activity, title, toastDuration).show()
} ?: Http.LOG.log(title)
