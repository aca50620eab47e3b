/*
 * Renders one class meeting row with its time range, room, instructor, weekday and an optional
 * entry for today's online class. Each constructor inflates the same layout, so the synthetic view
 * references work before init runs. init then fills every field from one EnrollmentClassDetail and
 * today's online classes.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_class_schedule_detail_time.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentClassDetail
import whiz.u.library.data.entity.OnlineClass
import whiz.u.library.extension.show
import whiz.u.library.extension.toClassTime

class ClassScheduleDetailTimeView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_class_schedule_detail_time, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_class_schedule_detail_time, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_class_schedule_detail_time, this)
    }

    fun init(
        detail: EnrollmentClassDetail,
        todayOnlineClasses: List<OnlineClass> = emptyList(),
        onOnlineClassClicked: (onlineClassUrl: String) -> Unit,
        isOnlineClassVisible: Boolean,
        isInstructorNameVisible: Boolean,
    ) {
        // Only the first online class whose sectionId matches this detail is used. If none
        // matches, onlineClassUrl is null and the online-class entry is hidden below.
        val todayOnlineClass = todayOnlineClasses.firstOrNull { it.sectionId == detail.sectionId }
        val onlineClassUrl = todayOnlineClass?.onlineClassUrl

        with(tvClassTime) {
            text = buildString {
                append(detail.startTime.toClassTime())
                append(" - ")
                append(detail.endTime.toClassTime())
            }
        }
        with(tvRoom) {
            // Null, blank or "not available" rooms are handled further down.
            text = detail.room?.toUpperCase()
        }
        with(tvInstructor) {
            // Position and name are joined with a space. trimStart drops the leading space when
            // position is empty, so "" and "NAME" give "NAME".
            text = buildString {
                append(detail.position)
                append(" ")
                append(detail.instructorName?.toUpperCase().orEmpty())
            }.trimStart().toString()
        }

        val classDay = resources.getStringArray(R.array.general_day)
        with(tvClassDay) {
            // Day numbers are 1-based into general_day, so day 1 reads index 0. getOrNull leaves
            // the text null instead of throwing for a day outside the array.
            text = classDay.getOrNull(detail.day - 1)
        }
        with(ivRoom) {
            show(R.drawable.ic_event_venue)
        }
        with(tvInstructor) {
            // When the room is hidden, the instructor's start margin is zeroed so no gap is left
            // for it. The cast requires a ConstraintLayout parent.
            val params = layoutParams as ConstraintLayout.LayoutParams
            if (detail.room.isNullOrBlank()) {
                tvRoom.visibility = View.GONE
                params.marginStart = 0
            } else if (detail.room == resources?.getString(R.string.general_na)) {
                tvRoom.text = resources?.getString(R.string.class_schedule_no_room)
            }
        }
        if (!isInstructorNameVisible || detail.instructorName.isNullOrBlank()) {
            tvInstructor.visibility = View.GONE
        } else {
            tvInstructor.visibility = View.VISIBLE
        }

        when {
            !isOnlineClassVisible -> {
                vTodayOnlineClass.visibility = View.GONE
            }
            // The empty listener replaces any handler left from an earlier init call on this view.
            onlineClassUrl == null -> {
                vTodayOnlineClass.visibility = View.GONE
                vTodayOnlineClass.setOnClickListener {}
            }
            else -> {
                vTodayOnlineClass.visibility = View.VISIBLE
                vTodayOnlineClass.setOnClickListener {
                    onOnlineClassClicked(onlineClassUrl)
                }
            }
        }
    }
}
