/*
 * Turns an owner-producing function into one that returns that owner's ViewModelStore, calling the
 * producer again each time.
 */
package com.solranor.humuus.account

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider (
        private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore{

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
