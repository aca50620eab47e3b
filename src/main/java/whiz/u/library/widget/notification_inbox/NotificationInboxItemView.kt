/*
 * Shows one notification as a tappable row. Every constructor inflates the same layout. init then
 * fills in the title, the message and a formatted creation time, and sends taps on the whole row
 * back to the caller with that notification.
 */
package whiz.u.library.widget.notification_inbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.data.entity.NotificationItem
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toLocalDate
import whiz.u.library.extension.toTime
import whiz.u.library.widget.general.USparkTextView

class NotificationInboxItemView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_notification_inbox_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_notification_inbox_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_notification_inbox_item)
    }

    fun init(notification: NotificationItem, onNotificationClicked: (NotificationItem) -> Unit) {
        findViewById<USparkTextView>(R.id.tvInboxContentTitle).text = notification.title
        findViewById<USparkTextView>(R.id.tvInboxContent).text = notification.message
        // createdAt is converted with toLocalDate and forced non-null with !!, so a value it
        // cannot convert throws here. The resulting time text is placed into the
        // time_extension_clock_unit string.
        findViewById<USparkTextView>(R.id.tvInboxTime).text =
            resources.getString(
                R.string.time_extension_clock_unit,
                notification.createdAt.toLocalDate()!!.toTime()
            )

        // Each init call replaces the earlier click listener, so a row that is bound again reports
        // only its latest notification.
        setOnClickListener {
            onNotificationClicked(notification)
        }
    }
}
