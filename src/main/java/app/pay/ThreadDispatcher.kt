/*
 * Runs an ActionRunnable for the payload on a new thread, and does nothing when no main activity
 * is held.
 */
package app.pay

import app.base.ui.MainActivityHolder
import app.ui.action.ActionRunnable

class ThreadDispatcher : Dispatcher {

    override fun send(payload: String) {
        val context = MainActivityHolder.mainActivity ?: return
        Thread(ActionRunnable(context, payload)).start()
    }
}
