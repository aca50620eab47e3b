/*
 * A single menu row that shows a MenuItem's icon and title and forwards clicks to a callback the
 * caller supplies. init does all the binding. The constructors only call inflate with the layout,
 * so init must run after construction.
 */
package whiz.u.library.widget.menu.notification_menu

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_menu_single_title.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show

class NotificationMenuSingleTitleView : ConstraintLayout {

    // ========================================================================
    // region Constructor method
    // ========================================================================
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_menu_single_title);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_menu_single_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_menu_single_title)
    }
    // endregion

    fun init(menuItem: MenuItem,
             onMenuClicked: () -> Unit) {
        ivSingleIcon.show(menuItem.iconUrl)
        tvSingleTitle.text = menuItem.title

        // The listener is on the root layout, so a tap anywhere on the row fires it. Calling init
        // again replaces the earlier callback rather than adding a second one.
        clSingleRoot.setOnClickListener {
            onMenuClicked()
        }
    }
}
