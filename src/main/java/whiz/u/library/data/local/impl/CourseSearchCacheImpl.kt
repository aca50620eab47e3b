/*
 * Caches course lists per semester under keys that end in the semester id, plus a save timestamp
 * kept under one fixed key. saveCourses writes both entries with no expiry set. listCourses and
 * getCourseDateTime read them back only while the expiry check reports them unexpired, and return
 * null or the current time otherwise.
 */
package whiz.u.library.data.local.impl

import java.util.Date

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.Course
import whiz.u.library.data.local.CourseSearchCache

/**
 * Implementation of the [CourseSearchCache] interface to record and retrieve data
 * from the storage.
 */
class CourseSearchCacheImpl : CourseSearchCache {

    private val courseListCacheKey = "courseListCacheKey"
    private val courseListDateTimeKey = "CourseListDateTimeKey"

    override fun saveCourses(semesterId: Long, courses: List<Course>) {
        // The key is the prefix plus the id, e.g. semester 12 gives "courseListCacheKey12".
        Storo.put(courseListCacheKey + semesterId, courses).execute()
        Storo.put(courseListDateTimeKey, Date()).execute()
    }

    override fun listCourses(semesterId: Long): List<Course>? {
        val hasExpired = Storo.hasExpired(courseListCacheKey + semesterId).execute() ?: true
        return if (!hasExpired) {
            // The list is stored as a list but read back as an array, then turned into a list
            // again.
            Storo.get(courseListCacheKey + semesterId, Array<Course>::class.java).execute()?.toList()
        } else null
    }

    override fun getCourseDateTime(semesterId: Long): Date {
        val hasExpired = Storo.hasExpired(courseListDateTimeKey).execute() ?: true
        return if (hasExpired) {
            Date()
        } else Storo.get(courseListDateTimeKey, Date::class.java).execute() ?: Date()
    }

}
