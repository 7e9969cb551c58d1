/*
 * Shows a ListDialog built from (icon, string resource) pairs. The pairs are stored as KeyValue
 * items under "items" in the arguments, so they are still present when the framework recreates the
 * fragment through the no-argument constructor. A click reports the clicked value and this
 * fragment's tag to the parent fragment.
 */
package com.solranor.humuus.componet

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.util2.Logger2

class ListDialogFragment : DialogFragment {
    init {
        Logger2("ListDialogFragment")
    }

    constructor() : super()
    constructor(vararg pairs: Pair<Int, Int>) : super() {
        val args = arguments ?: Bundle()
        args.putParcelableArrayList(
            "items",
            pairs.map { KeyValue(it.first, it.second) }.toCollection(ArrayList())
        )
        arguments = args
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ListDialog(requireContext())
        dialog.run {
            arguments?.getParcelableArrayList<KeyValue>("items")?.forEach {
                val icon = it.key
                val text = requireContext().getString(it.value)
                // An icon id that is already listed is skipped, so when pairs share an icon only
                // the first one appears.
                if (menuAdapter!!.items.count { item -> item.iconId == icon } == 0) {
                    menuAdapter!!.items.add(
                        ListDialog.ListDialogItem().also { item ->
                            item.iconId = icon
                            item.text = text
                            item.textColor = 0
                        }
                    )
                    menuAdapter!!.notifyDataSetChanged()
                }
            }
            // If the parent is not an IndexTagListener, the click does nothing and the dialog
            // stays open. requireParentFragment throws when the fragment has no parent fragment.
            onItemClick = { which ->
                (
                    requireParentFragment() as? IndexTagListener
                    )?.let {
                    this@ListDialogFragment.dismiss()
                    it.onPageTagged(which, tag)
                }
            }
        }
        return dialog
    }
}
