/*
 * Adapts a list of QueueHistory entries into full-width RegQQueueHistoryItemView rows and passes
 * the click callback down to each row. Each bind picks a single, first, middle or last background
 * from the row's position, so the rows read as one grouped block. The adapter reads the list it
 * was given on every bind, so changes its owner makes in place show up after a notify.
 */
package whiz.u.library.widget.regq.history

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.QueueHistory
import whiz.u.library.extension.toDP

class RegQQueueHistoryAdapter(
    private val context: Context,
    private val items: List<QueueHistory>,
    private val onHistoryQueueClicked: (
        queueId: Long,
        queueCode: String,
        queueDate: String
    ) -> Unit
) : RecyclerView.Adapter<RegQQueueHistoryAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {}

    /**
     * Computed once per adapter and used as both the left and right padding of every row.
     */
    private val defaultMargin = 12.toDP(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(RegQQueueHistoryItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull returns null for an out-of-range position, and the run branch then hides the
        // row instead of throwing.
        items.getOrNull(position)?.let { queueHistory ->
            // handle view visibility
            holder.itemView.apply {
                // Rows are recycled, so a holder hidden by the GONE branch earlier must be made
                // visible again here.
                visibility = View.VISIBLE
            }

            // bind history item
            (holder.itemView as? RegQQueueHistoryItemView)?.apply {
                init(
                    queueHistory = queueHistory,
                    onHistoryQueueClicked = onHistoryQueueClicked
                )

                //set padding
                setPadding(defaultMargin, 0, defaultMargin, 0)

                //set background
                background = if (items.size == 1)
                    // A single item is checked first, because position 0 is also lastIndex and
                    // would otherwise get the first-item background.
                    ContextCompat.getDrawable(context, R.drawable.bg_list_item_single)
                else
                    when (position) {
                        // With 3 items, positions 0, 1 and 2 get first, middle and last; with 2
                        // items they get first and last only.
                        0 -> ContextCompat.getDrawable(context, R.drawable.bg_list_item_first)
                        items.lastIndex -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_last
                        )

                        else -> ContextCompat.getDrawable(context, R.drawable.bg_list_item_middle)
                    }
            }
        } ?: run {
            // handle view visibility
            holder.itemView.apply {
                // GONE hides the row and also frees the space it would take.
                visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
