/*
 * A ConstraintLayout that shows a notification menu header. Each of the three constructors calls
 * inflate with the same layout resource. init then writes the given header string into that
 * layout's title text view. init must come after construction, since it reaches the title view
 * through the synthetic accessor.
 */
package whiz.u.library.widget.menu.notification_menu

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_notification_menu_header_title.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class NotificationMenuHeaderTitleView : ConstraintLayout {

    // ========================================================================
    // region Constructor method
    // ========================================================================
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_notification_menu_header_title);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_notification_menu_header_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_notification_menu_header_title)
    }
    // endregion

    fun init(header: String) {
        tvNotificationMenuHeaderTitle.text = header
    }
}
