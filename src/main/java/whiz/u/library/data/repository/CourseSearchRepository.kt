/*
 * Declares a read of the courses in one semester, given by its Long id.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.Course
import whiz.u.library.data.entity.DataWrapper

interface CourseSearchRepository {
    fun listCourses(semesterId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Course>>>
}
