// Stand-in for the wheel date-picker library that the code names (packages builder, listener,
// pickerview), which no registry serves (named in README.md). It shows the platform's date picker.
package pickerview

import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import java.util.Calendar

/** A date picker bounded and preset by [params]; a confirmed date goes to params.config. */
class TimePickerDialog(val params: PickerParams) {
    private var dialog: DatePickerDialog? = null

    fun show() {
        val start = params.selectedDate ?: Calendar.getInstance()
        dialog = DatePickerDialog(
            params.context,
            { _, _, _, _ -> returnData() },
            start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)
        ).apply {
            setCancelable(params.isCancelable)
            params.startDate?.let { datePicker.minDate = it.timeInMillis }
            params.endDate?.let { datePicker.maxDate = it.timeInMillis }
            if (params.backgroundColor != 0) window?.setBackgroundDrawable(ColorDrawable(params.backgroundColor))
            show()
        }
    }

    /** Hands the date now chosen to params.config, in the time zone of the preset date. */
    fun returnData() {
        val picker = dialog?.datePicker ?: return
        val calendar = (params.selectedDate?.clone() as? Calendar) ?: Calendar.getInstance()
        calendar.set(picker.year, picker.month, picker.dayOfMonth)
        params.config.onTimeSelect(calendar.time, picker)
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
