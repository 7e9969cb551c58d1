package com.solranor.humuus

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * A view-model factory scoped to owner's saved state, building the model with create.
 */
class SavedStateFactory<VM : ViewModel>(owner: SavedStateRegistryOwner, private val create: () -> VM) :
    AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        create() as T
}
