/*
 * Caches class collaboration data in Storo with ten-minute expiries: one semester under a fixed
 * key, one member record per class id, and a second semester entry under its own key. getClass
 * reads the first semester entry and picks a class group from it by id, so it returns data only
 * after saveClassCollaborationSemester has run within the expiry window. The second semester entry
 * is saved and read whole, independently of the first.
 */
package whiz.u.library.data.local.impl

import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.ClassCollaborationSemester
import whiz.u.library.data.entity.ClassGroup
import whiz.u.library.data.entity.ClassMember
import whiz.u.library.data.local.ClassCollaborationCache

class ClassCollaborationCacheImpl : ClassCollaborationCache {
    //Class Semester
    private val classCollaborationSemesterKey = "ClassCollaborationSemester"
    private val classCollaborationSemesterTimeExpirySeconds: Long = 600 //10 Minutes

    override fun saveClassCollaborationSemester(semester: ClassCollaborationSemester) {
        Storo.put(classCollaborationSemesterKey, semester)
                .setExpiry(classCollaborationSemesterTimeExpirySeconds, TimeUnit.SECONDS)
                .execute()
    }

    override fun getClass(id: Long): ClassGroup? {
        // A null answer from hasExpired counts as expired, so an absent semester gives null before
        // any lookup.
        if (Storo.hasExpired(classCollaborationSemesterKey).execute() ?: true) {
            return null
        }

        val classGroups = Storo.get(classCollaborationSemesterKey, ClassCollaborationSemester::class.java).execute().classGroups
        // singleOrNull returns null when no group, or more than one group, has the given id.
        return classGroups.singleOrNull { it.id == id }
    }

    //Class Members
    private val classMemberKey = "ClassMember"
    private val classMemberExpirySeconds: Long = 600 //10 minutes

    override fun saveClassMember(classId: Long, member: ClassMember) {
        // The key joins the prefix and the class id, so class 12 is stored under "ClassMember12",
        // one member record per class.
        Storo.put(classMemberKey + classId, member)
                .setExpiry(classMemberExpirySeconds, TimeUnit.SECONDS)
                .execute()
    }

    override fun getClassMember(classId: Long): ClassMember? {
        // Each class id expires on its own ten-minute window.
        if (Storo.hasExpired(classMemberKey + classId).execute() ?: true) {
            return null
        }

        return Storo.get(classMemberKey + classId, ClassMember::class.java).execute()
    }

    //Class Collaboration Semester V3
    private val classCollaborationSemesterV3Key = "ClassCollaborationSemesterV3"
    private val classCollaborationSemesterV3TimeExpirySeconds: Long = 600 //10 Minutes

    override fun saveClassCollaborationSemesterV3(semester: ClassCollaborationSemester) {
        Storo.put(classCollaborationSemesterV3Key, semester)
                .setExpiry(classCollaborationSemesterV3TimeExpirySeconds, TimeUnit.SECONDS)
                .execute()
    }

    /**
     * Returns the whole semester, or null once its ten minutes have passed or nothing was saved.
     */
    override fun getClassCollaborationSemesterV3(): ClassCollaborationSemester? {
        if (Storo.hasExpired(classCollaborationSemesterV3Key).execute() ?: true) {
            return null
        }

        return Storo.get(classCollaborationSemesterV3Key, ClassCollaborationSemester::class.java).execute()
    }
}
