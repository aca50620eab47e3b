/*
 * Caches a student's course list under a key built from the user id and the student id, and
 * records when the list was saved. The list expires after ten minutes. saveAllCourses writes both
 * entries. listAllCourses returns the list only while it is unexpired and null otherwise.
 * getLatestAllCourseTime returns the stored time, or the current time once it has expired.
 */
package whiz.u.library.data.local.impl

import java.util.Date
import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.Course
import whiz.u.library.data.local.CourseCache

/**
 * Implementation of the [CourseCache] interface to record and retrieve data
 * from the storage.
 */
class CourseCacheImpl(userId: String) : CourseCache {

    /**
     * The full key is this prefix plus the student id, e.g. user "u1" and student 7 give
     * "allCourseu17".
     */
    val allCourseKey = "allCourse$userId"
    val allCourseLatestTimeKey = "allCourseLatestTime$userId"

    // Ten minutes of expiry time
    val allCourseExpirySeconds = 60L * 10L

    override fun saveAllCourses(courses: List<Course>, studentId: Long) {
        // The list expires after 600 seconds (60 × 10), while the timestamp written next is stored
        // with no expiry set.
        Storo.put("$allCourseKey$studentId", courses).setExpiry(allCourseExpirySeconds, TimeUnit.SECONDS).execute()
        Storo.put("$allCourseLatestTimeKey$studentId", Date()).execute()
    }

    override fun listAllCourses(studentId: Long): List<Course>? {
        // A null result from the expiry check counts as expired, so the caller sees a cache miss.
        val hasExpired = Storo.hasExpired("$allCourseKey$studentId").execute() ?: true
        return if (!hasExpired) {
            Storo.get("$allCourseKey$studentId", Array<Course>::class.java).execute()?.toList()
        } else null
    }

    override fun getLatestAllCourseTime(studentId: Long): Date {
        val hasExpired = Storo.hasExpired("$allCourseLatestTimeKey$studentId").execute() ?: true
        return if (hasExpired) {
            // An expired or unreadable timestamp falls back to the current time, so callers always
            // get a Date.
            Date()
        } else Storo.get("$allCourseLatestTimeKey$studentId", Date::class.java).execute() ?: Date()
    }

}
