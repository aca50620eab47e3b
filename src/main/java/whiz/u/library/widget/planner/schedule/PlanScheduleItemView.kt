/*
 * Renders one planned semester schedule as a card with a title, a favorite heart, an exam icon, an
 * overflow menu, a timetable, a row of per-course seat items and a register button. The
 * constructors only inflate the layout, so init must run before the card is usable. init stores
 * the position, the schedule and the favorite callback in fields, and setIsFavorite reads those
 * fields later. The remaining setters only change the visibility, icons, text or colors of child
 * views looked up by id.
 */
package whiz.u.library.widget.planner.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.schedule.ScheduleView

class PlanScheduleItemView: ConstraintLayout {
    private var position: Int = 0

    private var schedule: EnrollmentSemester = EnrollmentSemester()

    /**
     * Starts as a no-op until init replaces it; the heart listener reads this field at click time,
     * not when it is attached.
     */
    private var onFavoriteClicked: (position: Int, EnrollmentSemester, Boolean) -> Unit = { _, _, _ -> }

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_plan_schedule_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_plan_schedule_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_plan_schedule_item)
    }

    /**
     * Each call replaces every click listener and rebuilds the seat row, so calling it again for a
     * reused view does not stack handlers or items.
     */
    fun init(
        position: Int = 0,
        name: String,
        schedule: EnrollmentSemester,
        onScheduleClicked: (Int, EnrollmentSemester, name: String) -> Unit = { _, _, _ -> },
        onExamClicked: (name: String, EnrollmentSemester) -> Unit = { _, _ -> },
        onFavoriteClicked: (Int, EnrollmentSemester, Boolean) -> Unit = { _, _, _ -> },
        onModifyClicked: (EnrollmentSemester) -> Unit = {},
        onScheduleButtonClicked: (EnrollmentSemester) -> Unit = {},
    ) {
        this.position = position
        this.schedule = schedule
        // These three fields must be set before setIsFavorite below, because its heart listener
        // reports them.
        this.onFavoriteClicked = onFavoriteClicked

        findViewById<USparkTextView>(R.id.tvTitle).text = name

        setIsFavorite(schedule.isFavorite)

        findViewById<ImageView>(R.id.ivExam).setOnClickListener {
            onExamClicked(name, schedule)
        }

        findViewById<ImageView>(R.id.ivMore).run {
            show(R.drawable.ic_more_vertical)
            setOnClickListener {
                // A new menu, anchored to the more icon, is built on every click.
                PopupMenu(context, findViewById(R.id.ivMore)).apply {

                    // Only the modify item triggers a callback, but every item returns true, so
                    // each selection counts as handled.
                    setOnMenuItemClickListener {
                        when(it.itemId){
                            R.id.menuPlannedScheduleModify -> {
                                onModifyClicked(schedule)
                                true
                            }
                            else -> true
                        }
                    }
                    menuInflater.inflate(R.menu.menu_planned_schedule, menu)
                    show()
                }
            }
        }

        findViewById<ScheduleView>(R.id.vSchedule).init(schedule)

        // One seat item per course, ordered by course code
        findViewById<LinearLayout>(R.id.llSeat).removeAllViews()
        // The row is cleared first so a repeated init does not duplicate items; for example,
        // courses coded B then A yield seat items for A then B, each built from that course's
        // seatAvailable and colorCode.
        schedule.courses.sortedBy { it.code }.map { Pair(it.seatAvailable, it.colorCode) }.map { pair ->
            ScheduleSeatItemView(context).apply {
                init(pair.first, pair.second)
            }
        }.apply {
            val llSeat = findViewById<LinearLayout>(R.id.llSeat)
            this.run { forEach { llSeat.addView(it) } }
        }

        findViewById<CardView>(R.id.cvRegister).setOnClickListener {
            onScheduleButtonClicked(schedule)
        }
        // This resets the background on every init, so a color from
        // setScheduleButtonBackgroundColor must be applied after init.
        findViewById<CardView>(R.id.cvRegister).setCardBackgroundColor(AppColor.Primary().v500)

        // Tapping anywhere else on the card reports the stored position along with the schedule
        // and the title.
        setOnClickListener {
            onScheduleClicked(position, schedule, name)
        }
    }

    fun setIsFavorite(isFavorite: Boolean) {
        // A favorite gets the primary v500 tint; otherwise the heart takes the contrastSecondary
        // color resource.
        val heartIconColor = if (isFavorite) AppColor.Primary().v500 else ContextCompat.getColor(context, R.color.contrastSecondary)

        findViewById<ImageView>(R.id.ivFavorite).apply {
            setColorFilter(heartIconColor)
            // The listener sends the inverse of the state the heart was drawn with; the icon keeps
            // its color until setIsFavorite is called again.
            setOnClickListener {
                onFavoriteClicked(position, schedule, !isFavorite)
            }
        }
    }

    fun setIsExamConflictShown(isShown: Boolean) {
        findViewById<ImageView>(R.id.ivExam).run {
            // This only swaps the drawable; setIsExamShown controls whether the icon takes up
            // space at all.
            if(isShown) this.show(R.drawable.ic_exam_conflict) else this.show(R.drawable.ic_exam)
        }
    }

    fun setIsExamShown(isShown: Boolean) {
        // GONE also frees the icon's layout space, unlike INVISIBLE.
        findViewById<ImageView>(R.id.ivExam).visibility = if (isShown) View.VISIBLE else View.GONE
    }

    fun setIsSeatShown(isShown: Boolean){
        findViewById<HorizontalScrollView>(R.id.svSeat).visibility = if(isShown) View.VISIBLE else View.GONE
    }

    fun setIsHeartButtonShown(isShown: Boolean) {
        findViewById<ImageView>(R.id.ivFavorite).visibility = if (isShown) View.VISIBLE else View.GONE
    }

    fun setIsMoreButtonShown(isShown: Boolean){
        findViewById<ImageView>(R.id.ivMore).visibility = if (isShown) View.VISIBLE else View.GONE
    }

    fun setScheduleButtonShown(isShown: Boolean) {
        findViewById<CardView>(R.id.cvRegister).visibility = if (isShown) View.VISIBLE else View.GONE
    }

    fun setScheduleButtonTitle(title: String) {
        findViewById<USparkTextView>(R.id.tvScheduleButton).run {
            text = title
        }
    }

    fun setScheduleButtonTitleColor(color: Int) {
        findViewById<USparkTextView>(R.id.tvScheduleButton).run {
            setTextColor(color)
        }
    }

    fun setScheduleButtonBackgroundColor(color: Int) {
        findViewById<CardView>(R.id.cvRegister).run {
            setCardBackgroundColor(color)
        }
    }

    /**
     * Has the same effect as setScheduleButtonShown(false).
     */
    fun hideRegisterButton() {
        findViewById<CardView>(R.id.cvRegister).run {
            visibility = View.GONE
        }
    }
}
