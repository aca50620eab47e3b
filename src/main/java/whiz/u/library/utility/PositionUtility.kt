package whiz.u.library.utility

import whiz.u.library.data.enumeration.ItemPosition

/**
 * Analyzing item type of recycler or list view.
 *
 * @param isNextItemHeader If true, the next item is header type.
 * @param isPreviousItemHeader If true, the previous item is header type.
 *
 * @return position type of the current item.
 */
fun getItemPositionType(isNextItemHeader: Boolean, isPreviousItemHeader: Boolean): String {
    // A header before and after means the item stands alone; only the side next to a header marks
    // a group boundary.
    return when {
        (isPreviousItemHeader && isNextItemHeader) -> ItemPosition.SINGLE.position
        (isPreviousItemHeader && !isNextItemHeader) -> ItemPosition.FIRST.position
        (!isPreviousItemHeader && isNextItemHeader) -> ItemPosition.LAST.position
        else -> ItemPosition.MIDDLE.position
    }
}
