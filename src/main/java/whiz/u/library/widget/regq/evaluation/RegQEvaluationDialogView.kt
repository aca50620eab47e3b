/*
 * Shows an evaluation form for one queue entry. init shows the service name and date, and it sets
 * a submit listener that captures queueId. On submit, the checked radio button is mapped to a
 * score, the rating selection is cleared, and the comment is read. The id, score and comment then
 * go to the callback. Calling init again replaces the listener, so later submits report the newer
 * id.
 */
package whiz.u.library.widget.regq.evaluation

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class RegQEvaluationDialogView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_regq_evaluation_dialog)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_regq_evaluation_dialog)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_regq_evaluation_dialog)
    }

    fun init(
        queueId: Long,
        queueDate: String?,
        serviceEnroll: String,
        onSubmitClicked: (queueId: Long, evaluateScore: Int, evaluateMessage: String) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvServiceEnroll).apply {
            text = serviceEnroll
        }

        findViewById<USparkTextView>(R.id.tvDate).apply {
            // queueDate may be null; TextView shows null text as empty.
            text = queueDate
        }

        // set submit button listener
        findViewById<USparkTextView>(R.id.tvSubmitButton).setOnClickListener {
            val rating = findViewById<RadioGroup>(R.id.rgRating).run {
                // tvEmo1 maps to 1 and tvEmo2 to 2. Any other id, including -1 when nothing is
                // checked, falls to 3, so submitting without a choice scores 3.
                when (this.checkedRadioButtonId) {
                    R.id.tvEmo1 -> 1
                    R.id.tvEmo2 -> 2
                    else -> 3
                }
            }

            // reset rating button
            findViewById<RadioGroup>(R.id.rgRating).clearCheck()

            // Only the rating is cleared, so this comment text stays in the field after submit.
            val message = findViewById<USparkEditText>(R.id.etComment).text.toString()

            onSubmitClicked.invoke(queueId, rating, message)
        }
    }
}
