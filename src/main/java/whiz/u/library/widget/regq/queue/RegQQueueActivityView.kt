/*
 * Shows the active queue. init fills in the queue number, the enrolled service and the pending
 * count, and wires the cancel text to a callback. updateQueueRemaining later refreshes just the
 * pending count, and no queue state is kept in the view.
 */
package whiz.u.library.widget.regq.queue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_regq_queue_activity.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class RegQQueueActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_regq_queue_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_regq_queue_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_regq_queue_activity)
    }

    fun init(queueNumber: String?, serviceEnroll: String?, pendingNumber: Int, onCancelClicked: () -> Unit){
        tvQueue.text = queueNumber
        tvServiceEnroll.text = serviceEnroll
        tvNumberPending.text = pendingNumber.toString()


        tvRegqCancel.setOnClickListener {
            onCancelClicked()
        }
    }

    /**
     * Call this after init. It rewrites only the count, so passing 3 shows "3" and leaves the
     * queue number and cancel handler as they were.
     */
    fun updateQueueRemaining(numberPending: Int){
        tvNumberPending.text = numberPending.toString()
    }
}
