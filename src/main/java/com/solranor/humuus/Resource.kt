package com.solranor.humuus

/**
 * A value handed from a view model to its screen once: LiveDataObserver delivers it a single time.
 */
class Resource<out T>(val data: T) {
    var handled = false
}
