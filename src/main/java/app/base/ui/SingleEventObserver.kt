/*
 * Delivers each SingleEvent's content to the callback at most once, by setting its handled flag
 * before calling back.
 */
package app.base.ui

import androidx.lifecycle.Observer

/**
 *
 * 用于将 [SingleEvent] 传递给 UI 部分消费
 *
 */
class SingleEventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) :
    Observer<SingleEvent<T>> {

    override fun onChanged(t: SingleEvent<T>?) {
        t?.let {
            val content = if (it.handled) {
                null
            } else {
                it.handled = true
                it.content
            }
            // Null content is marked handled but is never passed to the callback.
            content?.run {
                onEventUnhandledContent(this)
            }
        }
    }
}
