/*
 * Callback that ignores its Unit argument and navigates the main nav controller to
 * humuusGlobal2PersonalSettingAction.
 */
package com.solranor.humuus.account

import app.util2.getMainNavController
import com.solranor.imgs.R

object PersonalSettingNavigator : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        getMainNavController().navigate(R.id.humuusGlobal2PersonalSettingAction)
    }
}
