/*
 * Serves a fixed two-row list through getItems and turns a row click into a navigation signal.
 * onItemClick compares the clicked row's titleRes with the two title strings and posts a new
 * SingleEvent on languageEvent or themeEvent, which the screen observes.
 */
package preferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ui.ItemListSource
import app.base.ui.SingleEvent
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import com.solranor.imgs.R

/** The "other settings" screen: a language row and a theme row, each opening its own screen. */
class KeyPopup : ViewModel(), ItemListSource<Any>, ItemListener {
    private val items = MutableLiveData<List<Any>>(
        listOf(
            BaseHolderItem(titleRes = R.string.humuus_language, arrow = true, clickable = true),
            BaseHolderItem(titleRes = R.string.humuus_theme, arrow = true, clickable = true)
        )
    )

    val languageEvent = MutableLiveData<SingleEvent<Unit>>()
    val themeEvent = MutableLiveData<SingleEvent<Unit>>()

    override fun getItems(): LiveData<List<Any>> = items

    override fun onItemClick(item: BaseHolderItem) {
        // A row whose title matches neither string posts nothing.
        when (item.titleRes) {
            R.string.humuus_language -> languageEvent.value = SingleEvent(Unit)
            R.string.humuus_theme -> themeEvent.value = SingleEvent(Unit)
        }
    }

    /**
     * Neither row has a switch, so toggles are ignored.
     */
    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {}
}
