/*
 * Declares the student's own schedule reads. The current-schedule and by-semester reads use
 * DataWrapper. The semester-id and weekly reads use DataWrapperX.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentSemester

interface EnrollmentRepository {
    fun getStudentCurrentSchedule(isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>>
    /**
     * Identifies the semester by a String, while the later methods take a Long semesterId.
     */
    fun getStudentSchedule(semester: String, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>>
    fun getStudentAllClasses(semesterId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapperX<EnrollmentSemester>>
    /**
     * weekOfYear is an Int that picks one week within the given semester.
     */
    fun getStudentScheduleByWeek(
        semesterId: Long,
        weekOfYear: Int,
        isNetworkPreferred: Boolean
    ): LiveData<DataWrapperX<EnrollmentSemester>>
}
