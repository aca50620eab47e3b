/*
 * Keeps an instructor's menu, current semester, advisee list and academic statuses, none of them
 * keyed by an id. The semester and the advisees have latest-time reads; the menu and the statuses
 * have none.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.AcademicStatus
import whiz.u.library.data.entity.AdviseeListResponse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.MenuResponse

interface InstructorCache {
    fun saveInstructorMenu(menu: MenuResponse)
    fun getInstructorMenu(): MenuResponse?

    fun saveCurrentSemester(semester: EnrollmentSemester)
    fun getLatestCurrentSemesterTime(): Date?
    fun getCurrentSemester(): EnrollmentSemester?

    fun saveAdvisees(advisees: List<AdviseeListResponse>)
    fun listAdvisees(): List<AdviseeListResponse>?
    fun getLatestAdviseeTime(): Date?

    fun saveAcademicStatuses(academicStatuses: List<AcademicStatus>)
    /**
     * Academic statuses have no matching time lookup, and getLatestProfileTime has no matching
     * save or read here.
     */
    fun listAcademicStatuses(): List<AcademicStatus>?

    fun getLatestProfileTime(): Date?
}
