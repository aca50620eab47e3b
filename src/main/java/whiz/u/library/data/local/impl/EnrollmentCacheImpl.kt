/*
 * Caches a user's enrollment schedules for five days: a list covering all semesters, a separate
 * current-semester schedule, and the time that schedule was saved. saveEnrollments replaces the
 * whole list. saveCurrentSchedule first merges its argument into the cached list, if that list is
 * live, and then stores it as the current schedule. getSchedule picks one semester out of the
 * list, while getCurrentSchedule and getCurrentScheduleDateTime read the current entry.
 */
package whiz.u.library.data.local.impl

import java.util.Date
import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.local.EnrollmentCache

/**
 * Implementation of the [EnrollmentCache] interface to record and retrieve data
 * from the storage.
 */
class EnrollmentCacheImpl(private val userId: String) : EnrollmentCache {

    private val classScheduleCacheKey = "classScheduleCacheKey$userId"
    /**
     * This expiry is counted in days and applies to both the full list and the current schedule.
     */
    private val classScheduleCacheExpiryDay = 5L

    private val currentClassScheduleCacheKey = "currentClassScheduleCacheKey$userId"
    private val currentClassScheduleCacheDateTimeKey = "currentClassScheduleCacheDateTimeKey$userId"


    override fun saveEnrollments(enrollments: List<EnrollmentSemester>) {
        Storo.put(classScheduleCacheKey, enrollments).setExpiry(classScheduleCacheExpiryDay, TimeUnit.DAYS).execute()
    }

    override fun saveCurrentSchedule(enrollment: EnrollmentSemester) {
        // Update enrollment schedule
        val hasExpired = Storo.hasExpired(classScheduleCacheKey).execute()
        // The merge runs only when the list is known to be unexpired. Here a null result skips the
        // merge, whereas the read methods treat null as expired.
        if (hasExpired != null && !hasExpired) {
            val enrollmentList = Storo.get(classScheduleCacheKey, Array<EnrollmentSemester>::class.java)
                .execute()?.toMutableList()
            enrollmentList?.let {
                // An empty cached list stays empty: the new schedule is not added to it, but the
                // list is still written back.
                if (enrollmentList.isNotEmpty()) {
                    // Every entry for the same semester is dropped before the new one is added,
                    // e.g. [S1, S2] saved with a new S2 becomes [S1, new S2].
                    enrollmentList.removeAll { enrollmentSemester -> enrollmentSemester.semester == enrollment.semester }
                    enrollmentList.add(enrollment)
                }
                // Writing the list back restarts its five-day expiry.
                Storo.put(classScheduleCacheKey, enrollmentList).setExpiry(classScheduleCacheExpiryDay, TimeUnit.DAYS)
                    .execute()
            }

        }

        Storo.put(currentClassScheduleCacheKey, enrollment).setExpiry(classScheduleCacheExpiryDay, TimeUnit.DAYS)
            .execute()
        Storo.put(currentClassScheduleCacheDateTimeKey, Date()).execute()
    }

    override fun getCurrentSchedule(): EnrollmentSemester? {
        val hasExpired = Storo.hasExpired(currentClassScheduleCacheKey).execute() ?: true
        return if (!hasExpired) {
            Storo.get(currentClassScheduleCacheKey, EnrollmentSemester::class.java).execute()
        } else null
    }

    override fun getCurrentScheduleDateTime(): Date? {
        val hasExpired = Storo.hasExpired(currentClassScheduleCacheDateTimeKey).execute() ?: true
        // Unlike the other timestamp readers in these caches, an expired timestamp gives null
        // rather than the current time.
        return if (hasExpired) {
            null
        } else Storo.get(currentClassScheduleCacheDateTimeKey, Date::class.java).execute() ?: Date()
    }

    override fun getSchedule(semester: String): EnrollmentSemester? {
        val hasExpired = Storo.hasExpired(classScheduleCacheKey).execute() ?: true
        return if (!hasExpired) {
            Storo.get(classScheduleCacheKey, Array<EnrollmentSemester>::class.java).execute()?.toList()?.let { list ->
                var cachedEnrollmentSemester: EnrollmentSemester? = null
                var isFound = false
                // The scan continues past the first match so that a duplicate semester can be
                // detected, e.g. searching [S1, S2, S1] for S1 gives null.
                for (item in list) {
                    if (item.semester == semester) {
                        if (isFound) {
                            // A second matching enrollment semester was found, so no single schedule is returned
                            cachedEnrollmentSemester = null
                            break
                        } else {
                            // First matching schedule
                            cachedEnrollmentSemester = item
                            isFound = true
                        }
                    }
                }
                cachedEnrollmentSemester
                // null if no enrollment or more than one enrollment matches
            }
        } else null
    }
}
