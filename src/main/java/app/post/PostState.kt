/*
 * A singleton holds one shared loading flag that starts as true.
 */
package app.post

import androidx.lifecycle.MutableLiveData

internal object PostState {

    internal var loading = MutableLiveData(true)
}
