/*
 * Declares attendance reads and writes in two families. The older methods use Long ids and
 * DataWrapper. The V3 methods use String classGroupId and classAttendanceId values and
 * DataWrapperX. Ids from one family cannot be passed to the other.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.Attendance
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.data.entity.AttendanceClassMemberResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX

interface AttendanceRepository {
    fun getClassAttendance(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<Attendance>>
    fun listAttendanceInfoMembers(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AttendanceClassMember>>>
    /**
     * Overloaded with the next method; this one takes a second Long sessionId, while the other
     * takes a Boolean, so the second argument's type decides which one is called.
     */
    fun getAttendanceClassMemberResponse(classId: Long, sessionId: Long): LiveData<DataWrapper<AttendanceClassMemberResponse>>
    fun getAttendanceClassMemberResponse(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<AttendanceClassMemberResponse>>
    /**
     * Takes only one id, while editAttendance needs both a class id and a session id to target an
     * existing record.
     */
    fun checkAttendance(id: Long, members: List<AttendanceClassMember>): LiveData<DataWrapper<String>>
    fun editAttendance(classId: Long, sessionId: Long, members: List<AttendanceClassMember>): LiveData<DataWrapper<String>>
    /**
     * Overloaded with a one-argument form that takes only classGroupId.
     */
    fun getClassAttendanceMemberV3(classGroupId: String, classAttendanceId: String): LiveData<DataWrapperX<AttendanceClassMemberResponse>>
    fun getClassAttendanceMemberV3(classGroupId: String): LiveData<DataWrapperX<AttendanceClassMemberResponse>>
    fun getClassAttendanceV3(classGroupId: String): LiveData<DataWrapperX<Attendance>>
    fun listAttendanceInfoMembersV3(classGroupId: String): LiveData<DataWrapperX<List<AttendanceClassMember>>>
    /**
     * The V3 write for new records; editAttendanceV3 also needs the classAttendanceId of the
     * record being changed.
     */
    fun checkAttendanceV3(classGroupId: String, members: List<AttendanceClassMember>): LiveData<DataWrapperX<String>>
    fun editAttendanceV3(
            classGroupId: String,
            classAttendanceId: String,
            members: List<AttendanceClassMember>
    ): LiveData<DataWrapperX<String>>

}
