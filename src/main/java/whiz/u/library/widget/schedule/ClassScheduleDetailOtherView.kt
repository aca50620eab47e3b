/*
 * Shows one class detail that has no usable weekday or time: its course code, a section label, the
 * localized course name, an optional remark, and a tinted vertical bar. Each constructor inflates
 * the same layout, and init must then be called to fill the child views, which it finds by id.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentClassDetail
import whiz.u.library.extension.inflate
import whiz.u.library.utility.localize
import whiz.u.library.widget.general.USparkTextView

class ClassScheduleDetailOtherView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_schedule_detail_other)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_schedule_detail_other)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_class_schedule_detail_other)
    }

    /**
     * The remark view is made visible only when the remark has non-whitespace text; otherwise it
     * is set to GONE, so it takes no space and a value left over from an earlier call is not
     * shown.
     */
    fun init(detail: EnrollmentClassDetail) {
        findViewById<USparkTextView>(R.id.tvCourseCode).apply {
            text = detail.courseCode
        }

        findViewById<USparkTextView>(R.id.tvSection).apply {
            text = resources.getString(R.string.class_schedule_detail_section, detail.sectionNumber)
        }

        findViewById<USparkTextView>(R.id.tvCourseName).apply {
            // The three _courseName fields are passed to localize, which picks the text to
            // display.
            text = localize(detail._courseNameEn, detail._courseNameTh, detail._courseNameCn)
        }

        if (detail.remark.isNotBlank()) {
            findViewById<USparkTextView>(R.id.tvRemark).apply {
                text = detail.remark
                visibility = View.VISIBLE
            }
        } else {
            findViewById<USparkTextView>(R.id.tvRemark).apply {
                visibility = View.GONE
            }
        }

        // The !! throws if the drawable resource cannot be loaded, and the tint colors the bar
        // with contrastSecondary.
        val bar = ContextCompat.getDrawable(context, R.drawable.bg_class_schedule_detail_vertical_bar)!!.also {
            DrawableCompat.setTint(it, ContextCompat.getColor(context, R.color.contrastSecondary))
        }

        findViewById<USparkTextView>(R.id.tvVerticalBar).apply {
            background = bar
        }
    }

}
