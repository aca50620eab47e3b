/*
 * Caches all courses for each student id, with a nullable list read and a nullable latest-time
 * read.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.Course

interface CourseCache {

    fun saveAllCourses(courses: List<Course>, studentId: Long)
    fun listAllCourses(studentId: Long): List<Course>?
    fun getLatestAllCourseTime(studentId: Long): Date?
}
