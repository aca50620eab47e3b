/*
 * Builds a GroupByKey from a course code and section id; Java callers reach it through
 * GroupByKeyKt.
 */
@file:JvmName("GroupByKeyKt")

package whiz.u.library.data.entity

fun toGroupByKey(courseCode: Any, sectionId: Any) = GroupByKey(courseCode, sectionId)
