package settings

import android.content.DialogInterface

/** A dialog button that only closes its dialog. */
object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
