/*
 * Keeps course lists for each semester id, with a nullable list read and a nullable date lookup.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.Course

interface CourseSearchCache {
    fun saveCourses(semesterId: Long, courses: List<Course>)
    fun listCourses(semesterId: Long): List<Course>?
    fun getCourseDateTime(semesterId: Long): Date?
}
