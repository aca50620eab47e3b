/*
 * Shows a terminal number in a view built from view_regq_terminal_activity. Each constructor
 * inflates the same layout, so tvTerminalNumber is present however the view is created.
 */
package whiz.u.library.widget.regq.terminal

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_regq_terminal_activity.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class RegQTerminalActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_regq_terminal_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_regq_terminal_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_regq_terminal_activity)
    }

    /**
     * A null terminalNumber shows as empty text, and each call replaces the previous value.
     */
    fun init(terminalNumber: String?){
        tvTerminalNumber.text = terminalNumber
    }

}
