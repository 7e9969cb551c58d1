/*
 * A PermissionViewModel that holds optional dialog factories and result and dismiss callbacks;
 * every field starts null, and either factory type may itself return a null Dialog.
 */
package com.solranor.humuus.componet

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.DialogFragment
import app.base.ui.PermissionViewModel

typealias DynamicDialogFactory = (Context, DialogShower) -> Dialog?

typealias DynamicGlobalDialogFactory = (Context, GlobalDialogShower) -> Dialog?

class GlobalDialogConfig : PermissionViewModel() {

    var dialogFactory: DynamicDialogFactory? = null

    var globalDialogFactory: DynamicGlobalDialogFactory? = null

    var resultListener: ((Int, DialogFragment) -> Unit)? = null

    var dismissListener: ((Int) -> Unit)? = null
}
