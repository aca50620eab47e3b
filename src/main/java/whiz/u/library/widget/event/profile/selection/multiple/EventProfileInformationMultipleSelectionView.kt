/*
 * A ConstraintLayout that shows a titled vertical checklist laid out as a header row, then the
 * checked items, then a divider row, then the unchecked items. init sets the title, adds a divider
 * decoration, builds the rows with transformSelectionItem into a field list and gives that list to
 * the adapter along with a click handler. On each check change, the handler moves the row inside
 * that shared list, sends the matching notify calls, rewrites the header count and then calls the
 * caller's onItemChecked. init must run after construction, because it looks up tvTitle and rvItem
 * in the layout that each constructor inflates.
 */
package whiz.u.library.widget.event.profile.selection.multiple

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.EventProfileInformationSelectionItem
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

/**
 * Note: This view is supposed to be used specifically for [EventProfileInformationSelectionItem] list.
 *
 * */
class EventProfileInformationMultipleSelectionView : ConstraintLayout {
    /**
     * Rows shared between the adapter and the click handler. The handler edits this one instance
     * and then sends a notify call for each edit, so list contents and adapter positions must
     * change in step.
     */
    private val eventProfileSelectionItems: MutableList<EventProfileInformationMultipleSelectionAdapter.Item> =
        mutableListOf()

