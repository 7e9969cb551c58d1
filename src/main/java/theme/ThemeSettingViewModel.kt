package theme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ui.ItemListSource
import app.listeners.HumuusUtils
import app.util2.Status

/**
 * The theme setting's rows, the stored one selected: setting "theme" 1 is light, 2 dark, anything
 * else follows the system. ClickDispatcher swaps the selection and saves the choice.
 */
class ThemeSettingViewModel : ViewModel(), ItemListSource<Any> {
    @JvmField
    val themeItems: MutableList<ThemeItem> = HumuusUtils.getIntSetting("theme", 0).let { stored ->
        listOf(Status.Failed, Status.Ready, Status.Paused).mapIndexed { index, status ->
            val selected = when (status) {
                Status.Ready -> stored == 1
                Status.Paused -> stored == 2
                else -> stored != 1 && stored != 2
            }
            ThemeItem(index, selected, status)
        }.toMutableList()
    }

    @JvmField
    val themeItemsData = MutableLiveData<List<ThemeItem>>(ArrayList(themeItems))

    @Suppress("UNCHECKED_CAST")
    override fun getItems(): LiveData<List<Any>> = themeItemsData as LiveData<List<Any>>
}
