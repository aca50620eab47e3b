/*
 * Shows one course's schedule card: a header taken from the first enrollment detail, plus one
 * ClassScheduleDetailTimeView row per detail. Later entries never affect the header. Every row
 * receives the same online-class list, click callback and visibility flags.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlinx.android.synthetic.main.view_class_schedule_detail.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentClassDetail
import whiz.u.library.data.entity.OnlineClass

class ClassScheduleDetailView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_class_schedule_detail, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_class_schedule_detail, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_class_schedule_detail, this)
    }

    fun init(
        enrollmentDetail: List<EnrollmentClassDetail>,
        todayOnlineClasses: List<OnlineClass> = emptyList(),
        onOnlineClassClicked: (onlineClassUrl: String) -> Unit,
        isOnlineClassVisible: Boolean,
        isInstructorNameVisible: Boolean,
    ) {
        // An empty list leaves the header as it was, and only the rows below are cleared.
        enrollmentDetail.firstOrNull()?.let {
            // The bar is tinted with colorCode through Color.parseColor, which throws
            // IllegalArgumentException on a string it cannot parse.
            ContextCompat.getDrawable(context, R.drawable.bg_class_schedule_detail_vertical_bar)!!.let { drawable ->
                DrawableCompat.setTint(drawable, Color.parseColor(it.colorCode))
                tvVerticalBar.background = drawable
            }
            with(tvCourseCode) {
                text = it.courseCode
            }
            with(tvSectionNumber) {
                text = resources.getString(
                    R.string.class_schedule_detail_section,
                    it.sectionNumber
                )
            }
            with(tvCourseName) {
                text = it.courseName!!.toUpperCase()
            }
            with(tvRemark) {
                text = it.remark
            }
            with(tvRemark) {
                // Blank or null remarks collapse the view so it takes no space.
                visibility = if (it.remark.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }

        with(llCourseTime) {
            // Clearing the old rows first lets init run again on the same view without stacking
            // rows from the earlier call.
            removeAllViews()
        }
        // Rows are added in list order, one per detail, and each inflates its own layout.
        enrollmentDetail.forEach {
            llCourseTime.addView(
                ClassScheduleDetailTimeView(context)
                    .apply {
                        init(it, todayOnlineClasses, onOnlineClassClicked, isOnlineClassVisible, isInstructorNameVisible)
                    }
            )
        }
    }
}
