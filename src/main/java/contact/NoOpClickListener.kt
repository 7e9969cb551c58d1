package contact

import android.content.DialogInterface

/**
 * A dialog button that only closes the dialog, which the dialog does by itself.
 */
object NoOpClickListener : DialogInterface.OnClickListener {

    val instance: NoOpClickListener
        get() = this

    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
