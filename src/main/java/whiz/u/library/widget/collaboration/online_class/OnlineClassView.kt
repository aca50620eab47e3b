/*
 * Shows one OnlineClass as a row with an icon, its English name, an optional date and time range
 * and a join button. Every constructor inflates view_online_class, so the child views that init
 * uses exist as soon as the object is built. init must be called after construction to fill the
 * row.
 */
package whiz.u.library.widget.collaboration.online_class

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_online_class.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.OnlineClass
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toOnlineClassDate
import whiz.u.library.extension.toOnlineClassTime
import whiz.u.library.widget.general.USparkTextView

class OnlineClassView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_online_class)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_online_class)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_online_class)
    }

    fun init(onlineClass: OnlineClass, onJoinClicked: () -> Unit) {
        ivIcon.show(R.drawable.ic_teams)
        (tvTitle as USparkTextView).text = onlineClass.nameEn

        // The period line shows only when both start and end are set, as the start date followed
        // by the start and end times in brackets. GONE removes the line so it takes no space.
        if (onlineClass.startedAt != null && onlineClass.endedAt != null) {
            tvPeriod.visibility = View.VISIBLE
            tvPeriod.text = "${onlineClass.startedAt?.toOnlineClassDate()} (${onlineClass.startedAt?.toOnlineClassTime()} - ${onlineClass.endedAt?.toOnlineClassTime()})"
        } else {
            tvPeriod.visibility = View.GONE
        }

        // Each call to init replaces the previous listener, so a click runs only the latest
        // onJoinClicked.
        cvJoin.setOnClickListener {
            onJoinClicked()
        }

        // init always ends with the whole view visible, whatever visibility it had before.
        visibility = View.VISIBLE
    }
}
