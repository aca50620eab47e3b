/*
 * Keeps advisee data for one user in Storo: the advisee menu, plus grades, curriculum, current
 * schedule, examination courses and advising logs for each advisee id. Every key starts with a
 * fixed prefix and userId, and all keys but the menu's also append the id, so entries for
 * different users and advisees are stored apart. Each per-id save writes the data with a
 * 600-second expiry and then stamps the current time under a matching time key that has no expiry.
 * Data getters return null once the entry expires, and the latest-time getters fall back to the
 * current time when no stamp is present.
 */
package whiz.u.library.data.local.impl

import java.util.Date
import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.AdvisingLog
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.local.AdviseeCache

/**
 * userId is fixed at construction and built into every key, so one instance serves one user.
 */
class AdviseeCacheImpl(private val userId: String) : AdviseeCache {

    private val adviseeMenuKey: String = "AdviseeMenuKey" + userId
    private val adviseeMenuExpirySeconds: Long = 600

    override fun saveMenu(menuResponse: MenuResponse) {
        // The expiry is passed without a TimeUnit, so the library's default unit for this overload
        // applies, whereas the other entries here name seconds.
        Storo.put(adviseeMenuKey, menuResponse)
                .setExpiry(adviseeMenuExpirySeconds)
                .execute()
    }

    override fun getMenu(): MenuResponse? {
        // A null answer from hasExpired counts as expired, so a missing menu reads as null too.
        if (Storo.hasExpired(adviseeMenuKey).execute() ?: true) {
            return null
        }

        return Storo.get(adviseeMenuKey, MenuResponse::class.java).execute()
    }

    private val adviseeGradeKey = "AdviseeGrade" + userId
    private val adviseeGradeExpirySeconds: Long = 600

    private val adviseeLatestGradeTimeKey: String = "AdviseeLatestGradeTime" + userId

    /**
     * The key is prefix, userId and id joined as strings; for userId "u1" and id 7 the grades go
     * under "AdviseeGradeu17" and the stamp under "AdviseeLatestGradeTimeu17".
     */
    override fun saveGrades(id: Long, recordSemesters: List<AcademicRecordSemester>) {
        Storo.put(adviseeGradeKey + id, recordSemesters)
                .setExpiry(adviseeGradeExpirySeconds, TimeUnit.SECONDS)
                .execute()

        // The stamp has no expiry, so it still reports when grades were last saved after the
        // 600-second grade entry has lapsed.
        Storo.put(adviseeLatestGradeTimeKey + id, Date())
                .execute()
    }

    override fun listGrades(id: Long): List<AcademicRecordSemester>? {
        if (Storo.hasExpired(adviseeGradeKey + id).execute() ?: true) {
            return null
        }

        // Stored as a List but read as an array, since the element type is erased at runtime;
        // toList converts it back.
        return Storo.get(adviseeGradeKey + id, Array<AcademicRecordSemester>::class.java).execute()?.toList()
    }

    override fun getLatestGradeTime(id: Long): Date {
        // Only the stamp's own key is checked here, so this can return a saved time even when
        // listGrades already returns null.
        if (Storo.hasExpired(adviseeLatestGradeTimeKey + id).execute() ?: true) {
            return Date()
        }

        return Storo.get(adviseeLatestGradeTimeKey + id, Date::class.java).execute() ?: Date()
    }

    private val adviseeCurriculumKey: String = "AdviseeCurriculum" + userId
    private val adviseeCurriculumExpirySeconds: Long = 600

    private val adviseeLatestCurriculumTimeKey: String = "AdviseeCurriculumTime" + userId

    /**
     * Same save-then-stamp order as grades, keyed by advisee id under the curriculum prefixes.
     */
    override fun saveCurriculum(id: Long, curriculum: Curriculum) {
        Storo.put(adviseeCurriculumKey + id, curriculum)
                .setExpiry(adviseeCurriculumExpirySeconds, TimeUnit.SECONDS)
                .execute()

        Storo.put(adviseeLatestCurriculumTimeKey + id, Date())
                .execute()
    }

    override fun getCurriculum(id: Long): Curriculum? {
        // Expired or absent curriculum yields null so the caller fetches it again.
        if (Storo.hasExpired(adviseeCurriculumKey + id).execute() ?: true) {
            return null
        }

        return Storo.get(adviseeCurriculumKey + id, Curriculum::class.java).execute()
    }

    override fun getLatestCurriculumTime(id: Long): Date {
        if (Storo.hasExpired(adviseeLatestCurriculumTimeKey + id).execute() ?: true) {
            return Date()
        }

        return Storo.get(adviseeLatestCurriculumTimeKey + id, Date::class.java).execute() ?: Date()
    }

