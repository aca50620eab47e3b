/*
 * A single choice row that can be tapped. init puts the choice text into the title view and makes
 * a click anywhere on the row call onChoiceClicked with that same text. The default
 * onChoiceClicked does nothing, so a row bound without a callback still shows its text but ignores
 * taps.
 */
package whiz.u.library.widget.menu_dialog_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_choice_item.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

private val emptyChoiceAction: () -> Unit = {}
class MenuSingleTitleDialogChoiceItemView : ConstraintLayout {

    // ========================================================================
    // region Constructor method
    // ========================================================================
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_choice_item);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_choice_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_choice_item)
    }
    // endregion

    fun init(choiceContent: String,
                    onChoiceClicked: (choiceContent: String) -> Unit = {}) {
        tvTitle.text = choiceContent

        if (onChoiceClicked == emptyChoiceAction) tvTitle.setTextColor(Color.LTGRAY)

        // The listener is set on the whole view, not only on the title, and a later init call
        // replaces it.
        setOnClickListener {
            onChoiceClicked.invoke(choiceContent)
        }
    }
}
