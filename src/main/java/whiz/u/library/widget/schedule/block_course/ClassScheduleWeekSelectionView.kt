/*
 * A compound view that shows one week's date range, lets the user step to the previous or next
 * week with arrow icons, and reports taps on a card to the caller. Weeks are kept in a list, and
 * the selection is a week id rather than a list position. Each lookup searches for the week whose
 * id matches. The arrows show only when a week with an id one below or one above the selection
 * exists. init must run first to set the icons and attach the listeners, and setWeeklySchedule can
 * later replace the weeks and the selection.
 */
package whiz.u.library.widget.schedule.block_course

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Date
import whiz.u.library.R
import whiz.u.library.data.entity.WeekOfYear
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toAppointmentDateFormat
import whiz.u.library.widget.general.USparkTextView

class ClassScheduleWeekSelectionView : ConstraintLayout {
  /**
   * Neighbouring weeks are found by id plus or minus one, not by list position, so a gap in the
   * ids hides an arrow even when later weeks exist.
   */
  private val weeks = mutableListOf<WeekOfYear>()
  /**
   * Holds a week id, not an index into weeks, and starts at 0 until a schedule is set.
   */
  private var selectedWeekId: Int = 0

  /******************************************  Init  ******************************************/
  constructor (context: Context) : super(context) {
    inflate(R.layout.view_class_schedule_week_selection)
  }

  constructor (context: Context, attrs: AttributeSet?)
      : super(context, attrs) {
    inflate(R.layout.view_class_schedule_week_selection)
  }

  constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int)
      : super(context, attrs, defStyleAttr) {
    inflate(R.layout.view_class_schedule_week_selection)
  }

  /****************************************  Listener  ****************************************/
  fun init(
    weeksOfYear: List<WeekOfYear>,
    initWeekWeekOfYear: Int = 0,
    onChangeWeek: (Int) -> Unit,
    onAllClassClicked: () -> Unit
  ) {
    findViewById<ImageView>(R.id.ivArrowLeft).apply {
      show(R.drawable.ic_arrow_left)
    }
    findViewById<ImageView>(R.id.ivArrowRight).apply {
      show(R.drawable.ic_right_arrow)
    }
    findViewById<ImageView>(R.id.ivAllClass).apply {
      show(R.drawable.ic_multi_term)
    }
    setWeeklySchedule(weeksOfYear, initWeekWeekOfYear)

    findViewById<ImageView>(R.id.ivArrowLeft).setOnClickListener {
      // The left arrow is visible only when the id one below exists, so this lands on a listed
      // week. The caller learns the new id before the label changes. For example, with ids 10 to
      // 12 and 11 selected, the selection moves to 10, no week 9 exists, so the left arrow hides.
      selectedWeekId--
      onChangeWeek(selectedWeekId)
      setWeekText()
      weeks.indexOfFirst { it.id == selectedWeekId - 1 }.let {
        if(it != -1) findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.VISIBLE
        else findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.INVISIBLE
      }
      // The week just left lies to the right, so the right arrow is shown without a lookup.
      findViewById<ImageView>(R.id.ivArrowRight).visibility = View.VISIBLE
    }

    findViewById<ImageView>(R.id.ivArrowRight).setOnClickListener {
      selectedWeekId++
      onChangeWeek(selectedWeekId)
      setWeekText()
      weeks.indexOfFirst { it.id == selectedWeekId + 1 }.let {
        if(it != -1) findViewById<ImageView>(R.id.ivArrowRight).visibility = View.VISIBLE
        else findViewById<ImageView>(R.id.ivArrowRight).visibility = View.INVISIBLE
      }
      findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.VISIBLE
    }

    findViewById<CardView>(R.id.cvAllClass).setOnClickListener {
      onAllClassClicked()
    }
  }

  /****************************************  Function  ****************************************/
  fun setWeeklySchedule(weeksOfYear: List<WeekOfYear>, initWeekWeekOfYear: Int = 0) {
    // Replaces the weeks and the selection without calling onChangeWeek, then recomputes both
    // arrows from the new data.
    weeks.clear()
    weeks.addAll(weeksOfYear)
    selectedWeekId = initWeekWeekOfYear
    setWeekText()
    weeks.indexOfFirst { it.id == selectedWeekId + 1 }.let {
      if(it != -1) findViewById<ImageView>(R.id.ivArrowRight).visibility = View.VISIBLE
      else findViewById<ImageView>(R.id.ivArrowRight).visibility = View.INVISIBLE
    }
    weeks.indexOfFirst { it.id == selectedWeekId - 1 }.let {
      if(it != -1) findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.VISIBLE
      else findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.INVISIBLE
    }
  }

  private fun setWeekText() {
    // When the selected id matches no week, the label keeps whatever text it showed before.
    weeks.indexOfFirst { it.id == selectedWeekId }.let { index ->
      if (index != -1) {
        val dates = weeks.getOrNull(index)?.dates
        val startDayInWeekOfYearDate = dates?.getOrNull(0)?.toAppointmentDateFormat() ?: ""
        // An empty dates list yields empty strings for both ends, and a week with one date shows
        // that date twice.
        val endDayInWeekOfYearDate = dates?.getOrNull(dates.lastIndex)?.toAppointmentDateFormat() ?: ""

        findViewById<USparkTextView>(R.id.tvWeekRange).text = resources.getString(
          R.string.academic_calendar_detail_day_range,
          startDayInWeekOfYearDate,
          endDayInWeekOfYearDate
        )
      }
    }
  }

  val currentWeekOfYear: Int
    get() {
      return selectedWeekId
    }

  val currentDates: List<Date>
    get() {
      // Returns an empty list when the selected id matches no week.
      return weeks.indexOfFirst { it.id == selectedWeekId }.let { index ->
        if (index == -1) emptyList()
        else weeks.getOrNull(index)?.dates ?: emptyList()
      }
    }
}
