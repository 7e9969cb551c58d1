/*
 * Declares an empty ViewModel that holds no state and adds no methods.
 */
package app.base.ui

import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel()
