package settings

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.setting.security.SecuritySettingFragment

/**
 * Rebinds the security settings rows when a value they show changes: kind 0 the phone number row,
 * kind 1 the email row, kind 2 (the loading state) every row, since loading disables them.
 */
class SettingsObserver(
    private val fragment: SecuritySettingFragment,
    private val adapter: RecyclerView.Adapter<*>,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (fragment.view == null) return
        when (kind) {
            0 -> adapter.notifyItemChanged(0)
            1 -> adapter.notifyItemChanged(1)
            else -> adapter.notifyDataSetChanged()
        }
    }
}
