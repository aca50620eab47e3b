/*
 * Caches a student's profile, menu, grade semesters and curriculum, each under a key that ends
 * with userId, so one instance only touches one user's entries. Profile and menu expire after one
 * day, and grade semesters and curriculum after ten days. The last two also store the time they
 * were saved, with no expiry. Getters return null once an entry has expired or when the expiry
 * check answers null, while the timestamp getters fall back to the current time.
 */
package whiz.u.library.data.local.impl

import st.lowlevel.storo.Storo
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.local.StudentCache
import java.util.Date
import java.util.concurrent.TimeUnit

class StudentCacheImpl(
        private val userId: String
) : StudentCache {

    /**
     * Keys are computed once at construction from userId; for example, userId "abc" gives
     * studentProfileKeyabc.
     */
    private val studentProfileKey: String = "studentProfileKey$userId"
    private val studentProfileExpiryDay: Long = 1L

    private val studentMenuKey: String = "studentMenuKey$userId"
    private val studentMenuExpiryDay: Long = 1L

    private val gradeSemesterKey: String = "gradeSemesterKey$userId"
    private val gradeSemesterLatestDateTimeKey: String = "gradeSemesterLatestDateTimeKey$userId"
    private val gradeSemesterExpiryDays: Long = 10L

    private val curriculumKey: String = "curriculumKey$userId"
    private val curriculumLatestDateTimeKey: String = "curriculumLatestDateTimeKey$userId"
    private val curriculumExpiryDays: Long = 10L

    override fun saveProfile(student: Student) {
        Storo
                .put(studentProfileKey, student)
                .setExpiry(studentProfileExpiryDay, TimeUnit.DAYS)
                .execute()
    }

    override fun getProfile(): Student? {
        val isExpired = Storo.hasExpired(studentProfileKey).execute() ?: true
        return if (isExpired) null
        else Storo.get(studentProfileKey, Student::class.java).execute()
    }

    override fun saveStudentMenu(menu: MenuResponse) {
        Storo
                .put(studentMenuKey, menu)
                .setExpiry(studentMenuExpiryDay, TimeUnit.DAYS)
                .execute()
    }

    override fun getStudentMenu(): MenuResponse? {
        val isExpired = Storo.hasExpired(studentMenuKey).execute() ?: true
        return if (isExpired) null
        else Storo.get(studentMenuKey, MenuResponse::class.java).execute()
    }

    override fun saveGradeSemesters(semesters: List<AcademicRecordSemester>) {
        Storo
                .put(gradeSemesterKey, semesters)
                .setExpiry(gradeSemesterExpiryDays, TimeUnit.DAYS)
                .execute()
        // The save time is stored without expiry, so it stays readable after the ten-day list
        // entry has lapsed.
        Storo
                .put(gradeSemesterLatestDateTimeKey, Date())
                .execute()

    }

    override fun listGradeSemesters(): List<AcademicRecordSemester>? {
        val isExpired = Storo.hasExpired(gradeSemesterKey).execute() ?: true
        // The entry is stored as a list but read back as an Array of AcademicRecordSemester, then
        // converted to a List.
        return if (isExpired) null
        else Storo
                .get(
                        gradeSemesterKey,
                        Array<AcademicRecordSemester>::class.java
                )
                .execute()?.toList()
    }

    override fun getGradeSemesterLatestDateTime(): Date {
        val isExpired = Storo.hasExpired(gradeSemesterLatestDateTimeKey).execute() ?: true
        // An expired or null timestamp returns the current time, so the result is never null.
        return if (isExpired) Date()
        else Storo
                .get(
                        gradeSemesterLatestDateTimeKey,
                        Date::class.java
                )
                .execute()
                ?: Date()
    }

    override fun saveCurriculum(curriculum: Curriculum) {
        Storo
                .put(curriculumKey, curriculum)
                .setExpiry(curriculumExpiryDays, TimeUnit.DAYS)
                .execute()
        Storo
                .put(curriculumLatestDateTimeKey, Date())
                .execute()
    }

    override fun getCurriculum(): Curriculum? {
        val isExpired = Storo.hasExpired(curriculumKey).execute() ?: true
        return if (isExpired) null
        else Storo
                .get(
                        curriculumKey,
                        Curriculum::class.java
                )
                .execute()
    }

    override fun getCurriculumLatestDateTime(): Date {
        // Freshness is judged by the curriculum entry, not the timestamp entry. Once the ten-day
        // curriculum lapses, the current time is returned even though the saved time is still
        // stored.
        val isExpired = Storo.hasExpired(curriculumKey).execute() ?: true
        return if (isExpired) Date()
        else Storo
                .get(
                        curriculumLatestDateTimeKey,
                        Date::class.java
                )
                .execute()
                ?: Date()
    }
}
