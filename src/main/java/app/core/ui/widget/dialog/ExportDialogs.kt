package app.core.ui.widget.dialog

import androidx.fragment.app.FragmentManager
import com.solranor.humuus.ui.dialog.LoadingDialog

/** The dialogs of the editors' export. */
object ExportDialogs {
    /** The loading dialog while an export runs. */
    fun toggleLoading(show: Boolean?, fragmentManager: FragmentManager) = LoadingDialog.toggle(show, fragmentManager)
}
