/*
 * Holds a birthday picked in a GMT+8 calendar and sends it as a zero-padded year-month-day string
 * to pushToServer under the key "birthday". The companion supplies the shared GMT+8 calendar,
 * bounds 80 and 12 years before it, and the formatter. submit is ignored while a send is pending.
 */
package app.account2

import androidx.lifecycle.viewModelScope
import app.util2.Logger2
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditorViewModel(sessionID : String) : BaseSaveSignUpMessageViewModel(sessionID) {
    private val logger2 = Logger2("InputBirthdayViewModel")

    var birthday : Calendar//dateForGMT8

    init {
        // Cloned so the shared gmt8Calendar is not changed; month 0 is January, so the start value
        // is 1 January 2000.
        birthday = (gmt8Calendar.clone() as Calendar).apply {
            set(2000, 0, 1)
        }
        loadingState.value = true
    }

    override fun submit() {
        // While submittingState is true a send is pending, so repeated calls return until it is
        // reset below.
        val v = (submittingState.value == true)
        if (v) return
        submittingState.value = true
        viewModelScope.launch {
            delay(500)
            val birthdayStr = BirthdayFormatter.format(birthday)
            pushToServer("birthday", birthdayStr)
            delay(10)
            submittingState.value = false
        }
    }

    companion object BirthdayFormatter {
        /**
         * Read once when the companion initializes, so both bounds stay fixed relative to that
         * moment.
         */
        val gmt8Calendar : Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
        val minBirthdayCalendar = ((gmt8Calendar.clone()) as Calendar).apply { set(Calendar.YEAR, gmt8Calendar.get(Calendar.YEAR)-80)}
        val maxBirthdayCalendar = ((gmt8Calendar.clone()) as Calendar).apply { set(Calendar.YEAR, gmt8Calendar.get(Calendar.YEAR)-12)}
        /**
         * The month is zero-based, so it gets one added, then it and the day are padded to two
         * digits: 5 January 2000 gives "2000-01-05".
         */
        fun format(calendar : Calendar) : String = "${calendar.get(Calendar.YEAR)}" + '-' + calendar.get(Calendar.MONTH).plus(1).let { m -> if (m < 10) "0$m" else "$m" } + '-' + calendar.get(Calendar.DAY_OF_MONTH).let{ d -> if (d<10) "0$d" else "$d"}
    }

}
