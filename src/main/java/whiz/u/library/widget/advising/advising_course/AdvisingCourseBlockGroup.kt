/*
 * Builds a vertical stack of AdvisingCourseBlock views inside llAdvisingCourseBlockGroup, one for
 * each course. Each block's background is chosen by its position, so the only, first, middle and
 * last items get distinct drawables. init clears the container first, so a repeated call replaces
 * the list rather than appending to it.
 */
package whiz.u.library.widget.advising.advising_course

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingCourse
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP

class AdvisingCourseBlockGroup : LinearLayout {
    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_advising_course_block_group)
    }

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        inflate(R.layout.view_advising_course_block_group)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advising_course_block_group)
    }

    fun init(advisingCourses: List<AdvisingCourse>) {
        // Without this clear, each refresh would append another full copy of the blocks; an empty
        // list therefore leaves the container empty.
        findViewById<LinearLayout>(R.id.llAdvisingCourseBlockGroup).removeAllViews()
        advisingCourses.forEachIndexed { index, course ->
            findViewById<LinearLayout>(R.id.llAdvisingCourseBlockGroup).addView(
                AdvisingCourseBlock(context).apply {
                    init(course)
                    // The order of checks matters because in a one-item list index 0 is both first
                    // and last, so the size check must come first to pick bg_list_item_single. For
                    // example, three courses give first, middle and last; two give first and last.
                    background = when {
                        advisingCourses.size == 1 -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_single
                        )
                        index == 0 -> ContextCompat.getDrawable(context, R.drawable.bg_list_item_first)
                        index == advisingCourses.size - 1 -> ContextCompat.getDrawable(
                            context,
                            R.drawable.bg_list_item_last
                        )
                        else -> ContextCompat.getDrawable(context, R.drawable.bg_list_item_middle)
                    }
                    // Padding is applied after the background because assigning a background
                    // drawable that has padding replaces the view's padding. The left, right and
                    // bottom sides get 12 converted by toDP, and the top gets 0.
                    setPadding(
                        12.toDP(context),
                        0,
                        12.toDP(context),
                        12.toDP(context)
                    )
                }
            )
        }
    }
}
