package contact

import com.solranor.humuus.report.ReportDetailFragment
import com.solranor.widgets.VerticalTextView

/**
 * Keeps the report's note equal to the text typed on the report page.
 */
class InputTextChangeListener(private val fragment: ReportDetailFragment) :
    VerticalTextView.TextChangeListener {

    override fun onTextChange(text: String) {
        fragment.viewModel.reportNote = text
    }
}
