/*
 * Header for an event menu. Every constructor inflates the same layout, and the title stays empty
 * until init is called.
 */
package whiz.u.library.widget.event.menu

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_event_menu_header.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class EventMenuHeaderView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_menu_header)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_menu_header)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_event_menu_header)
    }

    /**
     * Overwrites the title text on every call; nothing else in the header changes.
     */
    fun init(title: String) {
        tvTitle.text = title
    }
}
