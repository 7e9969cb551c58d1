package app.ui.immersive

import androidx.fragment.app.Fragment

/**
 * Posted after a screen changes its system-UI flags: once the bars have moved, the screen's view
 * asks for its window insets again, so its insets handling sees the new ones.
 */
class ImmersiveRunnable(private val fragment: Fragment) : Runnable {
    override fun run() {
        fragment.view?.requestApplyInsets()
    }
}
