/*
 * Draws one cancel-reason chip. init sets and centers the reason text, then colours it white when
 * the chip is selected and fontThird otherwise. The adapter sets the matching selected or
 * unselected background from the same flag, so the text colour and the background follow one
 * selection state. All three constructors inflate the same layout.
 */
package whiz.u.library.widget.regq.cancel

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class RegQCancelReasonItemView: ConstraintLayout {
    constructor(context: Context): super(context) {
        inflate(R.layout.view_regq_cancel_reason_item)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(R.layout.view_regq_cancel_reason_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_regq_cancel_reason_item)
    }

    fun init(reason: String, isClicked: Boolean) {

        // init UI
        findViewById<USparkTextView>(R.id.tvReason).text = reason
        findViewById<USparkTextView>(R.id.tvReason).gravity = Gravity.CENTER

        // set text color
        val textColor = if(isClicked) R.color.white else R.color.fontThird
        // ContextCompat.getColor turns the resource id into a colour int. Passing the raw id to
        // setTextColor would be read as a colour value.
        findViewById<USparkTextView>(R.id.tvReason).setTextColor(ContextCompat.getColor(context, textColor))
    }
}
