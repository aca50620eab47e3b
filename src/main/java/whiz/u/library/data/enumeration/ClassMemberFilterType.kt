/*
 * Ties each member filter to the resource id of its radio button.
 */
package whiz.u.library.data.enumeration

import whiz.u.library.R

enum class ClassMemberFilterType(val type: Int) {

    BATCH(R.id.rbByBatch),
    FACULTY(R.id.rbByFaculty),
    ALL(R.id.rbAll),
    SECTION(R.id.rbSection)


}
