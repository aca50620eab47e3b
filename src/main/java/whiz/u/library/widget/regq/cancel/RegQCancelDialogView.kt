/*
 * Shows a cancel-reason picker and hands the user's choice to a callback. init fills a two-row
 * horizontal grid with the given reasons through RegQCancelReasonAdapter, and it wires the proceed
 * button. On each tap the button reads the adapter's selected reason and the free-text field, then
 * passes both on. init must run before the button is tapped, because the click handler casts the
 * grid's adapter. All three constructors inflate the same layout, so the same view ids exist
 * whichever one is used.
 */
package whiz.u.library.widget.regq.cancel

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class RegQCancelDialogView: ConstraintLayout {
    constructor(context: Context): super(context) {
        inflate(R.layout.view_regq_cancel_dialog)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(R.layout.view_regq_cancel_dialog)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_regq_cancel_dialog)
    }

    fun init(
        cancelReasons: List<String>,
        onProcessClicked: (reason: String, otherReason: String) -> Unit
    ) {
        //set warning icon
        findViewById<ImageView>(R.id.ivWarning).show(R.drawable.ic_info)

        //set reason recycler view
        findViewById<RecyclerView>(R.id.rvReason).apply {
            // With HORIZONTAL orientation the span count of 2 gives two rows, filled column by
            // column: five reasons sit as (0,1), (2,3), (4).
            layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
            val itemDecoration =
                4.toDP(context).let { RegQCancelReasonItemDecoration(it) }
            addItemDecoration(itemDecoration)
            adapter = RegQCancelReasonAdapter(context, cancelReasons)
        }

        //set proceed button listener
        findViewById<USparkTextView>(R.id.tvProceedButton).setOnClickListener {
            // The adapter is looked up when the button is tapped, not captured in init. The cast
            // throws if the grid's adapter is not a RegQCancelReasonAdapter.
            val reasonAdapter = findViewById<RecyclerView>(R.id.rvReason).adapter as RegQCancelReasonAdapter

            // This is an empty string while nothing is selected, because position -1 makes
            // getOrNull return null.
            val selectedReason = reasonAdapter.getSelectedReason()
            val otherReason = findViewById<USparkEditText>(R.id.etOther).text.toString()

            // Neither value is checked first, so the callback can receive two empty strings.
            onProcessClicked(selectedReason, otherReason)
        }
    }
}
