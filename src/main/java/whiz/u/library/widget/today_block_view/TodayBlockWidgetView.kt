/*
 * A titled card that inflates its layout in every constructor, then lets init fill the header and
 * build the body on demand. init asks a caller-supplied factory for one view per index and stacks
 * the results in llContent, with thin gray dividers between them.
 */
package whiz.u.library.widget.today_block_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView

class TodayBlockWidgetView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_today_block_widget)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_today_block_widget)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_today_block_widget)
    }

    /**
     * Wires the header, then for each index from 0 until amountOfChildView appends the factory's
     * view; a count of zero or less adds nothing, and since llContent is never cleared, a second
     * init call appends a second set.
     */
    fun init(title: String, iconUrlImage: String, amountOfChildView: Int,
        onFilteringChildView: (Int) -> View?, onArrowClicked: () -> Unit) {
        this.findViewById<USparkTextView>(R.id.tvTitle).text = title
        this.findViewById<ImageView>(R.id.ivIcon).show(iconUrlImage)
        this.findViewById<ImageView>(R.id.ivArrow).setOnClickListener { onArrowClicked() }
        for (index in 0 until amountOfChildView) {
            val itemView = onFilteringChildView(index)
            // A null result skips that index entirely, so neither a view nor a divider is added
            // for it.
            itemView?.let {
                findViewById<LinearLayout>(R.id.llContent).addView(itemView)
                // Divider between children, none after the last one
                if (index != amountOfChildView - 1) {
                    // The divider is a plain TextView: full width, 0.5 dp passed through toDP and
                    // truncated to Int for its height, an 8 dp top margin, and the gray 400 accent
                    // as its fill.
                    val divider = TextView(context).apply {
                        val dividerHeight = 0.5f.toDP(context).toInt()
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            dividerHeight
                        ).apply {
                            topMargin = 8f.toDP(context).toInt()
                        }
                        setBackgroundColor(AppColor.Accents.Gray().v400)
                    }
                    findViewById<LinearLayout>(R.id.llContent).addView(divider)
                }
            }
        }
    }
}
