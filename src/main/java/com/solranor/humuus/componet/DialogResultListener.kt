/*
 * Single-method callback with the same (Int, DialogFragment) shape as withPositiveListener's
 * lambda.
 */
package com.solranor.humuus.componet

import androidx.fragment.app.DialogFragment

interface DialogResultListener {
    fun onResult(which: Int, dialog: DialogFragment)
}
