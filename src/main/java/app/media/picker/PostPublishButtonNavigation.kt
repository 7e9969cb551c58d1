/*
 * When invoked, navigates from the host fragment along humuus2PostPublishAction, the same action
 * PostPublishNavigation uses.
 */
package app.media.picker

import app.util2.findNavController2
import com.solranor.imgs.R
import com.solranor.media.MediaProviderFragment

class PostPublishButtonNavigation(private val fragment: MediaProviderFragment) : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        fragment.findNavController2()
            .navigate(R.id.humuus2PostPublishAction)
    }
}
