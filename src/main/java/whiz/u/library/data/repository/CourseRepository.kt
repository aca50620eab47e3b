/*
 * Declares course listing and course flagging for a student in a semester. Flagged courses come
 * back inside an AdvisingInfo, and a flag is deleted by its own id.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AdvisingInfo
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.Course
import whiz.u.library.data.entity.DataWrapper

interface CourseRepository {
    fun listAllCourses(studentId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Course>>>
    /**
     * flaggedType is a String whose accepted values are left to the implementation.
     */
    fun flagCourse(studentId: Long, semesterId: Long, courseId: Long, flaggedType: String): LiveData<DataWrapper<ApiResult>>
    /**
     * The parameter order here is semesterId then studentId, the reverse of flagCourse, so
     * positional arguments must be swapped.
     */
    fun listFlaggedCourses(semesterId: Long, studentId: Long): LiveData<DataWrapper<AdvisingInfo>>
    fun deleteFlaggedCourse(id: Long): LiveData<DataWrapper<ApiResult>>
}
