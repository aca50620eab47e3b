/*
 * Shows organizations in a vertical RecyclerView with dividers, filled by
 * EventOrganizationItemAdapter. Unlike the event block, it stores no callback and has no separate
 * update method. Each init call replaces the layout manager and the adapter with ones built from
 * the list and handler it is given.
 */
package whiz.u.library.widget.event.organization

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.Organization
import whiz.u.library.extension.inflate

class EventOrganizationItemBlockView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_organization_activity_unit_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_event_organization_activity_unit_block)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_event_organization_activity_unit_block)
    }

    fun init(organizations: List<Organization>, onOrganizationClicked: (Organization) -> Unit) {
        findViewById<RecyclerView>(R.id.rvOrganization).apply {
            layoutManager = LinearLayoutManager(context)

            // Only the first init adds a divider; without this check every call would add another
            // one.
            if (itemDecorationCount == 0) {
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    // The non-null assertion throws if the divider drawable is missing.
                    setDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.divider_organizer_event
                        )!!
                    )
                    addItemDecoration(this)
                }
            }

            // Replacing the adapter rebinds every row, which is the only way this view takes a new
            // list.
            adapter = EventOrganizationItemAdapter(
                context, organizations, onOrganizationClicked
            )
        }
    }
}
