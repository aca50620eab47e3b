/*
 * Feeds a fixed list of AttendanceClass entries to a RecyclerView, with one
 * AttendanceClassItemView per row. Rows are built in code and bound through their init, using the
 * shared click callback.
 */
package whiz.u.library.widget.attendance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.AttendanceClass

class AttendanceClassListAdapter(
    private val context: Context,
    private val attendanceClasses: List<AttendanceClass>,
    private val onClassClicked: (classItem: AttendanceClass) -> Unit
) : RecyclerView.Adapter<AttendanceClassListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Explicit layout params make each row fill the list's width and size its height to its
         * content.
         */
        return ViewHolder(AttendanceClassItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull and the safe cast leave the row unchanged if the position is out of range or
        // the view is of another type.
        attendanceClasses.getOrNull(position)?.let { classItem ->
            (holder.itemView as? AttendanceClassItemView)?.apply {
                init(classItem, onClassClicked)
            }
        }
    }

    override fun getItemCount(): Int = attendanceClasses.size
}
