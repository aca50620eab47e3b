// Stand-in for the IndefinitePagerIndicator view, written for this project from its one caller
// (OnlineClassOptionView): a row of dots, one per item of the attached RecyclerView, with the
// first fully visible item's dot in the selected colour.
package com.rbrooks.indefinitepagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class IndefinitePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var dotColor: Int = Color.LTGRAY
        set(value) { field = value; invalidate() }
    var selectedDotColor: Int = Color.DKGRAY
        set(value) { field = value; invalidate() }

    private var recyclerView: RecyclerView? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = invalidate()
        })
        invalidate()
    }

    private fun selectedPosition(): Int =
        (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((radius * 4).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val count = recyclerView?.adapter?.itemCount ?: 0
        val gap = radius * 3
        var x = (width - (count - 1) * gap) / 2f
        val selected = selectedPosition()
        for (i in 0 until count) {
            paint.color = if (i == selected) selectedDotColor else dotColor
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
