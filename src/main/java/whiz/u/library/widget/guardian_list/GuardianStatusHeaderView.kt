/*
 * Provides a header view built from one layout. Each of the three constructors inflates that same
 * layout into this ConstraintLayout, so the view works whether it is created in code or from XML.
 * init replaces the header text, and a null argument leaves the layout's text unchanged.
 */
package whiz.u.library.widget.guardian_list

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_guardian_status_header.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class GuardianStatusHeaderView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_guardian_status_header)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_guardian_status_header)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_guardian_status_header)
    }

    fun init(header: String?) {
        header?.let {
            tvGuardianStatusHeader.text = it
        }
    }
}
