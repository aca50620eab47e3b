/*
 * Shows a list of planned schedules, one PlanScheduleItemView row per EnrollmentSemester. Rows are
 * built in code rather than inflated, so each gets full-width, wrap-height RecyclerView layout
 * params. Binding numbers the row from its position and gives the last row a bottom margin. It
 * then hands the schedule and all five click callbacks to the row's init, and sets the more-button
 * flag, the exam-conflict flag and the button title. Clicks are reported through those callbacks.
 */
package whiz.u.library.widget.planner.schedule.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.extension.toDP
import whiz.u.library.widget.planner.schedule.PlanScheduleItemView

class ScheduleListAdapter(
    private val context: Context,
    private val schedules: List<EnrollmentSemester>,
    private val onScheduleClicked: (Int, EnrollmentSemester, String) -> Unit,
    private val onExamClicked: (String, EnrollmentSemester) -> Unit,
    private val onFavoriteClicked: (Int, EnrollmentSemester, Boolean) -> Unit,
    private val onModifyClicked: (EnrollmentSemester) -> Unit,
    private val onRegisterClicked: (EnrollmentSemester) -> Unit,
    private val isMoreOptionShown: Boolean
) : RecyclerView.Adapter<ScheduleListAdapter.ViewHolder>() {
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The parent is not used to build the view, so layout params must be set here. They have
         * to be RecyclerView.LayoutParams because onBindViewHolder casts to that type.
         */
        val planScheduleItemView = PlanScheduleItemView(context)
        planScheduleItemView.layoutParams =
            RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        return ViewHolder(planScheduleItemView)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // If the position has no schedule, the margin is still reset but the row's content is left
        // as it was last bound.
        val schedule = schedules.getOrNull(position)

        (holder.view as? PlanScheduleItemView)?.let { view ->
            // The last item gets extra space at the bottom of the list; a recycled row loses it.
            (view.layoutParams as RecyclerView.LayoutParams).apply {
                // With 5 schedules, only position 4 gets 12 dp. Positions 0 to 3 are set to 0.
                setMargins(0, 0, 0, if (position == schedules.size.minus(1)) 12.toDP(view.context) else 0)
                view.layoutParams = this
            }
            schedule?.let {
                // The number shown is position + 1, so the first row reads as schedule 1.
                val title =
                    view.context.resources.getString(
                        R.string.planned_schedule_title,
                        position + 1
                    )
                val scheduleButtonTitle = view.resources.getString(
                    R.string.planned_schedule_register
                )
                view.init(
                    position,
                    title,
                    schedule,
                    onScheduleClicked,
                    onExamClicked,
                    onFavoriteClicked,
                    onModifyClicked,
                    onRegisterClicked
                )
                view.apply {
                    // The more button is shown or hidden the same way for every row. The
                    // exam-conflict flag comes from each schedule.
                    setIsMoreButtonShown(isMoreOptionShown)
                    setIsExamConflictShown(schedule.hasExamConflict)
                    setScheduleButtonTitle(scheduleButtonTitle)
                }
            }
        }
    }

    override fun getItemCount(): Int = schedules.size
}
