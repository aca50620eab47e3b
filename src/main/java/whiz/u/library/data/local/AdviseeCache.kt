/*
 * Declares storage for advisee data: one menu with no key, and examination courses, advising logs,
 * the current schedule, grades and curriculum, each keyed by a Long id. Each keyed kind pairs a
 * save call with a nullable read and a nullable Date lookup for that same id.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.AdvisingLog
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.MenuResponse

interface AdviseeCache {
    /**
     * The menu is the only entry here that takes no id parameter.
     */
    fun saveMenu(menuResponse: MenuResponse)
    fun getMenu(): MenuResponse?

    fun saveExaminationCourses(id: Long, examinationCourses: List<EnrollmentCourse>)
    fun listExaminationCourses(id: Long): List<EnrollmentCourse>?
    fun getLatestExaminationCourseTime(id: Long): Date?

    fun saveAdvisingLogs(id: Long, advisingLogs: List<AdvisingLog>)
    fun listAdvisingLogs(id: Long): List<AdvisingLog>?
    fun getLatestAdvisingLogTime(id: Long): Date?

    fun getCurrentSchedule(id: Long): EnrollmentSemester?
    fun getLatestCurrentScheduleTime(id: Long): Date?
    fun saveCurrentSchedule(id: Long, schedule: EnrollmentSemester)

    /**
     * Grades are saved and listed as a list of AcademicRecordSemester for each id.
     */
    fun saveGrades(id: Long, recordSemesters: List<AcademicRecordSemester>)
    fun listGrades(id: Long): List<AcademicRecordSemester>?
    fun getLatestGradeTime(id: Long): Date?

    fun saveCurriculum(id: Long, curriculum: Curriculum)
    fun getCurriculum(id: Long): Curriculum?
    fun getLatestCurriculumTime(id: Long): Date?
}
