/*
 * Builds a default display name by joining toFirstCharacter of the English first name and last
 * name.
 */
package whiz.u.library.extension

import whiz.u.library.data.entity.AttendanceClassMember

fun AttendanceClassMember.toDefaultDisplayName(): String {
    return this.firstNameEn.toFirstCharacter() + this.lastNameEn.toFirstCharacter()
}
