/*
 * Keeps a student's profile, menu, grade semesters and curriculum, with no key. Each has a save
 * and a nullable read.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.Student

interface StudentCache {

    /**
     * The profile and the menu have no date lookup; grade semesters and curriculum each have one.
     */
    fun saveProfile(student: Student)
    fun getProfile(): Student?

    fun saveStudentMenu(menu: MenuResponse)
    fun getStudentMenu(): MenuResponse?

    // Cache grade semesters
    fun saveGradeSemesters(semesters: List<AcademicRecordSemester>)
    fun listGradeSemesters(): List<AcademicRecordSemester>?
    fun getGradeSemesterLatestDateTime(): Date?

    // Cache curriculum
    fun saveCurriculum(curriculum: Curriculum)
    fun getCurriculum(): Curriculum?
    fun getCurriculumLatestDateTime(): Date?
}
