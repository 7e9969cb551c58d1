// Stand-in for the wheel date-picker library that the code names (packages builder, listener,
// pickerview), which no registry serves (named in README.md).
package pickerview

import android.content.Context
import androidx.appcompat.widget.Toolbar
import listener.PickerConfig
import java.util.Calendar

/**
 * What a [TimePickerDialog] shows: its bounds, the date it starts at, and where the choice goes.
 * minDate, maxDate and date are other names of startDate, endDate and selectedDate.
 */
class PickerParams(val context: Context, val config: PickerConfig) {
    var backgroundColor: Int = 0
    var layoutRes: Int = 0
    var listener: Toolbar.OnMenuItemClickListener? = null
    var isCancelable: Boolean = true
    var isCyclic: Boolean = false
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var selectedDate: Calendar? = null
    var minDate: Calendar? by this::startDate
    var maxDate: Calendar? by this::endDate
    var date: Calendar? by this::selectedDate
}
