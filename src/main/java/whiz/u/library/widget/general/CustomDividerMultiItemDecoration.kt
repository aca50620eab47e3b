/*
 * getItemOffsets reserves room under a row, and onDraw paints into that room. Both ask hasDivider
 * with the same adapter position, so the space and the line always agree. dividerHeight is read on
 * each use, so both follow the drawable's current height.
 */
package whiz.u.library.widget.general

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Draws the divider drawable under every item whose view type is in viewTypes when the next item's
 * type is in viewTypes too, so runs of those rows are separated while headers, other rows and the
 * end of the list get no line. The divider spans the list's width inside its padding; a drawable
 * with an inset keeps that inset.
 */
open class CustomDividerMultiItemDecoration(
    private val drawable: Drawable,
    private val viewTypes: List<Int>
) : RecyclerView.ItemDecoration() {

    /**
     * Drawables without an intrinsic height (plain colours) are drawn one pixel thick.
     */
    private val dividerHeight: Int
        get() = drawable.intrinsicHeight.coerceAtLeast(1)

    /**
     * Example with viewTypes [1] and item types 1, 1, 2: position 0 gets a divider; position 1
     * does not, because the next item is type 2; and position 2 does not, because it is last.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (hasDivider(parent, position)) {
            // set writes all four sides, so a reused Rect keeps nothing from an earlier item.
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            // Children with no adapter position, such as ones being removed, get no line.
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The translation keeps the line attached to rows that are animating.
            val top = child.bottom + params.bottomMargin + child.translationY.roundToInt()
            // The single drawable gets new bounds for each child before it draws.
            drawable.setBounds(left, top, right, top + dividerHeight)
            drawable.draw(canvas)
        }
    }

    private fun hasDivider(parent: RecyclerView, position: Int): Boolean {
        val adapter = parent.adapter ?: return false
        // The last item never gets a line, and neither does a list without an adapter.
        if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.itemCount) return false
        return adapter.getItemViewType(position) in viewTypes && adapter.getItemViewType(position + 1) in viewTypes
    }
}
