/*
 * Shows the academic calendar. onCreate inflates the layout, wires the view with the intent's
 * title and a refresh callback, then loads data with get(false); pulling to refresh calls
 * get(true). Each response is converted by the view model into adapter items held in calendars.
 * The view gets those items plus the position of the first item in the current month or the
 * nearest later month. State observers drive the swipe-refresh indicator and the last-updated
 * text, and error responses raise an alert.
 */
package au.edu.quametra.presentation.academic_calendar

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.AcademicCalendarViewModel
import whiz.u.library.extension.toMonthNumber
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.calendar.AcademicCalendarActivityView
import whiz.u.library.widget.calendar.AcademicCalendarAdapter

class AcademicCalendarActivity : BaseActivity() {

    private val viewModel by viewModel<AcademicCalendarViewModel>()

    /**
     * A missing "title" extra falls back to an empty string.
     */
    private val screenTitle: String by lazy { intent.getStringExtra("title") ?: "" }

    /**
     * Shared across responses and cleared before each refill, so the view only ever receives the
     * latest transformed list.
     */
    private val calendars: MutableList<AcademicCalendarAdapter.Item> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_academic_calendar)
        initView()
        viewModel.get(false)
    }

    override fun initView() {
        findViewById<AcademicCalendarActivityView>(au.edu.R.id.vAcademicCalendar).init(screenTitle, {
            viewModel.get(true)
        })
    }

    override fun observeView() {
        with(viewModel.state) {
            viewRendering.observe(this@AcademicCalendarActivity, Observer {
                findViewById<AcademicCalendarActivityView>(au.edu.R.id.vAcademicCalendar).showLatestUpdatedTime(it)
            })

            academicCalendarLoading.observe(this@AcademicCalendarActivity, Observer {
                findViewById<AcademicCalendarActivityView>(au.edu.R.id.vAcademicCalendar).setSwipeRefreshLayout(it)
            })
        }
    }

    override fun observeData() {
        viewModel.academicCalendarResponse.observe(this, Observer {
            it?.let {
                // Non-null responses only; a null emission leaves the current list on screen.
                calendars.clear()
                val transformCalendar = viewModel.transformCalendar(it)
                calendars.addAll(transformCalendar)
                val currentMonth = Date().toMonthNumber()

                // Find the first entry of the current month, or of the nearest later month in the year
                var nextMonth = currentMonth
                var index = -1
                // Scans month by month and stops at the first month with a match. For example, if
                // the current month is 10 and items exist only in months 3 and 11, month 10 finds
                // nothing, then month 11 gives its first index. Items with a null calendar never
                // match. If nothing matches from the current month through 12, index stays -1 and
                // is passed to the view as is.
                while (index == -1 && nextMonth <= 12) {
                    index = calendars.indexOfFirst { item ->
                        item.calendar?.let { it.month == nextMonth }
                                ?: false
                    }
                    ++nextMonth
                }

                findViewById<AcademicCalendarActivityView>(au.edu.R.id.vAcademicCalendar).showCalendars(index, calendars)
            }
        })
    }

    override fun observeError() {
        viewModel.academicCalendarErrorResponse.observe(this, Observer {
            it?.let {
                showApiResponseAlert(it)
            }
        })
    }
}
