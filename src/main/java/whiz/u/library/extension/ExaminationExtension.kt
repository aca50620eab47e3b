/*
 * Derives exam facts from enrolled courses: the midterm or final exams labelled with their course,
 * the span of exam days, whether a date lies in an exam period and which tab to open. Days are
 * compared as local midnights from toExamDayDate, so the hour of an exam never matters. The
 * section-detail text formats one exam's date, time and room.
 */
package whiz.u.library.extension

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Date
import java.util.Locale
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.data.enumeration.ExaminationPeriod
import whiz.u.library.utility.localize

/**
 * True when the exam has a date (only those can be placed in the exam calendar).
 */
fun ExaminationDetail.hasExamDate(): Boolean = date != null

/**
 * The midterm exams of the courses, each labelled with its course code and section.
 */
fun List<EnrollmentCourse>.toMidtermExaminations(): List<ExaminationDetail> =
    mapNotNull { course -> course.examination?.midterm?.ofCourse(course) }

/**
 * The final exams of the courses, each labelled with its course code and section.
 */
fun List<EnrollmentCourse>.toFinalExaminations(): List<ExaminationDetail> =
    mapNotNull { course -> course.examination?.`final`?.ofCourse(course) }

/**
 * The course's code and section go on its exam, where the exam carries none of its own.
 */
private fun ExaminationDetail.ofCourse(course: EnrollmentCourse): ExaminationDetail = apply {
    // The detail is changed in place and returned, so the course's own exam object keeps the
    // filled code and section; a non-blank value from the service is never overwritten.
    if (courseCode.isBlank()) courseCode = course.code
    if (sectionNumber.isBlank()) sectionNumber = course.sectionNumber
}

/**
 * The first and the last exam day (at 00:00) of the exams that have a date, or null without any.
 */
private fun List<ExaminationDetail>.toExamDayRange(): ClosedRange<Date>? {
    // Exams without a date drop out; when none are left, minOrNull gives null and so does the
    // range.
    val days = mapNotNull { it.date?.toExamDayDate() }
    val first = days.minOrNull() ?: return null
    val last = days.maxOrNull() ?: return null
    return first..last
}

/**
 * True when this moment's day falls from the first to the last exam day of the midterm exams, or
 * of the final exams, of the courses.
 */
fun Date.isBetweenExaminationPeriod(courses: List<EnrollmentCourse>): Boolean {
    val day = toExamDayDate()
    // A period with no dated exam is left out, so with neither the answer is false; days between
    // the last midterm and the first final fall outside both ranges.
    return listOfNotNull(
        courses.toMidtermExaminations().toExamDayRange(),
        courses.toFinalExaminations().toExamDayRange()
    ).any { day in it }
}

/**
 * The exam tab to open on [today]: MIDTERM until the day of the last midterm exam has passed,
 * FINAL after it or when no midterm exam has a date.
 */
fun List<EnrollmentCourse>.toExaminationPeriod(today: Date): ExaminationPeriod {
    val midterm = toMidtermExaminations().toExamDayRange() ?: return ExaminationPeriod.FINAL
    // A day before the first midterm also gives MIDTERM, because only the last midterm day is
    // compared.
    return if (today.toExamDayDate() <= midterm.endInclusive) ExaminationPeriod.MIDTERM
    else ExaminationPeriod.FINAL
}

/**
 * Date and time of an exam in the section detail, "31 Jan 2021 09:00 - 12:00 (room)" in the
 * language of the context; the empty-value text when the exam has no date.
 */
fun ExaminationDetail.toSectionDetailExaminationDateTime(context: Context): String {
    val examDate = date ?: return localize("", "", "")
    val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
    // A start or end that toClassTime cannot convert is shown as given, and blank ones drop out,
    // so an exam without times shows just its date.
    val time = listOf(start, end)
        .map { runCatching { it.toClassTime() }.getOrDefault(it) }
        .filter { it.isNotBlank() }
        .joinToString(" - ")
    val dateTime = listOf(examDate.display("d MMM yyyy", locale), time)
        .filter { it.isNotBlank() }
        .joinToString(" ")
    // A blank room, or one containing the default value, leaves the parentheses off.
    return if (room.isBlank() || room.isDefaultValueContained()) dateTime else "$dateTime ($room)"
}
