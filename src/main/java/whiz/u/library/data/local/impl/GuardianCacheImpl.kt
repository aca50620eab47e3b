/*
 * Caches a guardian's profile, menus and per-student academic data in Storo. Every key is a fixed
 * prefix plus the userId, and student data also has the studentId appended as text. Each save
 * writes the payload, often with an expiry, and most kinds also get a second entry holding the
 * save time as a Date. Reads first ask Storo whether the payload key has expired and fetch it only
 * when the answer is false; otherwise they return null, and the timestamp getters fall back to the
 * current time or to null. No data is held in memory beyond the key strings, so two instances with
 * the same userId read and write the same entries.
 */
package whiz.u.library.data.local.impl

import java.util.Date
import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.entity.Menu
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.local.GuardianCache

class GuardianCacheImpl(private val userId: String) : GuardianCache {
    private val guardianProfileCacheKey = "guardianProfileCacheKey$userId"
    private val guardianProfileCacheExpiryDay: Long = 1
    private val guardianStudentMenuCacheKey = "guardianStudentMenuCacheKey$userId"
    private val guardianStudentMenuCacheDateTimeKey = "guardianStudentMenuCacheDateTimeKey$userId"
    /**
     * Student-scoped keys get the studentId appended at call time, so userId "u7" with studentId
     * 42 uses "gradeSemesterKeyu742".
     */
    private val guardianGradeSemesterKey = "gradeSemesterKey$userId"
    private val guardianGradeSemesterLatestDateTimeKey = "gradeSemesterLatestDateTimeKey$userId"
    /**
     * 10 * 60 gives 600 seconds, ten minutes; the curriculum and current-semester expiries use the
     * same value.
     */
    private val guardianGradeSemesterExpirySecond: Long = 10 * 60
    private val guardianCurriculumKey = "curriculumKey$userId"
    private val guardianCurriculumLatestDateTimeKey = "curriculumLatestDateTimeKey$userId"
    private val guardianCurriculumExpirySecond: Long = 10 * 60
    private val studentCurrentSemesterKey = "studentCurrentSemesterKey$userId"
    private val studentCurrentSemesterExpirySeconds = (10 * 60).toLong()
    private val studentCurrentSemesterLatestTimeKey = "studentCurrentSemesterLatestTimeKey$userId"
    private val guardianMenuCacheKey = "guardianMenuCacheKey$userId"
    private val studentCurrentExaminationKey = "studentCurrentExaminationKey$userId"
    private val studentCurrentExaminationLatestTimeKey =
        "studentCurrentExaminationLatestTimeKey$userId"
    private val studentRegistrationResultCacheKey = "registrationResult$userId"
    private val studentRegistrationResultDateTimeCacheKey = "registrationResultDateTime$userId"
    /**
     * 5 * 60 gives 300 seconds, five minutes.
     */
    private val studentRegistrationResultCacheExpirySeconds = (5 * 60).toLong()

    override fun saveProfile(guardian: Guardian) {
        // The profile is kept for one day and gets no companion timestamp.
        Storo.put(guardianProfileCacheKey, guardian).setExpiry(guardianProfileCacheExpiryDay, TimeUnit.DAYS).execute()
    }

    override fun getProfile(): Guardian? {
        // With ?.let, a null from hasExpired or execute skips the block and yields null, and a
        // true answer also yields null, so only false reaches the read; the return inside let
        // exits getProfile directly.
        return Storo
            .hasExpired(guardianProfileCacheKey)?.execute()
            ?.let {
                return if (it) null else Storo.get(
                    guardianProfileCacheKey,
                    Guardian::class.java
                ).execute()
            }
    }

    override fun saveStudentMenu(studentId: Long, studentMenu: MenuResponse) {
        // No expiry is set on the menu or on its timestamp.
        Storo.put(guardianStudentMenuCacheKey + studentId, studentMenu).execute()
        Storo.put(guardianStudentMenuCacheDateTimeKey + studentId, Date()).execute()
    }

