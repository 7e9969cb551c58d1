package com.solranor.humuus.componet

import app.callback.CancelCallback
import app.callback.CancelEvent

/**
 * No-op defaults, so subclasses override only the cancel callback they need.
 */
abstract class AbstractCancelCallback : CancelCallback {
    override fun onCancel() {}
    override fun onCancelEvent(type: CancelEvent) {}
}
