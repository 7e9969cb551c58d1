// Stand-in for the wheel date-picker library that the code names (packages builder, listener,
// pickerview), which no registry serves (named in README.md).
package listener

import android.view.View
import java.util.Date

/** Receives the date that a [pickerview.TimePickerDialog] hands back when the choice is confirmed. */
interface PickerConfig {
    fun onTimeSelect(date: Date, v: View?)
}
