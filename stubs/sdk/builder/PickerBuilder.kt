// Stand-in for the wheel date-picker library that the code names (packages builder, listener,
// pickerview), which no registry serves (named in README.md).
package builder

import android.content.Context
import listener.PickerConfig
import pickerview.PickerParams
import pickerview.TimePickerDialog

/** Collects a date picker's settings; builder and options are other names of params. */
open class PickerBuilder(context: Context, config: PickerConfig) {
    val params = PickerParams(context, config)
    val builder: PickerParams get() = params
    val options: PickerParams get() = params

    open fun buildPicker(): TimePickerDialog = TimePickerDialog(params)
}
