/*
 * A constraint-layout row that inflates the university event item layout in every constructor;
 * init then shows the megaphone icon and sets the given title, and must run after construction
 * because the child views exist only once inflation has happened.
 */
package whiz.u.library.widget.today

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class UniversityEventView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_university_event_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_university_event_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_university_event_item)
    }

    fun init(title: String) {
        findViewById<ImageView>(R.id.ivAnnounce).show(R.drawable.ic_megaphone)
        findViewById<USparkTextView>(R.id.tvTitle).text = title
    }
}
