/*
 * Shows one course per row in a RecyclerView, each row drawn by a ClassScheduleAllClassesItemView
 * created in code. The adapter keeps the list it is given rather than a copy, so a caller that
 * changes that list and then notifies the adapter sees the new rows.
 */
package whiz.u.library.widget.schedule.block_course

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.EnrollmentCourse

class ClassScheduleAllClassesAdapter(
    private val context: Context,
    private val courses: List<EnrollmentCourse>
) : RecyclerView.Adapter<ClassScheduleAllClassesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = ClassScheduleAllClassesItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return courses.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An out-of-range position binds nothing instead of throwing.
        val course = courses.getOrNull(position) ?: return
        (holder.itemView as? ClassScheduleAllClassesItemView)?.init(course)
    }
}