    override fun getStudentMenu(studentId: Long): MenuResponse? {
        // This uses plain let with it != false, so a null answer about expiry is treated like an
        // expired entry and returns null; the getters below use the same check.
        return Storo.hasExpired(guardianStudentMenuCacheKey + studentId)?.execute().let {
            return if (it != false) null else Storo.get(guardianStudentMenuCacheKey + studentId, MenuResponse::class.java).execute()
        }
    }

    override fun saveGradeSemesters(studentId: Long, semesters: List<AcademicRecordSemester>) {
        // The list expires after 600 seconds, while its timestamp is stored without an expiry of
        // its own.
        Storo.put(guardianGradeSemesterKey + studentId, semesters).setExpiry(guardianGradeSemesterExpirySecond, TimeUnit.SECONDS).execute()
        Storo.put(guardianGradeSemesterLatestDateTimeKey + studentId, Date()).execute()
    }

    override fun listGradeSemesters(studentId: Long): List<AcademicRecordSemester>? {
        return Storo.hasExpired(guardianGradeSemesterKey + studentId)?.execute().let {

            return if (it != false) {
                null

            } else {
                // The list is read back through an array class because a generic List type cannot
                // be named by a Class object; toList converts it, and a null read stays null.
                Storo.get(guardianGradeSemesterKey + studentId, Array<AcademicRecordSemester>::class.java).execute()?.toList()
            }

        }

    }

    override fun getGradeSemesterLatestDateTime(studentId: Long): Date {
        return Storo.hasExpired(guardianGradeSemesterLatestDateTimeKey + studentId)?.execute().let {
            // An expired or unknown timestamp is reported as the current time, as is a stored
            // null, so a missing record reads as if it was saved just now.
            if (it != false) {
                Date()
            } else {
                return Storo.get(guardianGradeSemesterLatestDateTimeKey + studentId, Date::class.java).execute() ?: Date()
            }
        }
    }

    override fun saveCurrentSemester(studentId: Long, semester: EnrollmentSemester) {
        // The semester and its timestamp share the 600-second expiry, so they lapse together and
        // getLatestCurrentSemesterTime then returns the current time.
        Storo.put(studentCurrentSemesterKey + studentId, semester).setExpiry(studentCurrentSemesterExpirySeconds, TimeUnit.SECONDS).execute()
        Storo.put(studentCurrentSemesterLatestTimeKey + studentId, Date()).setExpiry(studentCurrentSemesterExpirySeconds, TimeUnit.SECONDS).execute()
    }

    override fun getCurrentSemester(studentId: Long): EnrollmentSemester? {
        return Storo.hasExpired(studentCurrentSemesterKey + studentId)?.execute().let {
            return if (it != false) null else Storo.get(
                studentCurrentSemesterKey + studentId,
                EnrollmentSemester::class.java
            ).execute()
        }
    }

    override fun getLatestCurrentSemesterTime(studentId: Long): Date {
        return Storo.hasExpired(studentCurrentSemesterLatestTimeKey + studentId)?.execute().let {
            return if (it != false) Date() else {
                Storo.get(studentCurrentSemesterLatestTimeKey + studentId, Date::class.java).execute() ?: Date()
            }
        }
    }

    override fun saveCurrentExaminations(
        studentId: Long,
        enrollmentCourses: List<EnrollmentCourse>,
        currentExaminationExpiryDays: Long
    ) {
        // The caller chooses the expiry in days, while the timestamp saved next to it has none.
        Storo.put(
            studentCurrentExaminationKey + studentId,
            enrollmentCourses
        ).setExpiry(currentExaminationExpiryDays, TimeUnit.DAYS).execute()
        Storo.put(studentCurrentExaminationLatestTimeKey + studentId, Date()).execute()
    }

