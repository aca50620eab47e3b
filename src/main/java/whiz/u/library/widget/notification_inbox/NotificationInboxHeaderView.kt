/*
 * A header row for the inbox list. Each constructor inflates the header layout, and init shows the
 * time title text. The adapter creates this view for rows whose timeTitle is set and calls init
 * for them on every bind.
 */
package whiz.u.library.widget.notification_inbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_notification_inbox_header.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class NotificationInboxHeaderView: LinearLayout {

    constructor(context: Context): super(context) {
        inflate(R.layout.view_notification_inbox_header)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ): super(context, attrs) {
        inflate(R.layout.view_notification_inbox_header)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_notification_inbox_header)
    }

    /**
     * Called again each time the row is rebound, so a recycled header shows the new title.
     */
    fun init(timeTitle: String) {
        tvInboxItemTitle.setText(timeTitle)
    }
}
