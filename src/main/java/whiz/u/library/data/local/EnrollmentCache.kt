/*
 * Saves all enrollment semesters in one call and reads one back by semester string. The current
 * schedule has its own save, read and date calls.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.EnrollmentSemester

interface EnrollmentCache {
    fun saveEnrollments(enrollments: List<EnrollmentSemester>)
    fun getSchedule(semester: String): EnrollmentSemester?
    fun getCurrentSchedule(): EnrollmentSemester?
    fun saveCurrentSchedule(enrollment: EnrollmentSemester)
    fun getCurrentScheduleDateTime(): Date?
}
