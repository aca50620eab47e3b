/*
 * Stores one Member per class under two kinds of key: a Long class id, or a String group id for
 * the V3 calls.
 */
package whiz.u.library.data.local

import whiz.u.library.data.entity.Member

interface ClassMemberCache {
    fun saveClassMembers(classId: Long, member: Member)
    fun getClassMembers(classId: Long): Member?

    fun saveClassMemberV3(classGroupId: String, member: Member)
    fun getClassMemberV3(classGroupId: String): Member?
}
