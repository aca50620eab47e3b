/*
 * Stores a guardian's own profile and menu, plus per-student data keyed by a Long studentId: menu,
 * current examinations, registration result, grade semesters, curriculum and current semester.
 * Each student-keyed kind except the menu pairs a save with a nullable read and a nullable Date
 * lookup. Current examinations also take an expiry count in days when saved.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.entity.Menu
import whiz.u.library.data.entity.MenuResponse

interface GuardianCache {
    /**
     * The profile and the guardian menu take no student id.
     */
    fun saveProfile(guardian: Guardian)
    fun getProfile(): Guardian?

    fun saveGuardianMenu(guardianMenu: List<Menu>)
    fun getGuardianMenu(): List<Menu>?

    fun saveStudentMenu(studentId: Long, studentMenu: MenuResponse)
    /**
     * The student's menu is a MenuResponse, while the guardian's own menu is a plain List of Menu.
     */
    fun getStudentMenu(studentId: Long): MenuResponse?

    fun saveCurrentExaminations(
        studentId: Long,
        enrollmentCourses: List<EnrollmentCourse>,
        currentExaminationExpiryDays: Long
    )

    /**
     * The expiry days are given only at save time; reads take just the student id.
     */
    fun listCurrentExaminations(studentId: Long): List<EnrollmentCourse>?
    fun getCurrentExaminationDateTime(studentId: Long): Date?

    fun saveStudentRegistrationResult(studentId: Long, result: EnrollmentSemester)
    /**
     * The registration result and the current semester each store an EnrollmentSemester per
     * student, through separate calls.
     */
    fun getStudentRegistrationResult(studentId: Long): EnrollmentSemester?
    fun getStudentRegistrationDateTime(studentId: Long): Date?

    fun saveGradeSemesters(studentId: Long, semesters: List<AcademicRecordSemester>)
    fun listGradeSemesters(studentId: Long): List<AcademicRecordSemester>?
    fun getGradeSemesterLatestDateTime(studentId: Long): Date?

    fun saveCurriculum(studentId: Long, curriculum: Curriculum)
    fun getCurriculum(studentId: Long): Curriculum?
    fun getCurriculumLatestDateTime(studentId: Long): Date?

    fun saveCurrentSemester(studentId: Long, semester: EnrollmentSemester)
    fun getCurrentSemester(studentId: Long): EnrollmentSemester?
    fun getLatestCurrentSemesterTime(studentId: Long): Date?
}
