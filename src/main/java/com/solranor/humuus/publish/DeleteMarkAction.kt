/*
 * Stores the tapped mark as the fragment's selected tag, then opens a one-entry list dialog that
 * uses the delete string for both values.
 */
package com.solranor.humuus.publish

import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.imgs.R

import app.model.MarkBo

class DeleteMarkAction(private val fragment: AddMarkFragment) : Function1<MarkBo, Unit> {

    override fun invoke(deleteMark: MarkBo) {
        // Set before the dialog is shown, so the mark is already stored when the menu appears.
        fragment.selectedTag = deleteMark
        ListDialogFragment(*arrayOf(
            R.string.humuus_delete to R.string.humuus_delete
        )).show(fragment.childFragmentManager, "menu")
    }
}
