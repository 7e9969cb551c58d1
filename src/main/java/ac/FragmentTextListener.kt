package ac

import com.solranor.humuus.topic.BaseTopicSearchFragment
import com.solranor.widgets.VerticalTextView

/**
 * Starts a topic search every time the keyword text of a topic search screen changes.
 */
class FragmentTextListener(private val fragment: BaseTopicSearchFragment) : VerticalTextView.TextChangeListener {

    override fun onTextChange(text: String) {
        fragment.viewModel.search(text)
    }
}
