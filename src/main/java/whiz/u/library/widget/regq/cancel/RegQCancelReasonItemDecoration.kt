/*
 * Item decoration that puts the same space on all four sides of every item.
 */
package whiz.u.library.widget.regq.cancel

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space pixels around every reason tag, on all four sides, so neighbouring tags in the
 * grid stay apart by twice that amount.
 */
class RegQCancelReasonItemDecoration(
    private val space: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example: a space of 4 puts 8px between two neighbouring tags, while the outer edges of
        // the grid get only 4px.
        outRect.set(space, space, space, space)
    }
}
