package drawer

import androidx.fragment.app.Fragment
import app.util2.setLightStatusBar

/**
 * Posted when the personal page's drawer has opened: the status bar takes dark icons over the
 * drawer, or light ones when the app shows in dark mode.
 */
class DrawerOpenedTask(private val fragment: Fragment, private val isDarkMode: Boolean) : Runnable {
    override fun run() {
        fragment.activity?.window?.decorView?.setLightStatusBar(!isDarkMode)
    }
}
