/*
 * Supplies a ViewModelStore by calling ownerProducer on each invoke and returning that owner's
 * store.
 */
package com.solranor.humuus.input

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class HorizontalInputFragmentStoreProvider<T : ViewModelStoreOwner>(
    private val ownerProducer: () -> T
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
