/*
 * Supplies empty cancel handlers; subclasses may override the open onCancelEvent.
 */
package com.solranor.humuus.componet

import auth.AuthUiListener as CancelCallback
import app.callback.CancelEvent

abstract class AbstractCancelCallback : CancelCallback {
    override fun onCancel() {}
    open fun onCancelEvent(type: CancelEvent) {}
}
