/*
 * Holds one student profile under a single fixed key for sixty seconds. Because the key has no
 * user part, each save replaces the previous profile. Reads return null once the profile has
 * expired or when the expiry check answers null.
 */
package whiz.u.library.data.local.impl

import st.lowlevel.storo.Storo
import whiz.u.library.data.entity.Student
import whiz.u.library.data.local.StudentProfileCache
import java.util.concurrent.TimeUnit

class StudentProfileCacheImpl : StudentProfileCache {

    private val studentProfileCacheKey = "studentProfile"
    private val studentProfileCacheExpirySecond = 60L

    override fun saveStudentProfile(student: Student) {
        Storo.put(studentProfileCacheKey, student)
                .setExpiry(studentProfileCacheExpirySecond, TimeUnit.SECONDS)
                .execute()
    }

    override fun getStudentProfile(): Student? {
        val isExpired = Storo.hasExpired(studentProfileCacheKey).execute() ?: true
        return if (isExpired) null
        else Storo.get(studentProfileCacheKey, Student::class.java).execute()
    }
}
