package othersettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ui.ItemListSource
import app.listeners.HumuusUtils
import app.util2.Status
import com.solranor.imgs.R

/**
 * Light, dark or the system's choice; the stored "theme" setting (1 light, 2 dark, else follow
 * the system) marks the selected row. A click is handled by ClickDispatcher.
 */
class ThemeSettingViewModel : ViewModel(), ItemListSource<Any> {
    @JvmField
    val themeItems: MutableList<ThemeItem> = HumuusUtils.getIntSetting("theme", 0).let { code ->
        mutableListOf(
            ThemeItem(R.string.humuus_theme_follow_system, code != 1 && code != 2, Status.Failed),
            ThemeItem(R.string.humuus_theme_light, code == 1, Status.Ready),
            ThemeItem(R.string.humuus_theme_dark, code == 2, Status.Paused)
        )
    }

    @JvmField
    val themeItemsData = MutableLiveData<List<Any>>(ArrayList(themeItems))

    override fun getItems(): LiveData<List<Any>> = themeItemsData
}
