/*
 * Builds the two ways a class member's name is shown: the full name with any position for
 * instructors, and a shortened signature for student comments.
 */
package whiz.u.library.extension

import whiz.u.library.data.entity.ClassMember

/**
 * The member's name with the position in front when there is one, "Dr. Ann Lee"; a last name that
 * is blank or a default empty value is left out.
 */
fun ClassMember.toInstructorFullName(): String =
    listOf(position, firstName, lastName)
        .filterNot { it.isNullOrBlankOrDefaultText() }
        .joinToString(" ")

/**
 * How a student's comment is signed for other students: first name and the initial of the last
 * name, "Ann L." (Thai names take their first consonant).
 */
fun ClassMember.toCommentDisplayName(): String {
    // A blank or default last name gives the first name alone, and so does a last name whose
    // getFirstConsonant result is blank.
    val initial = if (lastName.isNullOrBlankOrDefaultText()) "" else lastName.getFirstConsonant()
    return if (initial.isBlank()) firstName else "$firstName $initial."
}
