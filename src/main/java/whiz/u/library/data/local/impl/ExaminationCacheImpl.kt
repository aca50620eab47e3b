/*
 * Caches a user's current examinations together with the time they were saved. The caller chooses
 * how many days the list stays valid. listCurrentExaminations returns the list only while it is
 * unexpired. getCurrentExaminationDateTime returns null once the timestamp has expired, and the
 * current time if the timestamp cannot be read.
 */
package whiz.u.library.data.local.impl

import java.util.Date
import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.local.ExaminationCache

/**
 * Implementation of the [ExaminationCache] interface to record and retrieve data
 * from the storage.
 */
class ExaminationCacheImpl(private val userId: String) : ExaminationCache {

    private val currentExaminationKey = "currentExaminationKey$userId"
    private val currentExaminationDateTimeKey = "currentExaminationDateTimeKey$userId"

    /**
     * currentExaminationExpiryDays goes straight into setExpiry in days, e.g. 3 keeps the list for
     * three days.
     */
    override fun saveCurrentExaminations(enrollmentCourses: List<EnrollmentCourse>, currentExaminationExpiryDays: Long) {
        Storo.put(currentExaminationKey, enrollmentCourses).setExpiry(currentExaminationExpiryDays, TimeUnit.DAYS)
            .execute()
        // The timestamp is stored with no expiry set, so its lifetime is independent of the
        // examination list.
        Storo.put(currentExaminationDateTimeKey, Date()).execute()
    }

    override fun listCurrentExaminations(): List<EnrollmentCourse>? {
        val hasExpired = Storo.hasExpired(currentExaminationKey).execute() ?: true
        return if (!hasExpired) {
            Storo.get(currentExaminationKey, Array<EnrollmentCourse>::class.java).execute()?.toList()
        } else null
    }

    override fun getCurrentExaminationDateTime(): Date? {
        val hasExpired = Storo.hasExpired(currentExaminationDateTimeKey).execute() ?: true
        // Returning null here, rather than now, lets callers tell that no valid save time is
        // known.
        return if (hasExpired) {
            null
        } else Storo.get(currentExaminationDateTimeKey, Date::class.java).execute() ?: Date()
    }

}
