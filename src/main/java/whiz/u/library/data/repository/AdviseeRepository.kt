/*
 * Declares the advisor's view of one advisee, keyed by the advisee's Long id. Most reads take
 * isNetworkPreferred, but getAdviseeInfo and getAdvisingStatus do not. The two writes, createLog
 * and submitAdvisingStatus, return an ApiResult. The schedule queries at the end return
 * DataWrapperX rather than DataWrapper.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.AdvisingLog
import whiz.u.library.data.entity.AdvisingStatus
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.Student

interface AdviseeRepository {
    fun createLog(id: Long, message: String): LiveData<DataWrapper<ApiResult>>
    fun getAdviseeInfo(id: Long): LiveData<DataWrapper<Student>>
    fun getAdvisingStatus(id: Long): LiveData<DataWrapper<AdvisingStatus>>
    fun getCurrentSchedule(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>>
    fun getCurriculum(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<Curriculum>>
    fun listExaminations(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<EnrollmentCourse>>>
    /**
     * The only method here that takes no advisee id.
     */
    fun getMenu(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>>
    fun listAdvisingLogs(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AdvisingLog>>>
    fun listGrades(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicRecordSemester>>>
    fun submitAdvisingStatus(id: Long, advisingStatus: AdvisingStatus): LiveData<DataWrapper<ApiResult>>
    /**
     * Needs both the advisee id and a semester id, and wraps its result in DataWrapperX.
     */
    fun getStudentAllClasses(adviseeId: Long, semesterId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapperX<EnrollmentSemester>>
    /**
     * Narrows getStudentAllClasses to one week, selected by an Int week of the year.
     */
    fun getStudentScheduleByWeek(
        adviseeId: Long,
        semesterId: Long,
        weekOfYear: Int,
        isNetworkPreferred: Boolean
    ): LiveData<DataWrapperX<EnrollmentSemester>>
}
