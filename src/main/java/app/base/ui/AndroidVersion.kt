/*
 * Evaluates the SDK check once, when the object is first initialized.
 */
package app.base.ui

import android.os.Build

/**
 * 集中管理版本号
 */
object AndroidVersion {

    val isBelowAndroid11: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.R

}
