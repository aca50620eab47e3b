/*
 * Declares instructor reads: profile, schedules by term or by week, advisees, academic statuses,
 * menus, and a passcode request. Some operations exist in two versions side by side, and the
 * versions can differ in wrapper type. Switching a caller from one version to the other can
 * therefore change the type it unwraps.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AcademicStatus
import whiz.u.library.data.entity.AdviseeListResponse
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.entity.MenuResponse

interface InstructorRepository {
    fun getProfile(isNetworkPreferred: Boolean): LiveData<DataWrapper<Instructor>>
    /**
     * Returns DataWrapper, whereas getScheduleByTermV3, given the same semesterId, returns
     * DataWrapperX.
     */
    fun getScheduleByTerm(semesterId: Long): LiveData<DataWrapper<EnrollmentSemester>>
    fun getScheduleByTermV3(semesterId: Long): LiveData<DataWrapperX<EnrollmentSemester>>
    fun listAdvisees(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AdviseeListResponse>>>
    fun getCurrentSemester(isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>>
    fun requestPasscode(code: String): LiveData<DataWrapper<ApiResult>>
    fun getInstructorMenu(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>>
    /**
     * Narrows a semester's schedule by an Int weekOfYear. Unlike the term-based schedule calls, it
     * also takes isNetworkPreferred.
     */
    fun getScheduleByWeek(semesterId: Long, weekOfYear: Int, isNetworkPreferred: Boolean): LiveData<DataWrapperX<EnrollmentSemester>>
    /**
     * Has exactly the same signature and return type as getInstructorMenu, so the compiler cannot
     * catch a call to the wrong version.
     */
    fun getInstructorMenuV2(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>>
    fun listAcademicStatuses(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicStatus>>>
}
