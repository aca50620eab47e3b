/*
 * Adapts a list of AdvisingAppointment into RecyclerView rows, each an
 * AdvisingAppointmentSessionView built in code. The adapter reads the list it was given on every
 * call, so changes its owner makes to that list show up after a notify call.
 */
package whiz.u.library.widget.advising_appointment

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.data.entity.AdvisingAppointment

class AdvisingAppointmentAdapter(
    private val context: Context,
    private val advisingAppointments: List<AdvisingAppointment>,
    private val onItemClicked: (AdvisingAppointment) -> Unit
) :
    RecyclerView.Adapter<AdvisingAppointmentAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            AdvisingAppointmentSessionView(context).also {
                // Layout params are set explicitly because the view is created without a parent;
                // the row spans the list's full width and is as tall as its content.
                it.layoutParams =
                    RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips a position past the end of the list, and the safe cast skips a holder
        // whose view is not a session view; in both cases the row stays unbound.
        advisingAppointments.getOrNull(position)?.let {
            (holder.itemView as? AdvisingAppointmentSessionView)?.init(it, onItemClicked)
        }
    }

    override fun getItemCount(): Int {
        return advisingAppointments.size
    }

    /**
     * The holder holds no fields; all binding goes through itemView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }
}
