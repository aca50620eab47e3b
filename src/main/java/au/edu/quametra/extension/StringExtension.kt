/*
 * Converts and checks strings from the service and the UI. Service timestamps parse through the
 * shared `defaultServiceDateFormat`, and semester strings get their year localized. "HH:mm"
 * strings pass through `toTime`, which sets them on today's date, so `toClassTime` and
 * `toAppointmentTime` can reformat them. The rest are substring checks for links and phone
 * numbers, plus colour parsing with a fallback.
 */
package au.edu.quametra.extension

import android.graphics.Color
import au.edu.quametra.util.isThaiLanguage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

val defaultDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
val defaultServiceDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

/**
 * `SimpleDateFormat.parse` throws `ParseException` when the start of the string doesn't match the
 * pattern. Text after a match is ignored. The time is read in the device's default time zone.
 */
fun String.toServiceDate(): Date? {
    return defaultServiceDateFormat.parse(this)
}

/**
 * Returns "" for null, blank or anything that doesn't split into exactly two parts. For example,
 * "2/2023" gives "2/2566" in Thai and "2/2023" otherwise. A non-numeric year throws
 * `NumberFormatException`.
 */
fun String?.toLocalizedSemester(): String {
    var semester = ""
    if (!this.isNullOrBlank()) {
        val semesterAndYear = this.split("/")
        if (semesterAndYear.any() && semesterAndYear.size == 2) {
            val year = semesterAndYear[1].toLocalizedYear()
            semester = ("${semesterAndYear[0]}/$year")
        }
    }
    return semester
}

// Thai years are shown in the Buddhist Era, 543 years ahead
fun String.toLocalizedYear(): String {
    // The `toInt` round trip also drops leading zeros, so "02023" becomes "2023".
    return if (isThaiLanguage()) {
        (this.toInt() + 543).toString()
    } else this.toInt().toString()
}

/**
 * Needs at least "H:m". A missing minute part throws `IndexOutOfBoundsException`, and parts after
 * the second are ignored. For example, "9:5" becomes 09:05:00.000 today.
 */
fun String.toTime(): Date {
    val hourMinute = this.split(":")
    val calendar: Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hourMinute[0].toInt())
        set(Calendar.MINUTE, hourMinute[1].toInt())
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar.time
}

/**
 * Mainly normalizes the format: "9:5" becomes "09:05". Calendar is lenient by default, so "25:00"
 * rolls over and comes out as "01:00".
 */
fun String.toClassTime(): String {
    return if (isBlank()) {
        ""
    } else {
        val date = this.toTime()
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        sdf.format(date)
    }
}

fun String.toAppointmentTime(): String {
    return if (isBlank()) {
        ""
    } else {
        val date = this.toTime()
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        sdf.format(date)
    }
}

/**
 * Consecutive separators leave empty entries, so "ann  lee" gives ["ANN", "", "LEE"].
 */
fun String.toSplitName(separator: String = " "): List<String> {
    return toUpperCase().split(separator)
}

fun String.isLocalPath() = contains("file://")

/**
 * Case-insensitive match anywhere in the string, so any text containing "http" or "www" counts.
 */
fun String.isUrl(): Boolean {
    return this.contains("http", true) ||
        this.contains("https", true) ||
        this.contains("www", true)
}

fun String.isFacebookLink() = contains("fb://", true)

/**
 * Case-sensitive, unlike `isFacebookLink`.
 */
fun String.isGooglePlayLink() = contains("https://play.google.com")

/**
 * Only hyphens are removed. Spaces and other characters stay.
 */
fun String.toServicePhoneNumber(): String {
    return this.replace("-", "")
}

/**
 * Only the length and the leading zero are checked, not whether the rest are digits. "0812345678"
 * passes.
 */
fun String.isValidPhoneNumber(): Boolean {
    return (this.length == 10 && this.startsWith("0"))
}

/**
 * Invalid or unsupported colour strings throw inside `parseColor`. The throw is caught and `color`
 * (black by default) is returned.
 */
fun String.toColor(color: Int = Color.BLACK): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        color
    }
}

fun String.toFirstCharacter(): String {
    return if (isBlank()) {
        ""
    } else {
        // Returns the first non-whitespace character, so "  anna" gives "a".
        trimStart().firstOrNull()?.toString() ?: ""
    }
}
