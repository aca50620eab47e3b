/*
 * Caches an instructor's menu, current semester, academic statuses and advisees in Storo under
 * keys made from a fixed prefix plus the userId. Each save attaches an expiry in days or seconds
 * to its payload. Each read asks Storo whether the key has expired and fetches the value only when
 * the answer is false, returning null otherwise. The latest-time getters return the stored Date
 * when it is present and not expired, and otherwise fall back to the current time.
 */
package whiz.u.library.data.local.impl

import java.util.Date
import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.AcademicStatus
import whiz.u.library.data.entity.AdviseeListResponse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.local.InstructorCache

class InstructorCacheImpl(private val userId: String) : InstructorCache {
    private val instructorMenuCacheKey = "instructorMenuCacheKey$userId"
    private val instructorMenuExpiryDay: Long = 1
    private val instructorCurrentSemesterKey = "InstructorCurrentSemester$userId"
    /**
     * The semester is kept for five days, against the one-day menu expiry.
     */
    private val instructorCurrentSemesterExpiryDay: Long = 5
    private val instructorCurrentSemesterLatestTimeKey =
        "InstructorCurrentSemesterLatestTime$userId"
    private val instructorProfileLatestTimeKey = "InstructorProfileLatestTime$userId"
    private val instructorAcademicStatusKey = "InstructorAcademicStatus$userId"
    /**
     * 600 seconds, ten minutes; the advisee expiry uses the same value.
     */
    private val instructorAcademicStatusExpirySeconds: Long = 10 * 60
    private val instructorAdviseeKey = "InstructorAdvisee$userId"
    private val instructorAdviseeExpirySeconds: Long = 10 * 60
    private val instructorAdviseeLatestTimeKey = "InstructorAdviseeLatestTime$userId"

    override fun saveInstructorMenu(menu: MenuResponse) {
        Storo.put(instructorMenuCacheKey, menu)
            .setExpiry(instructorMenuExpiryDay, TimeUnit.DAYS).execute()
    }

    override fun getInstructorMenu(): MenuResponse? {
        return Storo
            .hasExpired(instructorMenuCacheKey)?.execute()?.let {
                return if (it) null else Storo.get(
                    instructorMenuCacheKey,
                    MenuResponse::class.java
                ).execute()
            }
    }

    override fun saveCurrentSemester(semester: EnrollmentSemester) {
        Storo.put(instructorCurrentSemesterKey, semester).setExpiry(
            instructorCurrentSemesterExpiryDay,
            TimeUnit.DAYS).execute()
    }

    override fun getCurrentSemester(): EnrollmentSemester? {
        return Storo.hasExpired(instructorCurrentSemesterKey)?.execute()?.let {
            return if (it) null else Storo.get(
                instructorCurrentSemesterKey,
                EnrollmentSemester::class.java
            ).execute()
        }
    }

    override fun getLatestCurrentSemesterTime(): Date {
        // Plain let with it != false treats a null expiry answer like expired and returns the
        // current time, and a stored null does the same.
        return Storo.hasExpired(instructorCurrentSemesterLatestTimeKey)?.execute().let {
            return if (it != false) {
                Date()
            } else {
                Storo.get(instructorCurrentSemesterLatestTimeKey, Date::class.java)
                    .execute() ?: Date()
            }
        }
    }

    override fun getLatestProfileTime(): Date {
        return Storo.hasExpired(instructorProfileLatestTimeKey)?.execute().let {
            return if (it != false) {
                Date()
            } else {
                Storo.get(instructorProfileLatestTimeKey, Date::class.java).execute() ?: Date()
            }
        }
    }

    override fun saveAcademicStatuses(academicStatuses: List<AcademicStatus>) {
        Storo.put(instructorAcademicStatusKey, academicStatuses).setExpiry(
            instructorAcademicStatusExpirySeconds,
            TimeUnit.SECONDS
        ).execute()
    }

    override fun listAcademicStatuses(): List<AcademicStatus>? =
        Storo.hasExpired(instructorAcademicStatusKey)?.execute()
            ?.let {
                return if (it) {
                    null
                } else {
                    // The statuses were stored as a List but are read back through an array class
                    // and converted with toList.
                    Storo.get(
                        instructorAcademicStatusKey,
                        Array<AcademicStatus>::class.java
                    ).execute().toList()
                }
            }

    override fun saveAdvisees(advisees: List<AdviseeListResponse>) {
        Storo.put(instructorAdviseeKey, advisees).setExpiry(
            instructorAdviseeExpirySeconds,
            TimeUnit.SECONDS
        ).execute()
    }

    override fun listAdvisees(): List<AdviseeListResponse>? =
        Storo.hasExpired(instructorAdviseeKey)?.execute().let {
            // Here the null-on-unknown result comes from it != false rather than from ?.let, and
            // the outcome is the same: null.
            if (it != false) {
                null
            } else {
                Storo.get(
                    instructorAdviseeKey,
                    Array<AdviseeListResponse>::class.java
                ).execute().toList()
            }
        }

    /**
     * The return type is nullable, but every branch returns a Date and falls back to the current
     * time.
     */
    override fun getLatestAdviseeTime(): Date? {
        return Storo.hasExpired(instructorAdviseeLatestTimeKey)?.execute().let {
            return if (it != false) {
                Date()
            } else {
                Storo.get(instructorAdviseeLatestTimeKey, Date::class.java).execute() ?: Date()
            }
        }
    }
}
