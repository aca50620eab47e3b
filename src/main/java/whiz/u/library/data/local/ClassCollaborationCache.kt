/*
 * Saves a collaboration semester in two forms: the first is read back as one ClassGroup by Long
 * id, the V3 form as the whole semester. Class members are kept for each class id.
 */
package whiz.u.library.data.local

import whiz.u.library.data.entity.ClassCollaborationSemester
import whiz.u.library.data.entity.ClassGroup
import whiz.u.library.data.entity.ClassMember

interface ClassCollaborationCache {

    fun saveClassCollaborationSemester(semester: ClassCollaborationSemester)
    /**
     * Reads a single group by id, while the matching save takes only a whole semester.
     */
    fun getClass(id: Long): ClassGroup?

    fun saveClassCollaborationSemesterV3(semester: ClassCollaborationSemester)
    fun getClassCollaborationSemesterV3(): ClassCollaborationSemester?

    fun saveClassMember(classId: Long, member: ClassMember)
    fun getClassMember(classId: Long): ClassMember?
}
