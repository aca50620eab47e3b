/*
 * Backs a RecyclerView with a fixed list of sections, one CourseSearchSectionItemView per row.
 * Rows are created empty at full width and filled on bind, where every row receives the same
 * selection flag and callbacks passed to the constructor.
 */
package whiz.u.library.widget.course_search.section

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Section

class CourseSearchSectionAdapter(
    private val context: Context,
    private val sections: List<Section>,
    private val isSectionSelection: Boolean,
    private val onSectionSelected: (Section, Boolean) -> Unit,
    private val onSectionClicked: (Section) -> Unit,
) : RecyclerView.Adapter<CourseSearchSectionAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * A fresh item view is built per holder with no data; its content is set only in
         * onBindViewHolder, so it can be reused for any position.
         */
        return ViewHolder(CourseSearchSectionItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull leaves the row unchanged instead of throwing if the position falls outside the
        // list.
        sections.getOrNull(position)?.let { section ->
            (holder.view as? CourseSearchSectionItemView)?.init(
                section = section,
                isSectionSelection = isSectionSelection,
                onSectionSelected = onSectionSelected,
                onSectionClicked = onSectionClicked
            )
        }
    }

    override fun getItemCount(): Int = sections.size

}
