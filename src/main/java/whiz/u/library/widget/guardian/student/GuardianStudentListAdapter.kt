/*
 * Feeds a fixed list of students into a RecyclerView, one GuardianStudentProfileView per row,
 * built in code and then filled from the student at each position. The click callback is passed to
 * each row, and the row decides whether a tap calls it.
 */
package whiz.u.library.widget.guardian.student

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Student

class GuardianStudentListAdapter(
    private val context: Context,
    private val students: List<Student>,
    private val onStudentClicked: (Student) -> Unit
) : RecyclerView.Adapter<GuardianStudentListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is created in code, not inflated, so width and height are set here: full parent
        // width, height wrapped to the card.
        return ViewHolder(GuardianStudentProfileView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the list, or an item view of another type, is skipped and the row is
        // left as it was.
        students.getOrNull(position)?.let { student ->
            (holder.itemView as? GuardianStudentProfileView)?.init(student, onStudentClicked)
        }
    }

    override fun getItemCount(): Int {
        return students.size
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
