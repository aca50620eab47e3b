/*
 * Caches class member lists in Storo under a prefix plus an id, and each entry expires ten minutes
 * after it is saved. A read first asks Storo whether the key has expired and fetches the stored
 * Member only when it has not.
 */
package whiz.u.library.data.local.impl

import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.Member
import whiz.u.library.data.local.ClassMemberCache

/**
 * Class members are not tied to a user, so entries are shared by everyone on the device. The older
 * entries are keyed by the numeric class id and the V3 ones by the class group id.
 */
class ClassMemberCacheImpl : ClassMemberCache {
    /**
     * Key prefix for numeric class ids; for example, class 42 is stored under "ClassMembers42".
     */
    private val classMembersKey = "ClassMembers"
    private val classMembersV3Key = "ClassMembersV3"
    /**
     * Each save sets a fresh expiry of 600 seconds.
     */
    private val classMembersExpirySeconds: Long = 600 //10 minutes

    override fun saveClassMembers(classId: Long, member: Member) {
        Storo.put(classMembersKey + classId, member)
                .setExpiry(classMembersExpirySeconds, TimeUnit.SECONDS)
                .execute()
    }

    /**
     * Returns null for an expired or unknown entry; otherwise it returns whatever Storo.get gives,
     * which may itself be null.
     */
    override fun getClassMembers(classId: Long): Member? {
        // A null from hasExpired counts as expired.
        if (Storo.hasExpired(classMembersKey + classId).execute() ?: true) {
            return null
        }

        return Storo.get(classMembersKey + classId, Member::class.java).execute()
    }

    override fun saveClassMemberV3(classGroupId: String, member: Member) {
        Storo.put(classMembersV3Key + classGroupId, member)
                .setExpiry(classMembersExpirySeconds, TimeUnit.SECONDS)
                .execute()
    }

    /**
     * Same expiry check as getClassMembers, over the V3 key prefix.
     */
    override fun getClassMemberV3(classGroupId: String): Member? {
        if (Storo.hasExpired(classMembersV3Key + classGroupId).execute() ?: true) {
            return null
        }

        return Storo.get(classMembersV3Key + classGroupId, Member::class.java).execute()
    }
}
