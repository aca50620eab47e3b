/*
 * Caches the current examination courses, with a nullable list read and a nullable date lookup.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.EnrollmentCourse

interface ExaminationCache {

    /**
     * The expiry count in days is passed at save time, not when reading.
     */
    fun saveCurrentExaminations(
        enrollmentCourses: List<EnrollmentCourse>,
        currentExaminationExpiryDays: Long
    )

    fun listCurrentExaminations(): List<EnrollmentCourse>?
    fun getCurrentExaminationDateTime(): Date?
}
