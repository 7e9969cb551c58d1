package app.viewmodel

import androidx.lifecycle.ViewModel
import app.input.Caption

/**
 * Hands an editing screen's text editor to the input screen it opens: the editing screen stores
 * this wrapper in its back stack entry, and the input screen reads it from its previous entry.
 */
class ViewModelWrapper(val caption: Caption) : ViewModel()
