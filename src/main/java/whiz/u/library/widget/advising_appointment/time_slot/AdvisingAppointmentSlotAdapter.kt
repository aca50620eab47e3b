/*
 * A single-type RecyclerView adapter that shows one AdvisingSlot per row. Each row view is bound
 * to its slot together with a row-click callback and a student-image callback that takes a Long.
 * The slots list belongs to the owning view, so changes to it appear after that view notifies this
 * adapter.
 */
package whiz.u.library.widget.advising_appointment.time_slot

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.AdvisingSlot

class AdvisingAppointmentSlotAdapter(
    private val context: Context,
    private val slots: List<AdvisingSlot>,
    private val onItemClicked: (AdvisingSlot) -> Unit,
    private val onStudentImageClicked: (Long) -> Unit
) : RecyclerView.Adapter<AdvisingAppointmentSlotAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder =
        ViewHolder(AdvisingAppointmentSlotItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions outside the list bind nothing instead of throwing.
        slots.getOrNull(position)?.let {
            (holder.itemView as? AdvisingAppointmentSlotItemView)?.init(
                it,
                onItemClicked,
                onStudentImageClicked
            )
        }
    }

    /**
     * Counted on every call from the shared list, so it reflects the owner's latest refill.
     */
    override fun getItemCount(): Int = slots.size
}
