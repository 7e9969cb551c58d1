/*
 * Saved-state ViewModel factory that returns whatever constructor builds for every request,
 * ignoring the key, the requested class and the SavedStateHandle.
 */
package app.base.ui

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

// Creates every requested ViewModel through the given constructor function
class LambdaViewModelFactory<VM : ViewModel>(
    own: SavedStateRegistryOwner,
    bundle: Bundle? = null,
    val constructor: () -> VM
) : AbstractSavedStateViewModelFactory(own, null) {

    /**
     * The unchecked cast is not verified here, so a type mismatch surfaces as a ClassCastException
     * where the caller uses the result.
     */
    override fun <T : ViewModel> create(key: String,
                                        modelClass: Class<T>,
                                        handle: SavedStateHandle): T = constructor() as T

}
