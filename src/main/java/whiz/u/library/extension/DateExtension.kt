/*
 * Converts dates between the services' UTC values and device time, and formats them for the screen
 * and for requests. Screen texts go through display, which swaps each year pattern for a quoted
 * Buddhist-era year when the app is in Thai. Day and month grouping relies on toExamDayDate, which
 * zeroes the time in the device zone, and differDay and toEventDetailDate compare days through it.
 * Most named formatters are a single shared pattern, so changing a constant changes every screen
 * that uses it.
 */
package whiz.u.library.extension

import android.content.Context
import android.text.format.DateUtils
import androidx.core.os.ConfigurationCompat
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import whiz.u.library.utility.isThaiLanguage

/*
 * Date helpers of the library. Dates from the services are UTC: a Date read by Gson with
 * "yyyy-MM-dd'T'HH:mm:ss" holds the UTC wall clock as if it were local time, and a String field
 * holds the ISO text; toLocalDate turns either into the real instant. Texts for the screen use the
 * app's language, with Buddhist-era years (+543) in Thai; texts for the services use Locale.US.
 */

private const val DAY_MONTH_YEAR = "d MMM yyyy"
/**
 * Twenty-four-hour time with zero padding, so 9:05 in the evening is "21:05".
 */
private const val TIME = "HH:mm"

/**
 * Formats for the screen; a pattern with a year gets the Thai year when the app is in Thai.
 */
internal fun Date.display(pattern: String, locale: Locale = Locale.getDefault()): String {
    val thaiYear = toCalendar().get(Calendar.YEAR) + 543
    // For 2021 the Thai year is 2564: a "yyyy" run becomes the literal '2564' and a "yy" run the
    // literal '64'. The quotes make SimpleDateFormat print them as text instead of formatting the
    // Gregorian year.
    val datePattern = if (pattern.contains('y') && isThaiLanguage()) pattern.replace(Regex("y+")) {
        "'" + (if (it.value.length == 2) (thaiYear % 100).toString().padStart(2, '0') else thaiYear.toString()) + "'"
    } else pattern
    // The locale still decides month and day names, so a Thai year can appear with English month
    // names when the caller passes an English locale.
    return SimpleDateFormat(datePattern, locale).format(this)
}

/**
 * Calendar.getInstance returns a new calendar each time, so callers can change its fields without
 * touching the Date.
 */
private fun Date.toCalendarInZone(timeZone: TimeZone = TimeZone.getDefault()): Calendar =
    Calendar.getInstance(timeZone).apply { time = this@toCalendarInZone }

fun Date.toCalendar(): Calendar = toCalendarInZone()

/**
 * The same moment 543 years later, for printing a Buddhist-era year with a Gregorian formatter.
 */
fun Date.toThaiYear(): Date = toCalendar().apply { add(Calendar.YEAR, 543) }.time

/**
 * Month of the year, 1 (January) to 12.
 */
fun Date.toMonthNumber(): Int = toCalendar().get(Calendar.MONTH) + 1

/**
 * Whole calendar days from [to] to [from] (positive when [from] is the later day), counting
 * midnights, not 24-hour spans: 23:00 and 01:00 of the next day are 1 day apart.
 */
