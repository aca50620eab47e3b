/*
 * Composite key of two values; data-class equality lets equal pairs group together.
 */
package whiz.u.library.data.entity

data class GroupByKey(
    val first: Any,
    val second: Any
)
