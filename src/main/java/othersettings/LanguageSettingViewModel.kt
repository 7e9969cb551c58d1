package othersettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ui.ItemListSource
import app.listeners.HumuusUtils
import app.util2.Variant
import com.solranor.imgs.R

/**
 * The three interface languages; the stored "language" setting (a Variant's order) marks the
 * selected one. A click is handled by ClickDispatcher, which edits languageItems.
 */
class LanguageSettingViewModel : ViewModel(), ItemListSource<Any> {
    @JvmField
    val languageItems: MutableList<LanguageItem> = HumuusUtils.getIntSetting("language", 0).let { order ->
        mutableListOf(
            LanguageItem(R.string.humuus_language_mongolian, order == 0, Variant.FirstVariant),
            LanguageItem(R.string.humuus_language_chinese, order == 1, Variant.SecondVariant),
            LanguageItem(R.string.humuus_language_english, order == 2, Variant.ThirdVariant)
        )
    }

    @JvmField
    val languageItemsData = MutableLiveData<List<Any>>(ArrayList(languageItems))

    override fun getItems(): LiveData<List<Any>> = languageItemsData
}
