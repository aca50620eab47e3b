/*
 * A block that shows a list of staff in a vertical RecyclerView. Each call to init installs a new
 * layout manager and a new EventStaffStripAdapter, so the latest list fully replaces the earlier
 * one. The hold callback passes unchanged to the adapter, which calls it when a row is clicked.
 */
package whiz.u.library.widget.event.staff

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.Staff
import whiz.u.library.extension.inflate

class EventStaffItemBlockView : ConstraintLayout {

    /**
     * All three constructors inflate the same layout so that rvStaff exists before init runs.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_staff_item_block)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_staff_item_block)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_event_staff_item_block)
    }

    fun init(
        eventStaffs: List<Staff>,
        onStaffHoldClicked: (staff: Staff) -> Unit
    ) {
        // Replacing the adapter rather than updating it means the list shows exactly what this
        // call passes, and it is empty if the list is empty.
        findViewById<RecyclerView>(R.id.rvStaff).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = EventStaffStripAdapter(
                context = it.context,
                eventStaffs = eventStaffs,
                onStaffHoldClicked = onStaffHoldClicked
            )
        }
    }
}
