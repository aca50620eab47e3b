/*
 * Saves one registration result with a nullable read and a nullable date lookup, and lists planned
 * sections.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Section

interface PlannerCache {

    fun saveRegistrationResult(result: EnrollmentSemester)
    /**
     * Returns a non-null section list for one semester and the given course ids.
     */
    fun listLocalPlannedSections(semesterId: Long, courseIds: List<Long>): List<Section>
    fun getRegistrationResult(): EnrollmentSemester?
    fun getRegistrationDateTime(): Date?
}
