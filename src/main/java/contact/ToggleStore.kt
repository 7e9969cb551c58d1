/*
 * Contract exposing enabled and visible flags as LiveData, each with its own setter.
 */
package contact

import androidx.lifecycle.LiveData

interface ToggleStore {

    val enabled: LiveData<Boolean>

    fun setEnabled(enable: Boolean)

    val visible: LiveData<Boolean>

    fun setVisible(visible: Boolean)
}
