/*
 * Caches one user's registration result for five minutes, together with the time it was saved, and
 * collects locally stored section lists for a set of courses. Every registration key has userId
 * appended, so instances built for different users read and write separate entries. Reads check
 * expiry first and return null once the entry has lapsed.
 */
package whiz.u.library.data.local.impl

import st.lowlevel.storo.Storo
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Section
import whiz.u.library.data.local.PlannerCache
import java.util.Date
import java.util.concurrent.TimeUnit

class PlannerCacheImpl(
        private val userId: String
) : PlannerCache {

    private val registrationResultCacheKey: String = "registrationResult"
    private val registrationResultDateTimeCacheKey: String = "registrationResultDateTime"
    /**
     * 300 seconds is five minutes. Only the result entry gets this expiry; the saved-time entry
     * has none set here.
     */
    private val registrationResultCacheExpirySeconds: Long = 300L

    override fun saveRegistrationResult(result: EnrollmentSemester) {
        Storo.put("$registrationResultCacheKey$userId", result)
                .setExpiry(registrationResultCacheExpirySeconds, TimeUnit.SECONDS)
                .execute()
        Storo.put("$registrationResultDateTimeCacheKey$userId", Date()).execute()
    }

    override fun getRegistrationResult(): EnrollmentSemester? {
        // A null answer from the expiry check counts as expired, so a missing entry yields null
        // instead of a read.
        val isExpired = Storo.hasExpired("$registrationResultCacheKey$userId").execute() ?: true
        return if (isExpired) null
        else Storo.get("$registrationResultCacheKey$userId", EnrollmentSemester::class.java).execute()
    }

    override fun getRegistrationDateTime(): Date? {
        val isExpired = Storo.hasExpired("$registrationResultDateTimeCacheKey$userId").execute() ?: true
        // Returns null once the time entry counts as expired, and the current time if the entry is
        // live but reads back null.
        return if (isExpired) null
        else Storo.get("$registrationResultDateTimeCacheKey$userId", Date::class.java).execute()
                ?: Date()
    }

    override fun listLocalPlannedSections(
            semesterId: Long,
            courseIds: List<Long>
    ): List<Section> {
        val result: ArrayList<Section> = ArrayList()

        // Each key is the shared prefix followed by semesterId and then courseId, with no
        // separator; for example, semester 5 and course 12 give the prefix plus 512. Courses with
        // no stored entry are skipped, and no expiry check is made here.
        courseIds.forEach { courseId ->
            val key = "${USparkLibrary.sectionListCacheKey}${semesterId}${courseId}"
            if (Storo.contains(key)) {
                result.addAll(
                        Storo.get(key, Array<Section>::class.java).execute()
                                ?.toList()
                                ?: listOf()
                )

            }
        }

        return result
    }
}
