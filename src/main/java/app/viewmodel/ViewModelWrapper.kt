package app.viewmodel

import androidx.lifecycle.ViewModel
import app.input.Caption

/**
 * Hands a screen's [caption] to the input screen it opens: it is stored in the opening screen's
 * back stack entry, where the input screen finds it again.
 */
class ViewModelWrapper(val caption: Caption) : ViewModel()
