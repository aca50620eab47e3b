/*
 * Adapter for a flat list of Item values that mixes section headers and course rows.
 * getItemViewType classifies each position, and onCreateViewHolder builds a full-width view of the
 * matching kind. onBindViewHolder fills that view, and for a course row it chooses padding and
 * background from the row's place in the list and from whether its neighbours are headers. The
 * owner changes the items list and then notifies this adapter.
 */
package whiz.u.library.widget.advisee.advising_course.course_selection

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.R
import whiz.u.library.data.entity.Course
import whiz.u.library.data.enumeration.ItemPosition
import whiz.u.library.extension.toDP
import whiz.u.library.utility.getItemPositionType

class CourseSelectionAdapter(
    private val context: Context,
    private val items: List<Item>,
    private val disableCourses: Array<String>,
    private val onCourseAdded: (Course) -> Unit
) : RecyclerView.Adapter<CourseSelectionAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    enum class CourseSelectionViewType(val type: Int) {
        HEADER(1), COURSE(2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == CourseSelectionViewType.HEADER.type) {
            ViewHolder(AdvisingCourseSelectionHeaderView(context).apply {
                // Views built in code have no layout params yet; these make each row span the
                // list's width.
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })
        } else {
            ViewHolder(AdvisingCourseSelectionItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        // Positions beyond either end count as headers. For example, in [Header A, C1, C2, Header
        // B, C3], C1 has a header before it, C2 has one after it, and C3 has a header on both
        // sides.
        val nextItem = getItemViewType(position + 1)
        val isNextHeader = nextItem == CourseSelectionViewType.HEADER.type
        val isPreviousHeader = getItemViewType(position - 1) == CourseSelectionViewType.HEADER.type

        if (item != null) {
            if (getItemViewType(position) == CourseSelectionViewType.HEADER.type) {
                // A header item is one whose title is non-null, so title is set here; a course row
                // relies on course being set.
                val title: String = item.title!!
                (holder.itemView as? AdvisingCourseSelectionHeaderView)?.init(title)
            } else {
                val course = item.course!!
                (holder.itemView as? AdvisingCourseSelectionItemView)?.apply {
                    init(
                        course = course,
                        disableCourses = disableCourses,
                        onItemClicked = onCourseAdded
                    )
                    // The last-index check comes first, so a lone course at index 0 gets only the
                    // 16dp bottom padding. The final branch clears padding that a recycled view
                    // may still carry.
                    if (position == items.lastIndex) {
                        setPadding(0, 0, 0, 16.toDP(context))
                    } else if (position == 0) {
                        setPadding(0, 16.toDP(context), 0, 0)
                    } else {
                        setPadding(0, 0, 0, 0)
                    }
                    // getItemPositionType turns the two neighbour flags into an ItemPosition
                    // value, and the middle background is the fallback.
                    background = when (getItemPositionType(isNextHeader, isPreviousHeader)) {
                        ItemPosition.SINGLE.position -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_single
                        )
                        ItemPosition.FIRST.position -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_first
                        )
                        ItemPosition.LAST.position -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_last
                        )
                        else -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_middle
                        )
                    }
                }
            }
        }
    }

    override fun getItemCount() = items.size

    // Positions outside the list count as headers
    override fun getItemViewType(position: Int): Int {
        // getOrNull gives null for -1 and for size, which the neighbour checks in onBindViewHolder
        // depend on.
        val item = items.getOrNull(position)
        return if (item != null && item.title == null) {
            CourseSelectionViewType.COURSE.type
        } else {
            CourseSelectionViewType.HEADER.type
        }
    }

    /**
     * A titled item is a header even if course is also set; an item with a null title is a course
     * row.
     */
    data class Item(
        val title: String? = null,
        val course: Course? = null
    )
}
