/*
 * Shows one advisee's current class schedule with their profile. The advisee, semester and title
 * arrive as intent extras, the first two as JSON parsed by Gson, and the advisee's userId is the
 * parameter for the injected CurrentScheduleViewModel. onCreate builds the views through initView,
 * then asks the view model for either one week's schedule or the whole schedule, depending on the
 * advisee's weekly flag. The observe methods feed view model LiveData back into the screen:
 * loading flags drive a dialog, rendering info sets the last-updated text, data renders the
 * schedule and errors raise an alert.
 */
package au.edu.quametra.presentation.advisee.info.schedule.current

import android.os.Bundle

import au.edu.quametra.R
import au.edu.quametra.data.extension.NullStringToEmptyAdapterFactory
import au.edu.quametra.presentation.BaseActivity

import com.google.gson.GsonBuilder

import java.util.Date

import kotlinx.android.synthetic.main.activity_advisee_current_schedule.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.entity.Student
import whiz.u.library.data.view_model.CurrentScheduleViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.utility.showApiResponseXAlert

class CurrentScheduleActivity : BaseActivity() {

    // Falls back to an empty student when the extra is missing or cannot be parsed
    private val advisee: Student by lazy {
        try { GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(intent?.getStringExtra("advisee"), Student::class.java) } catch (e: Exception) { null } ?: Student()
    }

    private val semester: MultiTerm by lazy {
        // Parsed like the advisee: dates must match yyyy-MM-dd'T'HH:mm:ss, and a missing or
        // unparsable extra yields an empty MultiTerm.
        try { GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(intent?.getStringExtra("semester"), MultiTerm::class.java) } catch (e: Exception) { null } ?: MultiTerm()
    }

    private val scheduleTitle : String by lazy { "${intent?.getStringExtra("title") ?: ""}" }

    /**
     * Creating the view model reads advisee.userId, so its first access forces the advisee parse;
     * the schedule requests themselves pass advisee.id instead.
     */
    private val viewModel by viewModel<CurrentScheduleViewModel> { parametersOf(advisee.userId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advisee_current_schedule)
        initView()
        // initView must run first: it hands the semester to vClassScheduleMain, and the initial
        // week request reads the current semester id and week of year from that view.
        if (advisee.isWeeklyScheduleEnabled) vClassScheduleMain.run { viewModel.getWeekScheduleByWeek(advisee.id, getCurrentSemesterId(), getCurrentWeekOfYear(), isNetworkPreferred = true) }
        else viewModel.get(advisee.id, isNetworkPreferred = false)
    }

    override fun initView() {
        vAdviseeProfile.init(advisee)

        // Reloads triggered from the schedule view pass isNetworkPreferred = true on the non-weekly
        // path, unlike the initial load, which passes false.
        vClassScheduleMain.init(scheduleTitle, semester) { semesterId, weekOfYear ->
            if (advisee.isWeeklyScheduleEnabled) viewModel.getWeekScheduleByWeek(advisee.id, semesterId, weekOfYear, isNetworkPreferred = true)
            else viewModel.get(advisee.id, isNetworkPreferred = true)
        }

        if (advisee.isWeeklyScheduleEnabled) {
            // A missing start or end date falls back to the current time. The first callback loads
            // the week the user picks; the second opens a sheet listing the classes of the given
            // semester.
            vClassScheduleMain.renderWeeks(semester.startedAt ?: Date(), semester.endedAt ?: Date(), { semesterId, weekOfYear ->
                viewModel.getWeekScheduleByWeek(advisee.id, semesterId, weekOfYear, isNetworkPreferred = true)
            }, { semesterId ->
                ClassAdviseeScheduleAllClassesSheetDialog.newInstance(semesterId, advisee.id).show(supportFragmentManager, "")
            })
        }
    }

    override fun observeView() {
        viewModel.state.scheduleLoading.observe(this) {
            when (it) {
                // Only true shows the dialog; false or null dismisses it.
                true -> loadingDialog.show()
                else -> loadingDialog.dismiss()
            }
        }

        viewModel.state.viewRendering.observe(this) {
            vClassScheduleMain.setLatestUpdatedText(it)
        }

        // Both rendering streams update the same last-updated text.
        viewModel.state.viewRenderingX.observe(this) {
            vClassScheduleMain.setLatestUpdatedText(it)
        }
    }

    override fun observeData() {
        viewModel.schedule.observe(this) {
            // Null emissions are skipped, so the previous schedule stays on screen.
            it?.run { vClassScheduleMain.renderSchedule(this, isDayNameShown = true, isOnlineClassVisible = false, isInstructorNameVisible = true, isOtherClassShown = true) }
        }
    }

    override fun observeError() {
        // The schedule is cleared on every emission, even a null one, while the alert appears only
        // for a non-null response.
        viewModel.scheduleErrorResponse.observe(this) {
            it?.run { showApiResponseAlert(this) }
            vClassScheduleMain.renderEmptySchedule()
        }

        viewModel.scheduleErrorResponseX.observe(this) {
            it?.run { showApiResponseXAlert(it) }
            vClassScheduleMain.renderEmptySchedule()
        }
    }
}
