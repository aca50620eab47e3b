/*
 * One tappable menu row with an icon and a title for a MenuItem. init binds the item and sets the
 * click listener on the whole row, so the row does nothing until init has been called.
 */
package whiz.u.library.widget.event.menu

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_event_staff_menu.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.extension.inflate
import whiz.u.library.extension.isUrlValid
import whiz.u.library.extension.show

class EventStaffMenu : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_staff_menu)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_staff_menu)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_event_staff_menu)
    }

    /**
     * If iconUrl is neither a valid URL nor a numeric string, toInt() throws
     * NumberFormatException, so callers must supply one of those two forms.
     */
    fun init(menuItem: MenuItem, onMenuClicked: (MenuItem) -> Unit) {
        
        // iconUrl holds either a URL or a drawable resource id
        if (menuItem.iconUrl.isUrlValid()) 
            ivIcon.show(menuItem.iconUrl)
        else
            ivIcon.show(menuItem.iconUrl.toInt())
        
        tvTitle.text = menuItem.title
        // Replaces any earlier listener, so a row rebound to another item routes clicks to the new
        // item.
        setOnClickListener { onMenuClicked(menuItem) }
    }
}
