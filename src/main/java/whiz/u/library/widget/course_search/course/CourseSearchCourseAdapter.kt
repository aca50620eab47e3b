/*
 * Feeds a RecyclerView from a flat list where each entry is either a section header string or a
 * course, and inflates a header view or a course row for each kind. getItemViewType picks the kind
 * by whether the entry has a header. onBindViewHolder looks at the kinds of the neighbouring
 * positions to choose spacing and a background drawable, so consecutive courses between headers
 * form one grouped block. The stored search keyword is passed to each course row at bind time for
 * highlighting, and clicks on unselected courses go to the owner's callback.
 */
package whiz.u.library.widget.course_search.course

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

/**
 * When isCourseSelection is false, each bound course row also shows a right arrow instead of its
 * selection and status icons.
 */
class CourseSearchCourseAdapter(
    private val context: Context,
    private val items: List<Item>,
    private val isCourseSelection: Boolean,
    private val onCourseClicked: (Course) -> Unit
): RecyclerView.Adapter<CourseSearchCourseAdapter.ViewHolder>(){


    enum class ClassSearchCourseViewType(val type: Int) {
        HEADER(1),
        COURSE(2)
    }


    /**
     * An entry with a non-null header is always treated as a header, even if course is also set;
     * an entry with neither gets a course row that binds nothing.
     */
    data class Item(
        val header: String? = null,
        val course: Course? = null
    )

    class ViewHolder (val view: View): RecyclerView.ViewHolder(view)

    private var currentKeyword = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == ClassSearchCourseViewType.HEADER.type) {
            ViewHolder(CourseSearchCourseHeaderView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
            )
        } else {
            ViewHolder(CourseSearchCourseItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            })
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = items.getOrNull(position) ?: return

        // Positions outside the list report HEADER, so the list ends count as headers; e.g. a
        // course at index 0 has isPrevItemHeader true.
        val isNextItemHeader = getItemViewType(position + 1) == ClassSearchCourseViewType.HEADER.type
        val isPrevItemHeader = getItemViewType(position - 1) == ClassSearchCourseViewType.HEADER.type

        item.header?.let { header ->
            (holder.itemView as? CourseSearchCourseHeaderView)?.let { headerView ->
                headerView.init(header)
                // The top header gets no top padding, and later headers get 16dp above them to
                // separate groups.
                if (position == 0) headerView.setPadding(0,0,0, 8.toDP(headerView.context))
                else headerView.setPadding(0, 16.toDP(headerView.context),0, 8.toDP(headerView.context))
            }
        }

        item.course?.let { course ->
            (holder.itemView as? CourseSearchCourseItemView)?.let { itemView ->
                itemView.init(course, currentKeyword, onCourseClicked)
                if (!isCourseSelection) itemView.showRightArrow()
                // The last-index check comes first, so a lone course at index 0 gets only the 16dp
                // bottom padding.
                if (position == items.lastIndex) itemView.setPadding(0, 0, 0, 16.toDP(itemView.context))
                else if (position == 0) itemView.setPadding(0, 16.toDP(itemView.context), 0, 0)
                else itemView.setPadding(0, 0, 0, 0)

                val darkModeDrawable = when (getItemPositionType(isNextItemHeader, isPrevItemHeader)) {
                    ItemPosition.SINGLE.position -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_list_item_single)
                    ItemPosition.FIRST.position -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_list_item_first)
                    ItemPosition.LAST.position -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_list_item_last)
                    else -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_list_item_middle)
                }
                darkModeDrawable?.let {
                    itemView.setDarkModeBackground(it)
                }
            }
        }
    }

    /**
     * Only rows bound after this call use the new keyword, because nothing here asks the list to
     * rebind.
     */
    fun setSearchKeyword(keyword: String) {
        currentKeyword = keyword
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return if (item == null || item.header != null) ClassSearchCourseViewType.HEADER.type
        else ClassSearchCourseViewType.COURSE.type
    }
}