    override fun listCurrentExaminations(studentId: Long): List<EnrollmentCourse>? {
        return Storo.hasExpired(studentCurrentExaminationKey + studentId)?.execute().let {
            return if (it != false) {
                null
            } else {
                Storo.get(
                    studentCurrentExaminationKey + studentId,
                    Array<EnrollmentCourse>::class.java
                ).execute()?.toList()
            }
        }
    }

    override fun getCurrentExaminationDateTime(studentId: Long): Date? {
        return Storo.hasExpired(studentCurrentExaminationLatestTimeKey + studentId)?.execute().let {
            // Unlike the grade-semester and curriculum time getters, an expired or unknown
            // timestamp gives null here, while a live key holding null still gives the current
            // time.
            return if (it != false) {
                null
            } else Storo.get(
                studentCurrentExaminationLatestTimeKey + studentId,
                Date::class.java
            ).execute() ?: Date()
        }
    }

    override fun saveStudentRegistrationResult(
        studentId: Long,
        result: EnrollmentSemester
    ) {
        // The result lives for 300 seconds, while its timestamp is stored without an expiry.
        Storo.put(studentRegistrationResultCacheKey + studentId, result).setExpiry(
            studentRegistrationResultCacheExpirySeconds,
            TimeUnit.SECONDS
        ).execute()

        Storo.put(
            studentRegistrationResultDateTimeCacheKey + studentId,
            Date()
        ).execute()
    }

    override fun getStudentRegistrationResult(studentId: Long): EnrollmentSemester? {
        return Storo.hasExpired(studentRegistrationResultCacheKey + studentId)?.execute().let {
                return if (it != false) null else Storo.get(
                    studentRegistrationResultCacheKey + studentId,
                    EnrollmentSemester::class.java
                ).execute()
            }
    }

    /**
     * This follows the same null-on-expired rule as getCurrentExaminationDateTime.
     */
    override fun getStudentRegistrationDateTime(studentId: Long): Date? =
        Storo
            .hasExpired(studentRegistrationResultDateTimeCacheKey + studentId)?.execute().let {
                return if (it != false) null else
                    Storo.get(
                        studentRegistrationResultDateTimeCacheKey + studentId,
                        Date::class.java
                    ).execute() ?: Date()
            }

    override fun saveCurriculum(studentId: Long, curriculum: Curriculum) {
        Storo.put(guardianCurriculumKey + studentId, curriculum).setExpiry(guardianCurriculumExpirySecond, TimeUnit.SECONDS).execute()
        Storo.put(guardianCurriculumLatestDateTimeKey + studentId, Date()).execute()
    }

    override fun getCurriculum(studentId: Long): Curriculum? {
        return Storo.hasExpired(guardianCurriculumKey + studentId)?.execute().let {
            return if (it != false) {
                null
            } else Storo.get(
                guardianCurriculumKey + studentId,
                Curriculum::class.java
            ).execute()
        }
    }

    override fun getCurriculumLatestDateTime(studentId: Long): Date {
        // Freshness here comes from the curriculum entry's expiry, not the timestamp key, so from
        // ten minutes after saveCurriculum this returns the current time even though the timestamp
        // was stored without an expiry.
        return Storo.hasExpired(guardianCurriculumKey + studentId)?.execute().let {
            return if (it != false) {
                Date()
            } else {
                Storo.get(guardianCurriculumLatestDateTimeKey + studentId, Date::class.java).execute() ?: Date()
            }
        }
    }

    override fun saveGuardianMenu(guardianMenu: List<Menu>) {
        // The key depends only on the userId, and the menu is stored with no expiry and no
        // timestamp.
        Storo.put(guardianMenuCacheKey, guardianMenu).execute()
    }

    override fun getGuardianMenu(): List<Menu>? {
        return Storo.hasExpired(guardianMenuCacheKey)?.execute().let {
            return if (it != false) {
                null
            } else Storo.get(guardianMenuCacheKey, Array<Menu>::class.java).execute()?.toList()
        }
    }

}
