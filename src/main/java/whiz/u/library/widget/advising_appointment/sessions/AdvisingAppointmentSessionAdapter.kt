/*
 * Feeds a list of advising sessions into a RecyclerView, one item view per row. onCreateViewHolder
 * builds a full-width item view in code. onBindViewHolder looks up the session at the row's
 * position and passes it, with the click callback, to the item view's init. getItemCount reads the
 * same list, so the positions it reports are exactly the ones bind can look up.
 */
package whiz.u.library.widget.advising_appointment.sessions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.AdvisingSession

class AdvisingAppointmentSessionAdapter(private val context: Context,
                                        private val advisingSession: List<AdvisingSession>,
                                        private val onItemClicked: (AdvisingSession) -> Unit):
    RecyclerView.Adapter<AdvisingAppointmentSessionAdapter.ViewHolder>() {

    /**
     * Keeps no child view references; binding reaches the row through itemView, cast back to the
     * item view type.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Width matches the parent and height wraps the inflated layout, so each row is as tall as
         * its content.
         */
        val view = AdvisingAppointmentSessionItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull returns null for an out-of-range position, so a stale position binds nothing
        // instead of throwing.
        val advisingSession = advisingSession.getOrNull(position)

        // If itemView is not an AdvisingAppointmentSessionItemView, the safe cast yields null and
        // the row keeps whatever it showed before.
        advisingSession?.let { session ->
            (holder.itemView as? AdvisingAppointmentSessionItemView)?.init(
                advisingSession = session,
                onItemClicked = onItemClicked)
        }
    }

    override fun getItemCount() = advisingSession.size
}
