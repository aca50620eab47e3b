/*
 * RecyclerView calls getItemOffsets for each child, and the insets are set from the child's
 * adapter position alone; this decoration draws nothing.
 */
package whiz.u.library.widget.collaboration.class_list

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.extension.toDP

/**
 * Even spacing for the class grid: the gap between two cards, and between a card and the list
 * edge, is spacingDp on every side. The column count is read from the GridLayoutManager; any
 * other layout manager counts as a single column.
 */
class ClassListItemDecoration(
    context: Context,
    spacingDp: Float
) : RecyclerView.ItemDecoration() {

    /**
     * Converted and truncated to whole pixels once, at construction.
     */
    private val spacing = spacingDp.toDP(context).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // Each item counts as one span wide.
        val column = position % spanCount

        // Each column gives up a share of the edge spacing so every card ends up the same width.
        outRect.left = spacing - column * spacing / spanCount
        // Example with spacing 12 and two columns: column 0 gets left 12 and right 6, and column 1
        // gets left 6 and right 12, so both cards give up 18 in total.
        outRect.right = (column + 1) * spacing / spanCount
        // Only the first row gets top spacing; later rows are spaced by the bottom offset of the
        // row above.
        outRect.top = if (position < spanCount) spacing else 0
        outRect.bottom = spacing
    }
}
