/*
 * Turns epoch-millisecond times and durations into short display strings: clock time, date,
 * month-day, elapsed duration, and a relative label such as yesterday. Each formatter lives in a
 * ThreadLocal, and every format method reapplies its own pattern before formatting. As a result,
 * one thread's calls never see another thread's pattern, and the order of calls on a thread does
 * not matter. formatRelativeTime picks a bucket by comparing the time against midnights built from
 * startOfToday. It then hands off to the other format methods, and to getDayLabel for localized
 * words.
 */
package app.util2

import android.content.Context
import com.solranor.imgs.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

object DateFormatter {
    val localFormat: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            // 没有额外参数的日期格式
            return SimpleDateFormat("yyyy-MM-dd", Locale.US)
        }
    }

    /**
     * Formats in GMT, so a duration treated as an epoch offset reads as elapsed hours and minutes
     * with no local offset added.
     */
    val gmtFormat: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            return dateFormat
        }
    }

    fun formatDuration(duration: Long): String {
        val dateFormat = gmtFormat.get()!!
        // Hours are shown only from one hour up: 3,725,000 ms gives 01:02:05, while 125,000 ms
        // gives 02:05.
        dateFormat.applyPattern(if (duration / 3600000 >= 1) "HH:mm:ss" else "mm:ss")
        return dateFormat.format(duration)
    }

    fun formatRelativeTime(context: Context, time: Long, includeTime: Boolean): String {
        // Comparisons are strict, so a time exactly at a midnight falls into the older bucket, and
        // any future time counts as today. For example, a time one minute before today's midnight
        // fails this test, passes the yesterday test, and yields the yesterday label.
        val isTodayExclusive = (time - startOfToday().timeInMillis > 0)
        val relativeDay: RelativeDay =
            if (isTodayExclusive) RelativeDay.TODAY else {
                val yesterdayOfUTC = startOfToday()
                yesterdayOfUTC.add(Calendar.DAY_OF_YEAR, -1)
                val isYesterdayExclusive = (time - yesterdayOfUTC.timeInMillis > 0)
                if (isYesterdayExclusive) RelativeDay.YESTERDAY else {
                    val preYesterdayOfUTC = startOfToday()
                    preYesterdayOfUTC.add(Calendar.DAY_OF_YEAR, -2)
                    if (time - preYesterdayOfUTC.timeInMillis > 0) RelativeDay.DAY_BEFORE_YESTERDAY else {
                        val thisYearOfUTC = startOfToday()
                        // Moving to January 1 at midnight keeps the current year. Earlier times
                        // within this year get month-day, and anything older gets a full date.
                        thisYearOfUTC[Calendar.MONTH] = 0
                        thisYearOfUTC[Calendar.DAY_OF_MONTH] = 1
                        if (time - thisYearOfUTC.timeInMillis > 0) RelativeDay.DAY_IN_THIS_YEAR else RelativeDay.DAY_BEFORE_YEAR
                    }
                }
            }
        val timeString = when (relativeDay) {
            RelativeDay.TODAY -> formatClockTime(time)
            // Offsets -4 and -5 select the yesterday and day-before-yesterday strings in
            // getDayLabel.
            RelativeDay.YESTERDAY -> if (includeTime) getDayLabel(context, -4) + " " +
                                                       formatClockTime(time) else getDayLabel(context, -4)
            RelativeDay.DAY_BEFORE_YESTERDAY -> if (includeTime) getDayLabel(context, -5) + " " +
                                                                  formatClockTime(time) else getDayLabel(context, -5)
            RelativeDay.DAY_BEFORE_YEAR -> if (includeTime) formatDate(time) + " " +
                                                             formatClockTime(time) else formatDate(time)
            else -> if (includeTime) formatMonthDay(time) + " " +
                                      formatClockTime(time) else formatMonthDay(time)
        }
        return timeString
    }

    fun formatClockTime(time: Long): String {
        val dateFormat = localFormat.get()!!
        dateFormat.applyPattern("HH:mm")
        return dateFormat.format(time)
    }

    fun formatDate(time: Long): String {
        val dateFormat = localFormat.get()!!
        dateFormat.applyPattern("yyyy-MM-dd")
        return dateFormat.format(time)
    }

    fun formatMonthDay(time: Long): String {
        val dateFormat = localFormat.get()!!
        dateFormat.applyPattern("MM-dd")
        return dateFormat.format(time)
    }

    fun getDayLabel(context: Context, dayOffset: Int): String {
        return when (dayOffset) {
            -6 -> context.getString(R.string.humuus_today)
            -5 -> context.getString(R.string.humuus_before_yesterday)
            -4 -> context.getString(R.string.humuus_yesterday)
            else -> context.getString(R.string.humuus_today)
        }
    }

    /**
     * Returns midnight at the start of the current day in the default time zone. It builds a fresh
     * calendar on each call, so callers may shift it freely.
     */
    fun startOfToday(): Calendar {
        val calendar = GregorianCalendar()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    enum class RelativeDay {
        TODAY, YESTERDAY, DAY_BEFORE_YESTERDAY, DAY_BEFORE_YEAR, DAY_IN_THIS_YEAR
    }
}
