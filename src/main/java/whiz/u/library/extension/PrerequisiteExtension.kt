/*
 * Turns a prerequisite list into display text through string resources.
 */
package whiz.u.library.extension

import android.content.Context

import whiz.u.library.R
import whiz.u.library.data.entity.Prerequisite

/**
 * Codes inside one prerequisite are joined with ", ", and prerequisites are joined with " or ".
 * For example, [[A, B], [C]] gives "A, B or C" inside the prerequisite string. A null or empty
 * list uses the empty-text resource.
 */
fun List<Prerequisite>?.toDisplayText(context: Context): String {
    return if (this != null && this.isNotEmpty()) {
        val prerequisites = this
        return prerequisites.map { it.courses.joinToString(", ") { it.code }}
            .joinToString(" or ") {
                it
            }.let {
                context.resources.getString(R.string.class_search_section_prerequisite, it)
            }
    } else {
        context.resources.getString(R.string.class_search_section_prerequisite_empty)
    }
}
