/*
 * Renders one advising course as a row: every constructor inflates the same item layout, and init
 * fills in the code, name and credits, chooses the flag icon, tint and description from
 * flaggedType, and passes taps to the caller. Each init call overwrites what an earlier call set.
 */
package whiz.u.library.widget.advising_course

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingCourse
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.enumeration.AdvisingCourseFlagType
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class AdvisingCourseItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_course_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advising_course_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_advising_course_item)
    }

    fun init(advisingCourse: AdvisingCourse, onItemClicked: (advisingCourse: AdvisingCourse) -> Unit) {
        findViewById<USparkTextView>(R.id.tvCourseCode).text =
            advisingCourse.code
        findViewById<USparkTextView>(R.id.tvCourseName).text =
            advisingCourse.name
        // The credit line is formatted from the string resource with two arguments, credit first
        // and creditSum second.
        findViewById<USparkTextView>(R.id.tvCredit).text =
            resources.getString(
                R.string.advising_course_credit,
                advisingCourse.credit,
                advisingCourse.creditSum
            )

        // flaggedType is compared with each enum entry's type string; a value that matches none of
        // the three leaves the flag icon, tint, description and enabled state unchanged.
        when (advisingCourse.flaggedType) {
            AdvisingCourseFlagType.LOCKED.type -> {
                findViewById<ImageView>(R.id.ivFlag).apply {
                    setImageResource(R.drawable.ic_lock)
                    // Clears any tint left by an earlier REQUIRED binding of this view, because
                    // only that branch sets one.
                    colorFilter = null
                }
                findViewById<USparkTextView>(R.id.tvFlagDescription).text =
                    resources.getString(R.string.advising_course_flag_description_pre_define)
                // Locked courses disable the row, and a disabled view does not perform clicks, so
                // onItemClicked is not reached for them.
                isEnabled = false
            }
            AdvisingCourseFlagType.RECOMMENDED.type -> {
                findViewById<ImageView>(R.id.ivFlag).apply {
                    setImageResource(R.drawable.ic_flag)
                    colorFilter = null
                }
                findViewById<USparkTextView>(R.id.tvFlagDescription).text =
                    resources.getString(R.string.advising_course_flag_description_recommend)
                isEnabled = true
            }
            AdvisingCourseFlagType.REQUIRED.type -> {
                findViewById<ImageView>(R.id.ivFlag).apply {
                    setImageResource(R.drawable.ic_flag)
                    // Only required courses tint the shared flag icon with the primary colour,
                    // which sets them apart from recommended ones.
                    setColorFilter(AppColor.Primary().v500)
                }
                findViewById<USparkTextView>(R.id.tvFlagDescription).text =
                    resources.getString(R.string.advising_course_flag_description_require)
                isEnabled = true
            }
        }

        setOnClickListener { onItemClicked(advisingCourse) }
    }
}
