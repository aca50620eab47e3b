/*
 * Binds one QueueHistory entry to a row: init writes the date, service name and upper-case status,
 * then styles the row by status. Only rows needing evaluation are enabled and show the arrow. A
 * tap on such a row passes the queue id, service name and date to the caller's callback.
 */
package whiz.u.library.widget.regq.history

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_regq_queue_history_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.QueueHistory
import whiz.u.library.extension.inflate

class RegQQueueHistoryItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_regq_queue_history_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_regq_queue_history_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_regq_queue_history_item)
    }

    fun init(queueHistory: QueueHistory, onHistoryQueueClicked: (Long, String, String) -> Unit){
        tvRegqDate.text = queueHistory.queueDateTime
        tvServiceTitle.text = queueHistory.serviceName
        tvStatus.text = queueHistory.upperCaseQueueStatus

        // Evaluation is checked before isDone, so an entry with both flags set is treated as
        // needing evaluation and stays tappable.
        if (queueHistory.isEvaluationRequired) {
            llHistory.isEnabled = true
            ivArrow.visibility = View.VISIBLE
            tvStatus.setTextColor(
                ContextCompat.getColor(context, R.color.fontThird)
            )
        } else if (queueHistory.isDone) {
            // Done entries get the done colour but, like the fallback branch, are disabled with
            // the arrow hidden.
            llHistory.isEnabled = false
            ivArrow.visibility = View.GONE
            tvStatus.setTextColor(
                ContextCompat.getColor(context, R.color.regq_done_color)
            )
        } else {
            llHistory.isEnabled = false
            ivArrow.visibility = View.GONE
            tvStatus.setTextColor(
                ContextCompat.getColor(context, R.color.fontThird)
            )
        }

        // The listener is set in every branch, but a disabled view ignores taps, so it fires only
        // for rows enabled above.
        llHistory.setOnClickListener {
            onHistoryQueueClicked(queueHistory.queueId, queueHistory.serviceName, queueHistory.queueDateTime)
        }
    }
}
