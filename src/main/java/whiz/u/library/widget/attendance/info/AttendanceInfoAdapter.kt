/*
 * Binds a list of members to AttendanceInfoItemView rows, one row per member. The adapter keeps
 * the caller's list by reference, so AttendanceInfoListView can refill that list and call
 * notifyDataSetChanged without making a new adapter.
 */
package whiz.u.library.widget.attendance.info

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.AttendanceClassMember

class AttendanceInfoAdapter(private val context: Context,
                            private val members: List<AttendanceClassMember>,
                            private val onMemberClicked: (AttendanceClassMember) -> Unit) : RecyclerView.Adapter<AttendanceInfoAdapter.ViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val infoView = AttendanceInfoItemView(context)
        // Rows are built in code rather than inflated into the parent, so they get explicit params
        // here: full width so each row spans the list, and height wrapped to content.
        infoView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        return ViewHolder(infoView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        // getOrNull and the safe cast skip binding rather than throwing if the list shrank without
        // a notify or the holder wraps a different view.
        members.getOrNull(position)?.let {
            (holder.itemView as? AttendanceInfoItemView)?.init(it, onMemberClicked)
        }
    }

    override fun getItemCount(): Int
    {
        return members.size
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)
}
