/*
 * Wraps a ViewModelStoreOwner supplier as the store function createViewModelLazy expects, and
 * looks up the owner only when invoked.
 */
package com.solranor.media.nvs

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :()->ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
