/*
 * Fills a row showing one class for today: a vertical bar tinted with the class colour, times,
 * course, section, room, instructor, remark, a divider and an online-class button. Each
 * constructor only inflates the layout, so init must be called before the row shows any data. init
 * writes the text and visibility of each child, then decides the online-class button. Whenever
 * that button ends up hidden, changeVerticalBarConstraint re-anchors the bar using the remark
 * visibility init has already set.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlinx.android.synthetic.main.view_today_class_schedule_detail.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentClassDetail
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toClassTime
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.today_online_class_view.TodayOnlineClassWidgetView

class ClassScheduleTodayDetailView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_today_class_schedule_detail)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_today_class_schedule_detail)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_today_class_schedule_detail)
    }

    fun init(detail: EnrollmentClassDetail, isDividerHidden: Boolean, onlineClassUrl: String?, onOnlineClassClicked: (url: String) -> Unit, isOnlineClassVisible: Boolean, isInstructorNameVisible : Boolean) {
        val background = ContextCompat.getDrawable(
            context,
            R.drawable.bg_class_schedule_detail_vertical_bar
        )!!
        // Color.parseColor throws IllegalArgumentException when colorCode is not a colour string
        // such as "#RRGGBB", and the !! above throws if the drawable cannot be loaded.
        DrawableCompat.setTint(background, Color.parseColor(detail.colorCode))

        with(tvVerticalBar) {
            setBackground(background)
        }

        with(tvStartTime) {
            text = detail.startTime.toClassTime()
        }

        with(tvEndTime) {
            text = detail.endTime.toClassTime()
        }

        with(tvCourseCode) {
            text = detail.courseCode
        }

        with(tvSectionNumber) {
            text = resources.getString(R.string.class_schedule_detail_section, detail.sectionNumber)
        }

        with(tvCourseName) {
            text = detail.courseName.toUpperCase()
        }

        with(tvRoom) {
            text = detail.room.toUpperCase()
            // isBlank treats whitespace-only rooms as missing, so a room of "  " hides this view.
            visibility = if (detail.room.isBlank()) GONE else VISIBLE
        }

        with(tvInstructor) {
            // A blank position still leaves the separating space, giving text like " SMITH".
            text = "${detail.position} ${detail.instructorName.toUpperCase()}"
        }

        // The cast throws ClassCastException if tvInstructor is not laid out inside a
        // ConstraintLayout.
        with(tvInstructor.layoutParams as ConstraintLayout.LayoutParams) {
            if (detail.room.isBlank()) {
                // With the room view gone, the instructor's start margin is dropped so it starts
                // at the edge instead of leaving a gap.
                marginStart = 0
            } else if (detail.room == resources.getString(R.string.general_na)) {
                tvRoom.text = resources.getString(R.string.class_schedule_no_room)
            }
        }

        with(tvRemark) {
            text = detail.remark
            visibility = if (detail.remark.isBlank()) GONE else VISIBLE
        }

        with(cvDivider) {
            visibility = if (isDividerHidden) GONE else VISIBLE
        }

        // Runs after the margin logic, so a hidden instructor still gets its margin adjusted.
        if (!isInstructorNameVisible) {
            with(tvInstructor) {
                visibility = GONE
            }
        } else {
            with(tvInstructor) {
                visibility = VISIBLE
            }
        }

        if (!isOnlineClassVisible) {
            with(vTodayOnlineClass) {
                visibility = GONE
            }

            changeVerticalBarConstraint()
        } else {
            // The flag alone is not enough; a null URL also hides the button, because a click
            // needs a URL to pass on.
            if (onlineClassUrl == null) {
                with(vTodayOnlineClass) {
                    visibility = GONE
                    // The listener is replaced with a no-op so a listener from an earlier init on
                    // this view cannot fire.
                    setOnClickListener {  }
                }
                changeVerticalBarConstraint()
            } else {
                with(vTodayOnlineClass) {
                    visibility = VISIBLE
                    setOnClickListener {
                        onOnlineClassClicked.invoke(onlineClassUrl)
                    }
                }
            }
        }
    }

    // Anchors the bottom of the vertical bar to the remark when it is shown, otherwise to the room.
    private fun changeVerticalBarConstraint() {
        with(tvVerticalBar.layoutParams as ConstraintLayout.LayoutParams) {
            if (tvRemark.visibility == VISIBLE) {
                bottomToBottom = tvRemark.id
            } else {
                bottomToBottom = tvRoom.id
            }
        }

        // Changing the layout params in place does not trigger a relayout, so one is requested
        // explicitly.
        tvVerticalBar.requestLayout()
    }
}
