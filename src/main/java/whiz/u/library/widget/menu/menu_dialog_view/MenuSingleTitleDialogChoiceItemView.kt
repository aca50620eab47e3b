/*
 * Displays one choice string as a row in a dialog list and reports the string back when the row is
 * tapped. init sets the text, its color and the click listener, so a row does nothing when tapped
 * until init is called.
 */
package whiz.u.library.widget.menu.menu_dialog_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class MenuSingleTitleDialogChoiceItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_choice_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_choice_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_choice_item)
    }

    /**
     * The default handler does nothing, so a row built without one ignores taps.
     */
    fun init(choiceContent: String, color:Int, onChoiceClicked: ((String) -> Unit) = {}, ) {
        with(findViewById<USparkTextView>(R.id.tvTitle)) {
            text = choiceContent
            if (onChoiceClicked == {}) {
                setTextColor(Color.LTGRAY)
            } else {
                setTextColor(color)
            }
        }
        // The listener covers the whole row, not just the title text.
        setOnClickListener {
            onChoiceClicked.invoke(choiceContent)
        }
    }
}
