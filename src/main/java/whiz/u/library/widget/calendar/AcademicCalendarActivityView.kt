/*
 * Screen view that combines a title, a pull-to-refresh calendar list, an optional student header
 * and a last-updated label, each found by id in the inflated layout. init sets the title and the
 * refresh gesture. The caller then supplies data through showCalendars, showStudentProfile and
 * showLatestUpdatedTime, and stops the spinner with setSwipeRefreshLayout(false).
 */
package whiz.u.library.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.advisee.StudentProfileHeaderView
import whiz.u.library.widget.general.USparkTextView

class AcademicCalendarActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_academic_calendar_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_academic_calendar_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_academic_calendar_activity)
    }

    fun init(title: String, onRefresh: () -> Unit) {
        findViewById<USparkTextView>(R.id.tvTitle).text = title
        // The gesture only calls back; loading data and stopping the spinner are left to the
        // caller.
        findViewById<SwipeRefreshLayout>(R.id.srlCalendar).setOnRefreshListener { onRefresh() }
    }

    fun showCalendars(
        currentCalendarPosition: Int,
        calendars: List<AcademicCalendarAdapter.Item>
    ) {
        // Each call builds a new adapter and layout manager, so the whole list is replaced rather
        // than updated in place.
        val linearLayoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvCalendar).apply {
            adapter = AcademicCalendarAdapter(context, calendars)
            layoutManager = linearLayoutManager
            // Jumps without animation to the given row index in calendars.
            scrollToPosition(currentCalendarPosition)
        }
    }

    fun showStudentProfile(student: Student) {
        findViewById<StudentProfileHeaderView>(R.id.vStudentProfileHeader).apply {
            // The header is made visible here and stays visible, because nothing in this view
            // hides it again.
            visibility = View.VISIBLE
            init(student)
        }
    }

    fun setSwipeRefreshLayout(isLoading: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlCalendar).apply {
            isRefreshing = isLoading
        }
    }

    /**
     * Null data is passed along unchanged, and how it is shown is up to showViewState.
     */
    fun showLatestUpdatedTime(data: DataWrapper<out Any>?) {
        val textView = findViewById<USparkTextView>(R.id.tvLatestUpdated)
        showViewState(textView, data)
    }
}
