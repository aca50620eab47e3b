/*
 * Shows a single title line in the inflated view_header layout. Callers build the view, then call
 * one init overload, passing either text as given or a Date formatted through
 * toAppointmentDateFormat.
 */
package whiz.u.library.widget.utility

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Date
import kotlinx.android.synthetic.main.view_header.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAppointmentDateFormat

class HeaderView : ConstraintLayout {
    constructor(context: Context) : super(context) { inflate(R.layout.view_header) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { inflate(R.layout.view_header) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_header) }

    /* Initializer */
    fun init(title: String) {
        // Assign title
        tvTitle.text = title
    }

    /**
     * The Date is turned into display text by the toAppointmentDateFormat extension before it is
     * placed in tvTitle.
     */
    fun init(title: Date) {
        // Assign title
        tvTitle.text = title.toAppointmentDateFormat()
    }
}
