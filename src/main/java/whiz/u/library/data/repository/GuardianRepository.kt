/*
 * Declares what a guardian can read and manage: their own profile and menu, linked students'
 * grades, curriculum, registration and examinations, and the guardian link requests themselves.
 * Per-student reads take a Long student id plus the isNetworkPreferred flag, while removal and
 * link operations take nullable String ids. Every result is LiveData wrapped in DataWrapper.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.entity.Menu
import whiz.u.library.data.entity.MenuResponse

interface GuardianRepository {
    fun getProfile(isNetworkPreferred: Boolean): LiveData<DataWrapper<Guardian>>
    /**
     * Takes a nullable String id, while the per-student reads below use a non-null Long, so the
     * two id forms are not interchangeable.
     */
    fun removeStudent(id: String?): LiveData<DataWrapper<String>>
    fun listGradeSemesters(studentId: Long,  isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicRecordSemester>>>
    fun getCurriculum(studentId: Long,  isNetworkPreferred: Boolean): LiveData<DataWrapper<Curriculum>>
    fun getStudentRegistrationResult(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>>
    fun getCurrentSemester(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>>
    fun getStudentMenu(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>>
    fun listStudentCurrentExaminations(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<EnrollmentCourse>>>
    /**
     * confirmGuardianRequest, declineGuardian and removeGuardian all accept a nullable guardianId
     * and report a plain String result.
     */
    fun confirmGuardianRequest(guardianId: String?): LiveData<DataWrapper<String>>
    fun declineGuardian(guardianId: String?): LiveData<DataWrapper<String>>
    fun listGuardians(): LiveData<DataWrapper<List<Guardian>>>
    fun removeGuardian(guardianId:String?): LiveData<DataWrapper<String>>
    /**
     * Returns a List of Menu, whereas getStudentMenu returns a single MenuResponse.
     */
    fun getGuardianMenu(isNetworkPreferred:Boolean):LiveData<DataWrapper<List<Menu>>>
}
