/*
 * Block that shows staff menu rows in a vertical list with dividers between them. init attaches a
 * LinearLayoutManager, a divider decoration and an EventStaffMenuAdapter to the inner
 * RecyclerView, and no rows appear until it is called.
 */
package whiz.u.library.widget.event.menu

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.view_event_staff_menu_block.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.CustomDividerItemDecoration

class EventStaffMenuBlockView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_staff_menu_block)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_staff_menu_block)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_event_staff_menu_block)
    }

    fun init(menuItems: List<MenuItem>, onMenuClicked: (MenuItem) -> Unit) {
        rvMenu.run {
            layoutManager = LinearLayoutManager(context)
            // Without this guard, each repeated init call would stack another decoration and draw
            // the divider once more.
            if (this.itemDecorationCount == 0) {
                // The !! turns a missing divider drawable into an immediate NullPointerException
                // instead of a silent blank divider.
                val divider = ContextCompat.getDrawable(
                    this.context,
                    R.drawable.divider_staff_event_menu
                )!!
                this.addItemDecoration(CustomDividerItemDecoration(divider, 0))
            }
            // A new adapter replaces the old one on every call, so the list shows only the latest
            // menuItems.
            adapter = EventStaffMenuAdapter(context, menuItems, onMenuClicked)
        }
    }
}
