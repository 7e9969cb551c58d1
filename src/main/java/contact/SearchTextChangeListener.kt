package contact

import com.solranor.humuus.contact.BaseSearchContractFragment
import com.solranor.widgets.VerticalTextView

/**
 * Searches again with each change of the search field's text.
 */
class SearchTextChangeListener(private val fragment: BaseSearchContractFragment) :
    VerticalTextView.TextChangeListener {

    override fun onTextChange(text: String) {
        fragment.getViewModel().search(text)
    }
}
