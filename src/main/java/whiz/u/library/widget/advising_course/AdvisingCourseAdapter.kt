/*
 * Adapter for a flat list mixing section headers and course rows. Each row's view type depends
 * only on whether its Item has a header. When a course row is bound, the adapter checks whether
 * its neighbours are headers and picks a first, middle, last or single background. The items list
 * belongs to the caller, which changes it and then calls the notify methods.
 */
package whiz.u.library.widget.advising_course

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingCourse
import whiz.u.library.data.enumeration.ItemPosition
import whiz.u.library.extension.toDP
import whiz.u.library.utility.getItemPositionType

class AdvisingCourseAdapter(
    private val context: Context,
    private val items: List<Item>,
    private val onItemClicked: (AdvisingCourse) -> Unit
) : RecyclerView.Adapter<AdvisingCourseAdapter.ViewHolder>() {

    /**
     * getItemViewType treats any item with a non-null header as a header. Any other item must
     * carry a course, or binding throws on the !!.
     */
    data class Item(
        val header: String? = null,
        val course: AdvisingCourse? = null
    )

    enum class AdvisingCourseViewType(val type: Int) {
        HEADER(1),
        COURSE(2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = if (viewType == AdvisingCourseViewType.HEADER.type) {
            AdvisingCourseHeaderView(context)
                .apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
        } else {
            AdvisingCourseItemView(context)
                .apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        // Positions outside the list, -1 and size, report HEADER, so list edges count as header
        // borders. For example, in [H, C, C] position 1 has a header before it, and position 2
        // counts as having a header after it.
        val isPreviousIsHeader = getItemViewType(position - 1) == AdvisingCourseViewType.HEADER.type
        val isNextIsHeader = getItemViewType(position + 1) == AdvisingCourseViewType.HEADER.type

        if (getItemViewType(position) == AdvisingCourseViewType.HEADER.type) {
            // The !! holds because the HEADER type is only reported for items whose header is
            // non-null.
            val headerItem = item.header!!
            (holder.view as? AdvisingCourseHeaderView)?.init(headerItem)
        } else {
            val courseItem = item.course!!
            (holder.view as? AdvisingCourseItemView)?.let { view ->
                view.init(courseItem, onItemClicked)
                // The result is compared with the ItemPosition values; any value not listed gets
                // the middle background.
                view.background = when (getItemPositionType(isNextIsHeader, isPreviousIsHeader)) {
                    ItemPosition.SINGLE.position -> ContextCompat.getDrawable(view.context, R.drawable.bg_list_item_single)
                    ItemPosition.FIRST.position -> ContextCompat.getDrawable(view.context, R.drawable.bg_list_item_first)
                    ItemPosition.LAST.position -> ContextCompat.getDrawable(view.context, R.drawable.bg_list_item_last)
                    else -> ContextCompat.getDrawable(view.context, R.drawable.bg_list_item_middle)
                }
                // The padding is set after the background because assigning a background drawable
                // can replace a view's padding. It gives 8 dp left and right, converted with toDP.
                view.setPadding(
                    8.toDP(view.context),
                    0,
                    8.toDP(view.context),
                    0
                )
            }
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position falls back to HEADER, which is how onBindViewHolder detects the
        // edges of the list.
        val item = items.getOrNull(position) ?: return AdvisingCourseViewType.HEADER.type
        return if (item.header != null) AdvisingCourseViewType.HEADER.type else AdvisingCourseViewType.COURSE.type
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
