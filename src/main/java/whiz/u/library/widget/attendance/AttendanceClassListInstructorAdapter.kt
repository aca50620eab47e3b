/*
 * Feeds an instructor's attendance classes into a RecyclerView with one extra leading row.
 * Position 0 is the add row, wired to onCheckAttendanceClicked, and each later position p shows
 * attendanceClasses[p - 1]. getItemViewType picks the view kind from the position,
 * onCreateViewHolder builds the matching view, and onBindViewHolder fills it, so all three must
 * agree on this one-row offset.
 */
package whiz.u.library.widget.attendance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.AttendanceClass
import whiz.u.library.extension.toDP

class AttendanceClassListInstructorAdapter(
    private val context: Context,
    private val color: Int,
    private val attendanceClasses: List<AttendanceClass>,
    private val onAttendanceClassClicked: (AttendanceClass) -> Unit,
    private val onCheckAttendanceClicked: () -> Unit
) : RecyclerView.Adapter<AttendanceClassListInstructorAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * These values are what getItemViewType returns and what onCreateViewHolder compares against.
     * Any value other than CHECK's builds an item view.
     */
    enum class AttendanceClassListItemType(val type: Int) {
        CHECK(1), ITEM(2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val params = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return if (viewType == AttendanceClassListItemType.CHECK.type) {
            ViewHolder(AttendanceClassListAddView(context).apply {
                layoutParams = params
            })
        } else {
            ViewHolder(AttendanceInstructorClassItemView(context).apply {
                layoutParams = params
            })
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (position) {
            // The add row gets 20 of top padding, while the item rows below get 10.
            0 -> {
                (holder.itemView as? AttendanceClassListAddView)?.run {
                    init(color, onCheckAttendanceClicked)
                    setPadding(8.toDP(context), 20.toDP(context), 8.toDP(context), 10.toDP(context))
                }
            }
            else -> {
                // For example, position 3 binds attendanceClasses[2]. An index past the end of the
                // list returns early and leaves the row unbound instead of throwing.
                val attendanceClass = attendanceClasses.getOrNull(position - 1) ?: return
                (holder.itemView as? AttendanceInstructorClassItemView)?.run {
                    init(attendanceClass, onAttendanceClassClicked)
                    setPadding(8.toDP(context), 10.toDP(context), 8.toDP(context), 10.toDP(context))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty class list still yields one row: the add row.
        return attendanceClasses.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            AttendanceClassListItemType.CHECK.type
        } else {
            AttendanceClassListItemType.ITEM.type
        }
    }
}