fun differDay(from: Date, to: Date): Int {
    val fromDay = from.toExamDayDate().time
    val toDay = to.toExamDayDate().time
    // Rounded, so a daylight-saving hour does not cut a day short.
    return Math.round((fromDay - toDay) / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
}

// ---- UTC service values -------------------------------------------------------------------------

private val isoDateTime = Regex(
    "^(\\d{4})-(\\d{2})-(\\d{2})(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2}))?(?:\\.(\\d+))?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?$"
)

/**
 * Reads an ISO date-time from a service ("2021-01-31T08:15:00", with or without fractions of a
 * second, "Z" or an offset; a plain "2021-01-31" is midnight). Without a zone the text is UTC.
 * Returns null for blank or unreadable text.
 */
fun String?.toLocalDate(): Date? {
    // Trimming first lets a value with surrounding spaces match; any other extra text fails the
    // anchored pattern and gives null.
    val match = isoDateTime.find(this?.trim() ?: return null) ?: return null
    val (year, month, day, hour, minute, second, fraction, zone) = match.destructured
    val timeZone = when {
        // An offset without a colon is split into hours and minutes: "+0700" becomes GMT+07:00,
        // while "Z" or no zone means UTC.
        zone.isEmpty() || zone == "Z" -> TimeZone.getTimeZone("UTC")
        else -> TimeZone.getTimeZone("GMT" + if (zone.contains(':')) zone else zone.substring(0, 3) + ":" + zone.substring(3))
    }
    // The fraction keeps its first three digits as milliseconds: ".5" gives 500 ms and ".1234567"
    // gives 123 ms. "2021-01-31 08:15+07:00" comes out as 01:15 UTC.
    return Calendar.getInstance(timeZone).apply {
        // clear resets every field, so no part of the current time, milliseconds included,
        // survives into the result when the text omits it.
        clear()
        set(year.toInt(), month.toInt() - 1, day.toInt(),
            hour.ifEmpty { "0" }.toInt(), minute.ifEmpty { "0" }.toInt(), second.ifEmpty { "0" }.toInt())
        set(Calendar.MILLISECOND, fraction.padEnd(3, '0').take(3).ifEmpty { "0" }.toInt())
    }.time
}

/**
 * A Date read by Gson holds the service's UTC wall clock as local time; this moves it to the real
 * instant (adds the local offset), e.g. 08:00 read in Bangkok becomes 15:00.
 */
fun Date.toLocalDate(): Date {
    val calendar = toCalendar()
    // Both offsets are read at this date, so a date that falls in daylight-saving time is moved by
    // the summer offset.
    val offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
    return Date(time + offset)
}

/**
 * toLocalDate(value) is value.toLocalDate().
 */
@JvmName("toLocalDateOf")
fun toLocalDate(value: String?): Date? = value.toLocalDate()

/**
 * Null in gives null out; otherwise this makes the same shift as Date.toLocalDate.
 */
@JvmName("toLocalDateOf")
fun toLocalDate(date: Date?): Date? = date?.toLocalDate()

/**
 * This moment as a UTC service value, "2021-01-31T01:15:00Z".
 */
fun Date.toUTCDateString(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        // The zone is set on the formatter, so the text is the UTC reading of the instant whatever
        // the device zone; 08:15 in Bangkok is written as 01:15Z.
        timeZone = TimeZone.getTimeZone("UTC")
    }.format(this)

/**
 * The day of this moment as the services and the day caches name it, "2021-01-31".
 */
fun Date.toServiceDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(this)

/**
 * The advising date a new appointment session is created with, "2021-01-31".
 */
fun toAdvisingDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

// ---- Time of day -------------------------------------------------------------------------------

/**
 * "HH:mm", e.g. "14:05".
 */
fun Date.toTime(): String = SimpleDateFormat(TIME, Locale.getDefault()).format(this)

/**
 * "08:00 - 10:30"; only the start when there is no end.
 */
fun Date.toRangeTime(endDate: Date?): String =
    if (endDate == null) toTime() else "${toTime()} - ${endDate.toTime()}"

fun toEventDetailTime(fromDate: Date, toDate: Date?): String = fromDate.toRangeTime(toDate)

fun Date.toAttendanceClassTime(): String = toTime()

fun Date.toOnlineClassTime(): String = toTime()

fun Date?.toPaymentTime(): String = this?.toTime() ?: ""

// ---- Dates -------------------------------------------------------------------------------------

/**
 * Abbreviated day name for a day number, 1 Sunday to 7 Saturday ("Sun" ... "Sat" in English).
 * Another number gives "".
 */
fun Int.toAbbreviatedDayName(context: Context): String {
    // Uses the first locale of the context's configuration, and falls back to the JVM default when
    // the configuration has none.
    val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
    // shortWeekdays has an empty entry at index 0 and Sunday at index 1, so 1 to 7 index it
    // directly. The check below rejects 0, and negative numbers or numbers past 7 fall outside the
    // array.
    return DateFormatSymbols(locale).shortWeekdays.getOrNull(this)
        ?.takeIf { this >= Calendar.SUNDAY }
        ?: ""
}

/**
 * Full day name, "Tuesday".
 */
fun Date.toDayFullName(): String = display("EEEE")

/**
 * The date in the today header, "31 January 2021".
 */
fun Date.toTodayDateFormat(): String = display("d MMMM yyyy")

/**
 * "31 Jan 2021".
 */
fun Date.toTodayAbbreviatedDateFormat(): String = display(DAY_MONTH_YEAR)

fun Date.toSingleDate(): String = display(DAY_MONTH_YEAR)

fun Date.toAnnouncementDate(): String = display(DAY_MONTH_YEAR)

fun Date.toAppointmentDateFormat(): String = display(DAY_MONTH_YEAR)

fun Date.toAttendanceClassDate(): String = display(DAY_MONTH_YEAR)

fun Date.toBorrowingDate(): String = display(DAY_MONTH_YEAR)

fun Date?.toPaymentDateFormat(): String = this?.display(DAY_MONTH_YEAR) ?: ""

/**
 * "Sun, 31 Jan 2021".
 */
fun Date.toOnlineClassDate(): String = display("EEE, $DAY_MONTH_YEAR")

/**
 * Day and month for the day titles of the week schedule, "31/1".
 */
fun Date.toShortDate(): String = display("d/M")

/**
 * A range within one month, "12 - 15 Jan 2021"; only the start date without an end.
 */
fun Date.toAbbreviatedRangeDate(endDate: Date?): String {
    // Only the start's day is shown, so the caller must make sure both dates share the month and
    // year, as toEventDetailDate does.
    if (endDate == null) return toTodayAbbreviatedDateFormat()
    return "${display("d")} - ${endDate.display(DAY_MONTH_YEAR)}"
}

/**
 * A range across months, "28 Jan - 2 Feb 2021", with both years when they differ.
 */
fun Date.toAbbreviatedRangeCrossDateFormat(endDate: Date?): String {
    if (endDate == null) return toTodayAbbreviatedDateFormat()
    // The years are compared in the device zone. With the same year the start drops its year, "28
    // Jan - 2 Feb 2021"; otherwise both years appear, "28 Dec 2020 - 2 Jan 2021".
    val sameYear = toCalendar().get(Calendar.YEAR) == endDate.toCalendar().get(Calendar.YEAR)
    val start = if (sameYear) display("d MMM") else display(DAY_MONTH_YEAR)
    return "$start - ${endDate.display(DAY_MONTH_YEAR)}"
}

/**
 * The date of an event card from its service values: one date for a one-day event, otherwise the
 * range (see toAbbreviatedRangeDate / toAbbreviatedRangeCrossDateFormat). "" when the start cannot
 * be read.
 */
fun toEventDetailDate(fromDate: String?, toDate: String?): String =
    toEventDetailDate(fromDate.toLocalDate(), toDate.toLocalDate())

@JvmName("toEventDetailDateOf")
fun toEventDetailDate(fromDate: Date?, toDate: Date?): String {
    val start = fromDate ?: return ""
    // Comparing the two midnights makes a start and an end on the same local day, at any hours, a
    // one-day event.
    if (toDate == null || start.toExamDayDate() == toDate.toExamDayDate()) {
        return start.toTodayAbbreviatedDateFormat()
    }
    val startCalendar = start.toCalendar()
    val endCalendar = toDate.toCalendar()
    // The same month and year give "12 - 15 Jan 2021", while 28 Jan to 2 Feb goes to the
    // cross-month form.
    return if (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
        && startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
    ) start.toAbbreviatedRangeDate(toDate)
    else start.toAbbreviatedRangeCrossDateFormat(toDate)
}

/**
 * The start or end date label of the event form, "Sun, 31 Jan 2021".
 */
fun Date.toEventCreateFormat(): String = display("EEE, $DAY_MONTH_YEAR")

@JvmName("toEventCreateFormatOf")
fun toEventCreateFormat(date: Date): String = date.toEventCreateFormat()

/**
 * The sale end date of a ticket type in the ticket form, "31 Jan 2021".
 */
fun Date.toEventCreateTicketFormat(): String = display(DAY_MONTH_YEAR)

/**
 * Date and time, "31 Jan 2021 14:05".
 */
fun Date.toRegQDateFormat(): String = display("$DAY_MONTH_YEAR $TIME")

fun Date.toRepresentDate(): String = display("$DAY_MONTH_YEAR $TIME")

fun Date.toTuitionHistoryDateTime(): String = display("$DAY_MONTH_YEAR $TIME")

/**
 * Day title above the notifications of one day, "31 January 2021".
 */
fun Date.toNotificationTitleTime(): String = display("d MMMM yyyy")

/**
 * When a post or log was written: relative ("5 minutes ago", "2 days ago") within a week,
 * otherwise the date and time.
 */
fun Date.toPostTime(context: Context): String {
    // Elapsed time is measured against the device clock; a time in the future makes it negative,
    // so it fails both ranges and gets the absolute date.
    val now = System.currentTimeMillis()
    val elapsed = now - time
    return when {
        // Under a minute the span is given in seconds; up to a week, DateUtils picks minutes,
        // hours or days.
        elapsed in 0 until DateUtils.MINUTE_IN_MILLIS ->
            DateUtils.getRelativeTimeSpanString(time, now, DateUtils.SECOND_IN_MILLIS).toString()
        elapsed in 0 until DateUtils.WEEK_IN_MILLIS ->
            DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
        else -> {
            // Only the absolute form takes the context's locale; the relative texts come from
            // DateUtils and do not use it.
            val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
            display("$DAY_MONTH_YEAR $TIME", locale)
        }
    }
}

// ---- Examination dates -------------------------------------------------------------------------

/**
 * The day of this moment at 00:00, the key exam details are grouped by day with.
 */
fun Date.toExamDayDate(): Date = toCalendar().apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

/**
 * The first day of this month at 00:00, the key exam details are grouped by month with.
 */
fun Date.toExamMonthYearDate(): Date = toExamDayDate().toCalendar().apply {
    set(Calendar.DAY_OF_MONTH, 1)
}.time

/**
 * "January 2021", the title of a month of exams.
 */
fun Date.toExamMonthYear(): String = display("MMMM yyyy")

/**
 * "Sun 31 Jan 2021", the title of a day of exams.
 */
fun Date.toExamDetailHeaderDateFormat(): String = display("EEE $DAY_MONTH_YEAR")
