/*
 * A RecyclerView adapter for a mixed list in which each Item is either a date header or a slot
 * row. An Item with a non-null date gets the HEADER view type and a HeaderView, and any other Item
 * gets a slot item view. Both view types use one holder class, so onBindViewHolder finds the row
 * kind by casting itemView. The items list belongs to the owning view and is read live on every
 * call.
 */
package whiz.u.library.widget.advising_appointment.time_slot

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import whiz.u.library.data.entity.AdvisingSession
import whiz.u.library.data.entity.AdvisingSlot
import whiz.u.library.widget.utility.HeaderView

class AdvisingAppointmentSelectTimeSlotAdapter(
    val context: Context,
    private val items: List<AdvisingAppointmentSelectTimeSlotAdapter.Item>,
    private val onSlotClickedListener: (AdvisingSlot, AdvisingSession) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One holder serves both row kinds; it holds the view only so binding can cast itemView.
     */
    class AppointmentTimeSlotViewHolder(private val headerView: View) :
        RecyclerView.ViewHolder(headerView)

    enum class AppointmentTimeSlotViewType(val type: Int) {
        HEADER(1),
        SLOT(2)
    }

    /**
     * A non-null date marks a header. If an Item carries both a date and a slot, it is typed
     * HEADER, and the slot is skipped during binding because the cast to the slot view fails.
     */
    data class Item(
        val date: Date? = null,
        val advisingSlot: AdvisingSlot? = null,
        val advisingSession: AdvisingSession = AdvisingSession()
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == AppointmentTimeSlotViewType.HEADER.type) {
            AppointmentTimeSlotViewHolder(HeaderView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            })
        } else {
            AppointmentTimeSlotViewHolder(AdvisingAppointmentSlotItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions outside the list bind nothing rather than throw.
        items.getOrNull(position)?.apply {
            date?.let { (holder.itemView as? HeaderView)?.init(it) }
            advisingSlot?.let {
                (holder.itemView as? AdvisingAppointmentSlotItemView)?.init(
                    it,
                    advisingSession,
                    onSlotClickedListener
                )
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions fall back to an empty Item, whose null date yields SLOT.
        return if (items.getOrElse(position) { Item() }.date != null)
            AppointmentTimeSlotViewType.HEADER.type
        else
            AppointmentTimeSlotViewType.SLOT.type
    }
}
