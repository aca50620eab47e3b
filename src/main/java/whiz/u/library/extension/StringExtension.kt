/*
 * Turns raw service strings into display text and checks them: semesters and years, clock times,
 * masked account numbers, dashed phone numbers, initials, course code prefixes, empty
 * placeholders, URLs and link types. Several helpers chain: toLocalizedSemester calls
 * toLocalizedYear, toClassTime and toTimelineTime go through toTime, toPhoneNumber first checks
 * isPhoneNumber, and getFirstConsonant falls back to toFirstCharacter outside Thai. The year and
 * consonant helpers depend on isThaiLanguage(), and toServiceDate parses with the shared
 * defaultServiceDateFormat.
 */
package whiz.u.library.extension

import android.util.Patterns
import whiz.u.library.USparkUI
import whiz.u.library.utility.isThaiLanguage
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * The pattern has no zone or fraction part, so values parse in the device's default time zone.
 */
val defaultServiceDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

fun String?.toLocalizedSemester(): String {
    return if (this.isNullOrBlank()) {
        ""
    } else {
        // Only input with exactly one slash, such as "2/2023", is accepted; it yields "2/2566"
        // when Thai is active, and any other shape yields "".
        val semester = this.split("/")
        if (semester.any() && semester.size == 2) {
            "${semester[0]}/${semester[1].toLocalizedYear()}"
        } else {
            ""
        }
    }
}

fun String.toLocalizedYear(): String {
    // Throws NumberFormatException when the text is not a whole number; in Thai the year moves to
    // the Buddhist era, so 2023 becomes 2566.
    val year = this.toInt()
    val isThaiLanguage = isThaiLanguage()
    return if (isThaiLanguage) "${year + 543}"
    else "$year"
}

fun String.toSplitName(separator: String = " "): List<String> {
    // The whole string is upper-cased first, so "ab cd" gives ["AB", "CD"].
    return this.toUpperCase().split(separator)
}

fun String?.isNullOrBlankOrDefaultText(): Boolean {
    return this.isNullOrBlank()
            || this == USparkUI.defaultEmptyValueTh
            || this == USparkUI.defaultEmptyValueEn
            || this == USparkUI.defaultEmptyValueCn
}

fun String.toTime(): Date {
    // Needs at least "H:m"; a missing minute part throws IndexOutOfBoundsException. The date part
    // stays today's, because the calendar starts from now.
    val splitTime = this.split(":") //12:30
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, splitTime[0].toInt())
    calendar.set(Calendar.MINUTE, splitTime[1].toInt())
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    return calendar.time
}

fun String.toClassTime(): String {
    return if (this.isBlank()) ""
    else {
        this.toTime().let {
            // Reformats through toTime, so "9:5" comes back as "09:05".
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(it)
        }
    }
}

fun String.toTimelineTime(): String {
    return if (this.isBlank()) ""
    else {
        // Same conversion as toClassTime, for example "9:5" becomes "09:05".
        this.toTime().let {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(it)
        }
    }
}

fun String.getFirstConsonant(): String {
    return if (isThaiLanguage()) {
        for (element in this) {
            // Leading vowels fall outside the range and are skipped, so "เก" returns "ก"; if no
            // character matches, the result is "".
            val pattern = Pattern.compile("[ก-ฮ]")
            val matcher = pattern.matcher(element.toString())
            if (matcher.matches()) {
                return element.toString()
            }
        }
        ""
    } else {
        this.toFirstCharacter()
    }
}

fun String.isDefaultValueContained(): Boolean {
    val defaultValues = listOf(
        USparkUI.defaultEmptyValueTh,
        USparkUI.defaultEmptyValueEn,
        USparkUI.defaultEmptyValueCn
    )
    return defaultValues.contains(this)
}

@Throws(ParseException::class)
fun String.toServiceDate(): Date? {
    // Throws ParseException when the text does not start with the pattern; trailing text after a
    // match is ignored.
    return defaultServiceDateFormat.parse(this)
}

fun String.toFirstCharacter(): String {
    return if (this.isBlank()) ""
    else {
        // Leading whitespace is skipped, so "  ab" gives "a".
        trimStart().firstOrNull()?.toString() ?: ""
    }
}

fun String.toAccountNumber(): String {
    val accountNumber = StringBuilder(this)

    if (accountNumber.length == 10) {
        // Mask the first three digits and the last one
        for (index in accountNumber.indices) {
            // "1234567890" becomes "XXX456789X", and the inserts below give "XXX-4-56789-X". Any
            // other length is returned unchanged.
            if ((index in 0..2) or (index == accountNumber.length - 1)) {
                accountNumber.replace(
                    index,
                    index + 1,
                    "X"
                )
            }
        }

        accountNumber.insert(3, "-")
        accountNumber.insert(5, "-")
        // Runs on the string already lengthened by two dashes, so the dash lands just before the
        // final masked digit.
        accountNumber.insert(accountNumber.length - 1, "-")
    }

    return accountNumber.toString()
}

fun String.toAppointmentTime() =
    if (this.isBlank()) ""
    else {
        // Drops the last three characters, so "08:30:00" becomes "08:30"; a string shorter than
        // three characters throws.
        this.substring(0, this.length - 3)
    }

fun String.isUrlValid(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}

fun String.isFacebookLink(): Boolean {
    // Case-insensitive, unlike isGooglePlayLink, which matches case exactly.
    return this.contains("fb://", true)
}

fun String.isGooglePlayLink(): Boolean {
    return this.contains("https://play.google.com")
}

fun String.isPhoneNumber(): Boolean {
    if (this.firstOrNull() != '0') return false
    // A nine-digit number counts only if it starts with 02. Other lengths pass if all characters
    // are digits. An empty string returns false.
    if (this.length == 9 && this.take(2) != "02") return false

    // Each character is checked on its own against a single digit.
    val pattern = Pattern.compile("[0-9]")
    for (element in this) {
        if (!pattern.matcher(element.toString()).matches()) return false
    }
    return true
}

fun String.isLineId() = this.firstOrNull() == '@'

fun String.toPhoneNumber(): String {
    val phoneNumber = StringBuilder(this)
    if (!this.isPhoneNumber()) return phoneNumber.toString()

    // "0812345678" becomes "081-234-5678" and "021234567" becomes "02-123-4567"; only longer
    // numbers get a third dash.
    if (phoneNumber.take(2) != "02") {
        phoneNumber.insert(3, '-')
        phoneNumber.insert(7, '-')
        if (phoneNumber.length > 12) phoneNumber.insert(12, '-')
    } else {
        phoneNumber.insert(2, '-')
        phoneNumber.insert(6, '-')
        if (phoneNumber.length > 11) phoneNumber.insert(11, '-')
    }

    return phoneNumber.toString()
}

fun String.hasNumber(): Boolean {
    // find() looks for a digit anywhere in the string, so "a1" returns true.
    return Pattern.compile("[0-9]").matcher(this).find()
}

fun instructorDisplayName(
    position: String?,
    name: String
): String {
    return if (position.isNullOrBlank()) name.toUpperCase()
    else "$position $name".toUpperCase()
}

fun String.getCourseCodeTextPrefix(): String {
    // The first digit found is the split point, so "CS101" gives "CS" and text with no digit gives
    // "".
    val position =
        Regex("[0-9]").find(this)?.groups?.first()?.value
    return if (position.isNullOrBlank()) ""
    else {
        substringBefore(position)
    }
}
