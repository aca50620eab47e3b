/*
 * A compound view that shows a semester's class schedule, with a semester picker, an optional week
 * selector, pull-to-refresh, a day strip and a detail panel. One of the two init overloads sets
 * the semester label, the current semester id and the refresh callback. renderWeeks turns on
 * weekly mode. After that, a new semester pick rebuilds the week list, and renderSchedule passes
 * the selected week's dates to the day strip. semesterId and isWeeklyEnable are shared state that
 * each callback reads when it fires, so the ids it reports follow the latest menu pick.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.view_class_schedule_activity.view.*
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.entity.WeekOfYear
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.showViewStateX
import whiz.u.library.extension.toCalendar

class ClassScheduleActivityView : ConstraintLayout {

    /**
     * Id of the shown semester. It is 0L until init runs, or when init gets an empty list. Every
     * callback reports it.
     */
    private var semesterId = 0L

    /**
     * Set to true only by renderWeeks and never reset. It decides whether a semester pick rebuilds
     * the weeks, whether dates reach the day strip, and whether the list-based refresh stops its
     * spinner.
     */
    private var isWeeklyEnable = false

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_schedule_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_schedule_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_schedule_activity)
    }

    /**
     * Single-term setup: the picker arrow is hidden and tapping the picker does nothing.
     */
    fun init(title:String, term: MultiTerm, onRefresh: (Long, Int) -> Unit) {
        tvSemester.text = term.semester
        semesterId = term.id

        tvTitle.text = title

        ivSelectSemester.visibility = View.GONE
        cvSelectSemester.setOnClickListener {
            //do nothing
        }

        srlClassSchedule.setOnRefreshListener {
            // The spinner stops before onRefresh runs, so a loading indicator shows only if the
            // caller sets it again through setSwipeRefreshLayout.
            srlClassSchedule.isRefreshing = false
            val week = getCurrentWeekOfYear()
            onRefresh(semesterId, week)
        }
    }

    /**
     * The first semester becomes current. With an empty list the label is blank and the id is 0L.
     */
    fun init(title: String, semesters: List<MultiTerm>, getScheduleByTerm: (Long, Int) -> Unit) {
        ivSelectSemester.show(R.drawable.ic_arrow_down)
        ivSelectSemester.visibility = View.VISIBLE
        tvTitle.text = title
        tvSemester.text = semesters.firstOrNull()?.semester ?: ""
        semesterId = semesters.firstOrNull()?.id?: 0L

        // The popup menu is attached only when there is more than one semester to choose from.
        if (semesters.size > 1) {
            ivSelectSemester.visibility = View.VISIBLE
            cvSelectSemester.setOnClickListener {
                val menu = PopupMenu(context, ivSelectSemester)
                menu.setOnMenuItemClickListener {
                    // The picked item is matched back by its title, so two semesters with the same
                    // name both resolve to the first one.
                    val selectedSemester = it.title.toString()
                    tvSemester.text = selectedSemester
                    val index = semesters.indexOfFirst { x -> x.semester==selectedSemester }
                    if (index!=-1) {
                        val semester = semesters.getOrNull(index)
                        semesterId = semester?.id?: 0L
                        // Weeks are rebuilt before the fetch, so the week passed to
                        // getScheduleByTerm is read after the new range is set.
                        if (isWeeklyEnable) {
                            // A missing start or end date falls back to now, which narrows the
                            // range to the current week.
                            val startedAt = semester?.startedAt ?: Date()
                            val endedAt = semester?.endedAt ?: Date()
                            updateWeeks(startedAt, endedAt)
                        }
                        getScheduleByTerm(semesterId, getCurrentWeekOfYear())
                    }
                    true
                }
                semesters.forEach { item ->
                    menu.menu.add(item.semester)
                }
                menu.show()
            }
        } else {
            ivSelectSemester.visibility = View.GONE
            cvSelectSemester.setOnClickListener {
                //do nothing
            }
        }

        // The spinner is cleared here only in weekly mode. Otherwise it keeps spinning until the
        // caller calls setSwipeRefreshLayout(false).
        srlClassSchedule.setOnRefreshListener {
            getScheduleByTerm(semesterId, getCurrentWeekOfYear())
            if (isWeeklyEnable) {
                srlClassSchedule.isRefreshing = false
            }
        }
    }

    fun setSwipeRefreshLayout(isLoading: Boolean) {
        srlClassSchedule.isRefreshing = isLoading
    }

    fun setLatestUpdatedText(data: DataWrapper<Any>?) {
        tvLatestUpdated.showViewState(data)
    }

    fun setLatestUpdatedText(data: DataWrapperX<Any>?) {
        tvLatestUpdated.showViewStateX(data)
    }

    /**
     * For example, a start in week 36 and an end in week 51 give 16 selectable weeks. Both
     * callbacks read semesterId at tap time, not at setup time.
     */
    fun renderWeeks(startedAt: Date, endedAt: Date, onChangeWeek: (Long, Int) -> Unit, onAllClassesClicked: (Long) -> Unit) {
        isWeeklyEnable = true
        // Only WEEK_OF_YEAR is compared, so a semester from week 36 to week 3 of the next year
        // gives end < start and an empty week list.
        val startWeek = startedAt.toCalendar().get(Calendar.WEEK_OF_YEAR)
        val endWeek = endedAt.toCalendar().get(Calendar.WEEK_OF_YEAR)

        val weeklySchedule = getWeeksOfYear(startWeek, endWeek)
        val initWeek = getInitialWeek(startWeek, endWeek)
        with(vWeekSelection) {
            visibility = View.VISIBLE
            init(weeklySchedule, initWeek, { week ->
                onChangeWeek(semesterId, week)
            }, {
                onAllClassesClicked(semesterId)
            })
        }
    }

    /**
     * Replaces the week list on the existing selector and keeps the callbacks registered by
     * renderWeeks.
     */
    private fun updateWeeks(startedAt: Date, endedAt: Date) {
        val startWeek = startedAt.toCalendar().get(Calendar.WEEK_OF_YEAR)
        val endWeek = endedAt.toCalendar().get(Calendar.WEEK_OF_YEAR)

        val weeklySchedule = getWeeksOfYear(startWeek, endWeek)
        val initWeek = getInitialWeek(startWeek, endWeek)
        vWeekSelection.setWeeklySchedule(weeklySchedule, initWeek)
    }

    fun renderSchedule(schedule: EnrollmentSemester, isDayNameShown: Boolean, isOnlineClassVisible: Boolean,
                       isInstructorNameVisible: Boolean, isOtherClassShown: Boolean) {

        val dates = if (isWeeklyEnable) getCurrentDates() else emptyList()
        // Tapping a day rebuilds the detail panel for that day with the same display flags.
        vClassSchedule.init(schedule, dates = dates) { day ->
            vDetail.init(schedule, day, isDayNameShown = isDayNameShown, isOnlineClassVisible = isOnlineClassVisible,
                isInstructorNameVisible = isInstructorNameVisible, isOtherClassShown = isOtherClassShown)
        }

        if (schedule.courses.isEmpty()) {
            showNoClass()
        } else {
            hideNoClass()
        }

        // The detail panel first opens on day index 0.
        vClassSchedule.hideSegment()
        vDetail.init(schedule, 0, isDayNameShown = isDayNameShown, isOnlineClassVisible = isOnlineClassVisible,
            isInstructorNameVisible = isInstructorNameVisible, isOtherClassShown = isOtherClassShown)
    }

    /**
     * Uses a blank EnrollmentSemester and fixed flags, and always shows the no-class message.
     */
    fun renderEmptySchedule() {
        val schedule = EnrollmentSemester()
        val dates = if (isWeeklyEnable) getCurrentDates() else emptyList()


        vClassSchedule.init(schedule, dates = dates) { day ->
            vDetail.init(schedule, day, isDayNameShown = true, isOnlineClassVisible = false,
                isInstructorNameVisible = false, isOtherClassShown = true)
        }
        showNoClass()

        vClassSchedule.hideSegment()
        vDetail.init(schedule, 0, isDayNameShown = true, isOnlineClassVisible = false,
            isInstructorNameVisible = false, isOtherClassShown = true)
    }

    private fun showNoClass() {
        // The message wording depends on USparkLibrary.isStudent.
        if (!USparkLibrary.isStudent) {
            tvNoClass.text = resources.getString(R.string.classscreen_noclasses_pro)
        } else {
            tvNoClass.text = resources.getString(R.string.classscreen_noclasses)
        }

        tvNoClass.visibility = View.VISIBLE
    }

    private fun hideNoClass() {
        tvNoClass.visibility = View.GONE
    }

    // Uses the current week if it lies within the range, otherwise the nearest end of the range.
    private fun getInitialWeek(startWeek: Int, endWeek: Int): Int {
        val selectedWeek: Int
        val now = Calendar.getInstance()
        val currentWeek = now.get(Calendar.WEEK_OF_YEAR)
        // With the range 36..51, a current week of 10 gives 36 and a current week of 52 gives 51.
        if (currentWeek in (startWeek..endWeek)) {
            selectedWeek = currentWeek
        } else {
            selectedWeek = if (currentWeek >= startWeek) {
                endWeek
            } else {
                startWeek
            }
        }

        return selectedWeek
    }

    private fun getWeeksOfYear(start: Int, end: Int): List<WeekOfYear> {
        val result = mutableListOf<WeekOfYear>()
        // A reversed range yields an empty list.
        if (start > end) return result

        (start..end).forEach { week ->
            val dateOfWeek = mutableListOf<Date>()
            (1..7).forEach { day ->
                val cal = Calendar.getInstance()
                // Each Calendar starts from now, so the dates fall in the current year. Days 1..7
                // are SUNDAY through SATURDAY, giving the seven dates of that week as the default
                // locale numbers weeks.
                cal[Calendar.WEEK_OF_YEAR] = week
                cal[Calendar.DAY_OF_WEEK] = day
                val date = cal.time
                dateOfWeek.add(date)
            }
            // The id is the week number itself.
            result.add(WeekOfYear(id = week, dates = dateOfWeek.toList()))
        }

        return result
    }

    fun getCurrentSemesterId(): Long = semesterId
    fun getCurrentWeekOfYear(): Int = vWeekSelection.currentWeekOfYear
    private fun getCurrentDates(): List<Date> = vWeekSelection.currentDates
}
