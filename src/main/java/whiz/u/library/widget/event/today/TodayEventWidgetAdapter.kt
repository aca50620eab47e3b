/*
 * Turns a list of events into EventSmallItemView cards of one kind for a horizontal list. Each
 * card is bound with its click callback and a fixed background and title color. Padding by
 * position gives every card a 16dp left gap and the last card an extra 16dp on the right.
 */
package whiz.u.library.widget.event.today

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.Event
import whiz.u.library.extension.toDP
import whiz.u.library.widget.event.item.EventSmallItemView

class TodayEventWidgetAdapter(
    private val context: Context,
    private val events: List<Event>,
    private val onEventClicked : (Event)->Unit
) : RecyclerView.Adapter<TodayEventWidgetAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = EventSmallItemView(context).apply {
            layoutParams =
                RecyclerView.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
        }

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions past the end of the list are ignored, and the cast skips any holder that does
        // not hold an EventSmallItemView.
        val event = events.getOrNull(position) ?: return
        (holder.itemView as? EventSmallItemView)?.let { eventSmallItemView ->
            eventSmallItemView.init(event, onEventClicked)
            eventSmallItemView.setGradientDrawable(R.drawable.bg_secondary_dim)
            eventSmallItemView.setTitleColor(ContextCompat.getColor(eventSmallItemView.context, R.color.fontPrimary))

            // With one event, position 0 is also lastIndex but the first branch wins, so only left
            // padding applies. With three events, positions 0 and 1 get left padding only and
            // position 2 gets both left and right.
            when {
                position == 0 -> {
                    holder.itemView.setPadding(16.toDP(eventSmallItemView.context), 0, 0, 0)
                }
                position == events.lastIndex -> {
                    holder.itemView.setPadding(
                        16.toDP(eventSmallItemView.context),
                        0,
                        16.toDP(eventSmallItemView.context),
                        0
                    )
                }
                else -> {
                    holder.itemView.setPadding(16.toDP(eventSmallItemView.context), 0, 0, 0)
                }
            }
        }

    }

    override fun getItemCount() = events.size

}
