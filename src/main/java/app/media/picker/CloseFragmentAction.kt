/*
 * Pops the host fragment's navigation back stack when invoked, ignoring the Unit argument.
 */
package app.media.picker

import app.util2.findNavController2
import com.solranor.media.MediaProviderFragment

class CloseFragmentAction(private val fragment: MediaProviderFragment) : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        fragment.findNavController2().popBackStack()
    }
}
