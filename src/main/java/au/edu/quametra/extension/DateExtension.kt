package au.edu.quametra.extension

import java.util.Date
import whiz.u.library.extension.toAppointmentDateFormat as libraryToAppointmentDateFormat
import whiz.u.library.extension.toAttendanceClassDate as libraryToAttendanceClassDate
import whiz.u.library.extension.toAttendanceClassTime as libraryToAttendanceClassTime

/*
 * The app's names for the library's date texts, so a date reads the same on the app's screens and
 * in the library's widgets.
 */

/**
 * "31 Jan 2021" (Buddhist-era year in Thai).
 */
fun Date.toAppointmentDateFormat(): String = libraryToAppointmentDateFormat()

/**
 * "31 Jan 2021" (Buddhist-era year in Thai).
 */
fun Date.toAttendanceClassDate(): String = libraryToAttendanceClassDate()

/**
 * "14:05".
 */
fun Date.toAttendanceClassTime(): String = libraryToAttendanceClassTime()
