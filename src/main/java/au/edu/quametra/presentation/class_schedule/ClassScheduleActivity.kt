/*
 * Shows an instructor's weekly class schedule. Semesters and a title come from the intent and set
 * up the schedule view. Each week or semester change asks the view model for that week's schedule.
 * Results reach the screen through observed LiveData: a loading flag toggles the dialog, a
 * rendering value updates the last-updated text, a loaded schedule is drawn, and an error shows an
 * alert and clears the schedule. onCreate must set the layout before initView, because every step
 * looks the view up by id.
 */
package au.edu.quametra.presentation.class_schedule

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.R
import com.google.gson.GsonBuilder
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import au.edu.quametra.data.extension.NullStringToEmptyAdapterFactory
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.class_schedule.all_classes.ClassScheduleAllClassesSheetDialog
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.view_model.InstructorClassScheduleViewModel
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.schedule.ClassScheduleActivityView

class ClassScheduleActivity: BaseActivity() {

    /**
     * The view model is created with the instructor's user id as its parameter and is resolved on
     * first use.
     */
    private val viewModel: InstructorClassScheduleViewModel by viewModel { parametersOf(instructor.userId) }

    // Semesters arrive as JSON in the intent; missing or malformed data yields an empty list
    private val semesters: MutableList<MultiTerm> by lazy {
        val semestersBundle = intent?.getStringExtra("semesters")
        (if (semestersBundle != null) {
            try {
                // Dates in the JSON must match this pattern, with no zone offset, or parsing
                // throws and the list falls back to empty.
                GsonBuilder()
                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create()
                    .fromJson(semestersBundle, Array<MultiTerm>::class.java)
                    .toMutableList()
            }catch (e: Exception) {
                null
            }
        }else null)
        ?: mutableListOf()

    }

    private val classTitle: String by lazy {
        (intent?.getStringExtra("title") ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set here, because initView and the lookups below find the schedule
        // view by id.
        setContentView(au.edu.quametra.R.layout.activity_class_schedule)
        initView()

        findViewById<ClassScheduleActivityView>(R.id.vClassScheduleMain).run{
            val currentWeekOfYear = this.getCurrentWeekOfYear()
            val currentSemesterId = this.getCurrentSemesterId()

            // The first request uses the week and semester the view reports as current, before the
            // user changes anything.
            viewModel.getWeekScheduleByWeek(currentSemesterId,currentWeekOfYear, isNetworkPreferred = false)

        }
    }

    override fun initView() {

        findViewById<ClassScheduleActivityView>(R.id.vClassScheduleMain).run {
            this.init(classTitle, this@ClassScheduleActivity.semesters) {semesterIndex, weekOfYear ->
                viewModel.getWeekScheduleByWeek(semesterIndex, weekOfYear, isNetworkPreferred = false)
            }

            // Weeks are drawn only from the first semester. With no semesters, both ends fall back
            // to the current time, so the range collapses to now.
            val startedAt: Date = this@ClassScheduleActivity.semesters.getOrNull(0)?.startedAt ?: Date()
            val endedAt: Date = this@ClassScheduleActivity.semesters.getOrNull(0)?.endedAt ?: Date()
            this.renderWeeks(
                startedAt,
                endedAt,
                onChangeWeek = {semesterIndex, weekOfYear ->
                    viewModel.getWeekScheduleByWeek(semesterIndex, weekOfYear, isNetworkPreferred = false)
                },
                onAllClassesClicked = { semesterId ->
                    ClassScheduleAllClassesSheetDialog.newInstance(semesterId, instructor.userId).show(supportFragmentManager, "")
                }
            )

        }

    }

    override fun observeView() {
        viewModel.state.classScheduleLoading.observe(this, Observer<Boolean> {loading ->
            if(loading) loadingDialog.show()
            else loadingDialog.dismiss()
        })
        viewModel.state.viewRenderingX.observe(this, Observer {
            findViewById<ClassScheduleActivityView>(R.id.vClassScheduleMain).setLatestUpdatedText(it)
        })
    }

    override fun observeData() {
        viewModel.classScheduleResponse.observe(this, Observer<EnrollmentSemester> {
            // Null emissions are ignored, so the previously drawn schedule stays on screen.
            if(it != null){
                findViewById<ClassScheduleActivityView>(R.id.vClassScheduleMain).renderSchedule(it, isDayNameShown = true, isOnlineClassVisible = false, isInstructorNameVisible = false, isOtherClassShown = true)
            }
        })
    }

    override fun observeError() {
        viewModel.classScheduleErrorResponseV3.observe(this, Observer<ApiResponseX> {
            if(it != null){
                showApiResponseXAlert(this, it)
                // Clearing the view after the alert keeps a failed week from showing the previous
                // week's classes.
                findViewById<ClassScheduleActivityView>(R.id.vClassScheduleMain).renderEmptySchedule()
            }
        })
    }

}
