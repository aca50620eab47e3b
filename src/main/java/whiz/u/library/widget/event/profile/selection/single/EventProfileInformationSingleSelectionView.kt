/*
 * A titled grid of options that allows at most one to be checked. init sets the title and wraps
 * the caller's callback in a handler. On each tap the handler rewrites isChecked across the list,
 * refreshes the adapter and then informs the caller. The list is changed in place, so the caller's
 * own list reflects the current selection.
 */
package whiz.u.library.widget.event.profile.selection.single

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.EventProfileInformationSelectionItem
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class EventProfileInformationSingleSelectionView : ConstraintLayout {
    /**
     * Stays null until init runs, and is kept so the tap handler can ask for a redraw.
     */
    private var eventProfileInformationSelectionAdapter: EventProfileInformationSingleSelectionAdapter? = null

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_profile_information_single_selection)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs) {
        inflate(R.layout.view_event_profile_information_single_selection)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr) {
        inflate(R.layout.view_event_profile_information_single_selection)
    }

    fun init(title: String,
             eventProfileInformationSelectionItems: MutableList<EventProfileInformationSelectionItem>,
             onItemChecked: (EventProfileInformationSelectionItem, Boolean) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).apply {
            text = title
        }

        // Example: items with ids 1, 2 and 3, with 1 checked. Tapping 3 sends true, so 1 becomes
        // false and 3 becomes true. Tapping the checked 3 again sends false and clears every item,
        // so deselecting is allowed.
        val onSelectionChecked = { item: EventProfileInformationSelectionItem, checked: Boolean ->
            // Single selection: only the tapped item may stay checked
            eventProfileInformationSelectionItems.forEach { profileInfoItem ->
                profileInfoItem.isChecked =
                    if (profileInfoItem.id == item.id) checked else false
            }
            eventProfileInformationSelectionAdapter?.notifyDataSetChanged()

            onItemChecked(item, checked)
        }

        // The handler above reads this field only when a tap happens, and by then it is set.
        eventProfileInformationSelectionAdapter =
            EventProfileInformationSingleSelectionAdapter(
                context,
                eventProfileInformationSelectionItems,
                onSelectionChecked
            )

        // Each init call builds a new adapter and puts it in place of the previous one on the
        // grid.
        findViewById<GridView>(R.id.gvItem).apply {
            adapter = eventProfileInformationSelectionAdapter
        }
    }
}
