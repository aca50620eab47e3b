/*
 * A LinearLayout that inflates a course-block layout in each of its three constructors and shows
 * one AdvisingCourse once init is called. init compares the course's flaggedType with the strings
 * held by the nested AdvisingCourseStatus enum. It passes the matching label and icon to
 * setAdvisingCourseResource, which writes the status text and tints the icon unless asked not to.
 * init then fills in the code, title and credit text, all looked up by id in the inflated layout.
 */
package whiz.u.library.widget.advising.advising_course

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingCourse
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class AdvisingCourseBlock : LinearLayout {
    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_advising_course_block)
    }

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        inflate(R.layout.view_advising_course_block)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advising_course_block)
    }

    fun init(advisingCourse: AdvisingCourse) {
        // This when has no else branch, so a flaggedType that matches none of the three type
        // strings leaves the status text and icon as the layout or an earlier init left them.
        when (advisingCourse.flaggedType) {
            AdvisingCourseStatus.PRE_DEFINED.type -> {
                setAdvisingCourseResource(
                    context.getString(R.string.advising_pre_defined_course),
                    R.drawable.ic_lock
                )
            }

            AdvisingCourseStatus.FORCED.type -> {
                setAdvisingCourseResource(
                    context.getString(R.string.advising_flagged_course),
                    R.drawable.ic_flag
                )
            }

            // RECOMMENDED uses the same flag icon as FORCED but passes false, so the icon is not
            // tinted; only the missing tint and the label tell the two apart.
            AdvisingCourseStatus.RECOMMENDED.type -> {
                setAdvisingCourseResource(
                    context.getString(R.string.advising_recommend_course),
                    R.drawable.ic_flag,
                    false
                )
            }
        }
        findViewById<USparkTextView>(R.id.tvCourseCode).text = advisingCourse.code
        findViewById<USparkTextView>(R.id.tvCourseTitle).text = advisingCourse.name

        // The credit is converted with toInt and supplied as both format arguments of the credit
        // string resource.
        resources.getString(
            R.string.advising_course_block_credit,
            advisingCourse.credit.toInt(),
            advisingCourse.credit.toInt()
        ).let {
            findViewById<USparkTextView>(R.id.tvCredit).text = it
        }
    }

    /**
     * isColored defaults to true, so callers get the uPrimary tint unless they pass false.
     */
    private fun setAdvisingCourseResource(statusDescription: String, resId: Int, isColored: Boolean = true) {
        findViewById<USparkTextView>(R.id.tvStatusDescription)
            .text = statusDescription
        findViewById<ImageView>(R.id.ivStatusCode).apply {
            show(resId)
            if (isColored) setColorFilter(ContextCompat.getColor(context, R.color.uPrimary))
        }
    }

    /**
     * Each entry holds the flaggedType string that init compares against; a course is matched only
     * when its value is exactly equal to one of these.
     */
    enum class AdvisingCourseStatus(val type: String) {
        PRE_DEFINED("l"),
        FORCED("q"),
        RECOMMENDED("r")
    }
}
