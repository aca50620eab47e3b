/*
 * A header row for an event list whose only behaviour is setting one title text. Each constructor
 * inflates the same header layout, so the view is ready for init whether it is built in code or
 * from XML.
 */
package whiz.u.library.widget.event.item

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class EventListHeaderView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_list_header)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_event_list_header)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_event_list_header)
    }

    fun init(title: String) {
        findViewById<USparkTextView>(R.id.tvTitle).apply {
            text = title
        }
    }

}