    /**
     * Each constructor inflates the same layout, and init relies on it to find tvTitle and rvItem.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_profile_information_multiple_selection)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_profile_information_multiple_selection)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) { inflate(R.layout.view_event_profile_information_multiple_selection) }

    fun init(
        title: String,
        eventProfileInformationSelectionItems: List<EventProfileInformationSelectionItem>,
        onItemChecked: (EventProfileInformationSelectionItem) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).apply {
            text = title
        }

        val linearLayoutManager = LinearLayoutManager(context)

        findViewById<RecyclerView>(R.id.rvItem).apply {
            layoutManager = linearLayoutManager
            val itemDecoration = DividerItemDecoration(
                context,
                linearLayoutManager.orientation
            )

            // The !! makes init throw if the divider drawable cannot be resolved.
            val horizontalItemDecoration = ContextCompat.getDrawable(
                context,
                R.drawable.divider_large_item_vertical
            )!!

            itemDecoration.setDrawable(horizontalItemDecoration)
            addItemDecoration(itemDecoration)

            val items = transformSelectionItem(eventProfileInformationSelectionItems)
            // The list is cleared and refilled rather than reassigned, because the field is a val
            // and this same list is passed to the adapter.
            with(eventProfileSelectionItems) {
                clear()
                addAll(items)
            }

            adapter = EventProfileInformationMultipleSelectionAdapter(
                context,
                eventProfileSelectionItems
            ) { item ->
                if (item.isChecked) {
                    // a checked item is moved from its current position to the end of the checked section
                    val removedItemIndex = eventProfileSelectionItems.indexOfFirst {
                        it.selectionItem?.id == item.id // remove provided item
                    }

                    eventProfileSelectionItems.removeAt(removedItemIndex)
                    findViewById<RecyclerView>(R.id.rvItem).adapter?.notifyItemRemoved(
                        removedItemIndex
                    )

                    // get the divider index, which separates checked from unchecked items
                    val othersIndex =
                        eventProfileSelectionItems.indexOfFirst { it.isDividerShown != null }

                    // if there is a divider, add the item right before it
                    if (othersIndex > -1) {
                        // Any row whose isDividerShown is non-null counts as the boundary.
                        // Example: with rows [header, A, divider, B, C], checking C removes it
                        // from index 4, finds the divider at 2 and inserts C there, which gives
                        // [header, A, C, divider, B].
                        eventProfileSelectionItems.add(
                            othersIndex,
                            EventProfileInformationMultipleSelectionAdapter.Item(
                                selectionItem = item
                            )
                        )

                        findViewById<RecyclerView>(R.id.rvItem).adapter?.notifyItemInserted(
                            othersIndex
                        )
                    }
                } else {
                    // Example of unchecking: with rows [header, A, C, divider, B], unchecking A
                    // removes it from index 1 and appends it at index 4, which gives [header, C,
                    // divider, B, A]. The row goes after every unchecked row, not to the top of
                    // that section.
                    val updatedItemIndex =
                        eventProfileSelectionItems.indexOfFirst { it.selectionItem?.id == item.id }

                    // if the updated item exists
                    if (updatedItemIndex > -1) {
                        // an unchecked item is moved from its current position to the end of the list
                        eventProfileSelectionItems.removeAt(updatedItemIndex)
                        findViewById<RecyclerView>(R.id.rvItem).adapter?.notifyItemRemoved(
                            updatedItemIndex
                        )

                        // the last position of the list
                        val primaryInsertedIndex = eventProfileSelectionItems.size

                        eventProfileSelectionItems.add(
                            primaryInsertedIndex,
                            EventProfileInformationMultipleSelectionAdapter.Item(
                                selectionItem = item
                            )
                        )

                        findViewById<RecyclerView>(R.id.rvItem).adapter?.notifyItemInserted(
                            primaryInsertedIndex
                        )
                    }
                }

                // after transformation, the checked section always has a header
                val primaryHeaderIndex = eventProfileSelectionItems.indexOfFirst {
                    // The header is found by searching rather than assumed to be at index 0.
                    // transformSelectionItem puts it first, and the moves above never touch it.
                    it.header != null
                }

                // if header item exist
                if (primaryHeaderIndex > -1) {
                    // count all checked items
                    val selectedPrimaryItemCount = eventProfileSelectionItems.filter {
                        (it.selectionItem != null && it.selectionItem.isChecked)
                    }.size

                    // update the header with the number of checked items
                    eventProfileSelectionItems.getOrNull(index = primaryHeaderIndex)?.header = resources.getString(
                        R.string.event_profile_information_multiple_selection_food_allergy_header,
                        selectedPrimaryItemCount
                    )

                    // The header text is rewritten on the existing row object, so
                    // notifyItemChanged is what makes the adapter rebind it. After the checking
                    // example, two rows are checked and the header is formatted with 2.
                    findViewById<RecyclerView>(R.id.rvItem).adapter?.notifyItemChanged(
                        primaryHeaderIndex
                    )
                }

                // The caller is told only after the list and the header reflect the change.
                onItemChecked(item)
            }
        }
    }

    /**
     * filter keeps input order within each section. Example: [X checked, Y unchecked, Z checked]
     * becomes [header(2), X, Z, divider, Y]. Empty input becomes just [header(0), divider].
     */
    private fun transformSelectionItem(selectionItems: List<EventProfileInformationSelectionItem>): List<EventProfileInformationMultipleSelectionAdapter.Item> {
        val result = mutableListOf<EventProfileInformationMultipleSelectionAdapter.Item>()

        val selectedItems = selectionItems.filter { it.isChecked }
        val notSelectedItems = selectionItems.filter { !it.isChecked }

        result.add(
            EventProfileInformationMultipleSelectionAdapter.Item(
                header = resources.getString(
                    R.string.event_profile_information_multiple_selection_food_allergy_header,
                    selectedItems.size
                ),
            )
        )
        result.addAll(selectedItems.map {
            EventProfileInformationMultipleSelectionAdapter.Item(
                selectionItem = it,
            )
        })
        // The divider separates the two sections, and the click handler inserts newly checked rows
        // directly before it.
        result.add(
            EventProfileInformationMultipleSelectionAdapter.Item(isDividerShown = true)
        )
        result.addAll(notSelectedItems.map {
            EventProfileInformationMultipleSelectionAdapter.Item(
                selectionItem = it,
            )
        })

        return result
    }
}
