/*
 * Lists class members in a RecyclerView, with one AttendanceCheckingStudentItemView per row. Each
 * row's init method receives its member and the shared click callback. The adapter never calls a
 * notify method itself, so the owner of the list has to signal any changes.
 */
package whiz.u.library.widget.attendance.check

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.data.entity.AttendanceClassMember

class AttendanceCheckingStudentAdapter constructor(
    private val context: Context,
    private val members: List<AttendanceClassMember>,
    private val onMemberClicked: (AttendanceClassMember) -> Unit
): RecyclerView.Adapter<AttendanceCheckingStudentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Rows are built in code rather than inflated, so their layout params are set here: full
        // parent width, with height taken from the content.
        val view = AttendanceCheckingStudentItemView(context)
        val layoutParams: RecyclerView.LayoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        view.layoutParams = layoutParams
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list leaves the row unbound rather than throwing.
        members.getOrNull(position)?.let { member ->
            (holder.itemView as? AttendanceCheckingStudentItemView)?.init(member, onMemberClicked)
        }
    }

    override fun getItemCount(): Int = members.size

    /**
     * The holder adds nothing of its own; binding casts itemView back to the row view type.
     */
    class ViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    }

}
