/*
 * Saves one Student profile and reads it back, possibly as null.
 */
package whiz.u.library.data.local

import whiz.u.library.data.entity.Student

interface StudentProfileCache {

    fun saveStudentProfile(student: Student)
    fun getStudentProfile(): Student?
}