    private val adviseeCurrentScheduleKey: String = "AdviseeCurrentSchedule" + userId
    private val adviseeCurrentScheduleExpirySeconds: Long = 600

    private val adviseeLatestCurrentScheduleTimeKey: String = "AdviseeLatestCurrentScheduleTime" + userId

    /**
     * The schedule is stored whole with a 600-second expiry, followed by a non-expiring save time
     * for this advisee id.
     */
    override fun saveCurrentSchedule(id: Long, schedule: EnrollmentSemester) {
        Storo.put(adviseeCurrentScheduleKey + id, schedule)
                .setExpiry(adviseeCurrentScheduleExpirySeconds, TimeUnit.SECONDS)
                .execute()

        Storo.put(adviseeLatestCurrentScheduleTimeKey + id, Date())
                .execute()
    }

    override fun getCurrentSchedule(id: Long): EnrollmentSemester? {
        if (Storo.hasExpired(adviseeCurrentScheduleKey + id).execute() ?: true) {
            return null
        }

        return Storo.get(adviseeCurrentScheduleKey + id, EnrollmentSemester::class.java).execute()
    }

    override fun getLatestCurrentScheduleTime(id: Long): Date {
        if (Storo.hasExpired(adviseeLatestCurrentScheduleTimeKey + id).execute() ?: true) {
            return Date()
        }

        return Storo.get(adviseeLatestCurrentScheduleTimeKey + id, Date::class.java).execute() ?: Date()
    }

    private val adviseeExaminationCourseKey: String = "AdviseeExaminationCourse" + userId
    private val adviseeExaminationCourseExpirySeconds: Long = 600

    private val adviseeLatestExaminationTimeKey: String = "AdviseeLatestExaminationTime" + userId

    /**
     * Examination courses follow the same pattern: list under the course key, then the current
     * time under the examination time key.
     */
    override fun saveExaminationCourses(id: Long, examinationCourses: List<EnrollmentCourse>) {
        Storo.put(adviseeExaminationCourseKey + id, examinationCourses)
                .setExpiry(adviseeExaminationCourseExpirySeconds, TimeUnit.SECONDS)
                .execute()

        Storo.put(adviseeLatestExaminationTimeKey + id, Date())
                .execute()
    }

    override fun listExaminationCourses(id: Long): List<EnrollmentCourse>? {
        if (Storo.hasExpired(adviseeExaminationCourseKey + id).execute() ?: true) {
            return null
        }

        // Array read plus toList, as with grades, because the List element type cannot be named at
        // runtime.
        return Storo.get(adviseeExaminationCourseKey + id, Array<EnrollmentCourse>::class.java).execute()?.toList()
    }

    override fun getLatestExaminationCourseTime(id: Long): Date {
        if (Storo.hasExpired(adviseeLatestExaminationTimeKey + id).execute() ?: true) {
            return Date()
        }

        return Storo.get(adviseeLatestExaminationTimeKey + id, Date::class.java).execute() ?: Date()
    }

    private val adviseeAdvisingLogKey: String = "AdviseeAdvisingLog" + userId
    private val adviseeAdvisingLogExpirySeconds: Long = 600

    private val adviseeLatestAdvisingLogTimeKey: String = "AdviseeLatestAdvisingLogTime" + userId

    /**
     * Advising logs for this advisee id are saved with a 600-second expiry, and the save time is
     * stamped afterwards.
     */
    override fun saveAdvisingLogs(id: Long, advisingLogs: List<AdvisingLog>) {
        Storo.put(adviseeAdvisingLogKey + id, advisingLogs)
                .setExpiry(adviseeAdvisingLogExpirySeconds, TimeUnit.SECONDS)
                .execute()

        Storo.put(adviseeLatestAdvisingLogTimeKey + id, Date())
                .execute()
    }

    override fun listAdvisingLogs(id: Long): List<AdvisingLog>? {
        if (Storo.hasExpired(adviseeAdvisingLogKey + id).execute() ?: true) {
            return null
        }

        return Storo.get(adviseeAdvisingLogKey + id, Array<AdvisingLog>::class.java).execute()?.toList()
    }

    override fun getLatestAdvisingLogTime(id: Long): Date {
        // Returns the current time when no advising-log stamp exists for this id.
        if (Storo.hasExpired(adviseeLatestAdvisingLogTimeKey + id).execute() ?: true) {
            return Date()
        }

        return Storo.get(adviseeLatestAdvisingLogTimeKey + id, Date::class.java).execute() ?: Date()
    }
}
