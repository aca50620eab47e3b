/*
 * Feeds a RecyclerView a flat list that mixes section headers and planned courses. getItemViewType
 * classifies each Item by whether its header is set, and onCreateViewHolder builds the matching
 * header or course view. onBindViewHolder then fills that view, passing the two click callbacks
 * through to course rows.
 */
package whiz.u.library.widget.planner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.PlannedCourse

class PlannerAdapter(
    private val context: Context,
    private val items: List<Item>,
    private val onCourseClicked: (PlannedCourse) -> Unit,
    private val onDeleteClicked: (PlannedCourse) -> Unit
) : RecyclerView.Adapter<PlannerAdapter.ViewHolder>() {

    enum class PlannerViewType(val type: Int) {
        HEADER(1), COURSE(2)
    }

    /**
     * A row is a header when header is non-null; otherwise course is expected to be set.
     */
    data class Item(
        val header: String? = null,
        val course: PlannedCourse? = null
    )

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Type 1 yields a header view, and every other value yields a course row; both are
         * stretched to the list width and wrapped to their content height.
         */
        return if (viewType == PlannerViewType.HEADER.type) {
            ViewHolder(PlannedCourseHeaderView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })
        } else {
            ViewHolder(PlannedCourseItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: Item()

        // The header check mirrors getItemViewType, and the safe casts skip binding when the
        // holder's view is not of the expected class.
        when {
            item.header != null -> {
                (holder.itemView as? PlannedCourseHeaderView)?.init(item.header)
            }
            else -> {
                (holder.itemView as? PlannedCourseItemView)?.init(
                    item.course!!,
                    onCourseClicked,
                    onDeleteClicked
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (items.getOrNull(position)?.header != null) PlannerViewType.HEADER.type else PlannerViewType.COURSE.type
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
