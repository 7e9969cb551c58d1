package com.solranor.humuus

import androidx.lifecycle.Observer

/**
 * Observes a LiveData of Resource and calls onData with each resource's data once; a resource
 * seen again (after a configuration change, say) is skipped.
 */
class LiveDataObserver<T>(private val onData: (T) -> Unit) : Observer<Resource<T>> {
    override fun onChanged(value: Resource<T>?) {
        if (value == null || value.handled) return
        value.handled = true
        onData(value.data)
    }
}
