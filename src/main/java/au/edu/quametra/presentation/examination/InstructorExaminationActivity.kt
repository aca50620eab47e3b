/*
 * Shows an instructor's exam schedule one term at a time. The term list arrives as JSON in the
 * "semesters" extra, and the view model is created with the instructor's user id. onCreate
 * requests the first term's schedule, and the term picker in the exam view requests whichever term
 * is chosen. Each loaded schedule rebuilds the calendar and checks the exam period against the
 * instructor's current date. An error shows an alert and clears the calendar.
 */
package au.edu.quametra.presentation.examination

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.data.extension.NullStringToEmptyAdapterFactory
import au.edu.quametra.presentation.BaseActivity
import com.google.gson.GsonBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.view_model.InstructorExaminationViewModel
import whiz.u.library.extension.toExaminationPeriod
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.exam.ExamActivityView

class InstructorExaminationActivity : BaseActivity() {
    private val viewModel: InstructorExaminationViewModel by viewModel { parametersOf(instructor.userId) }

    /**
     * A missing extra, a null parse result or any exception during parsing all give an empty
     * mutable list, so later code can index it without null checks.
     */
    private val semesters by lazy {
        val string = intent.getStringExtra("semesters")
        val list = if (string != null) {
            try {
                // The project's adapter factory is registered, and dates are parsed in this fixed
                // pattern without a zone.
                val gson = GsonBuilder()
                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                gson.fromJson(string, Array<MultiTerm>::class.java)?.toMutableList()
            } catch (e: Exception) {
                null
            }
        } else null

        list ?: mutableListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instructor_examination)

        initView()

        // With an empty term list this falls back to term id 0.
        viewModel.getScheduleByTerm(
            semesters.getOrNull(0)?.id ?: 0L
        )
    }

    override fun initView() {
        // The picker callback passes the selected term id straight to the view model.
        findViewById<ExamActivityView>(au.edu.R.id.vExam).initMultiTerm(semesters) {
            viewModel.getScheduleByTerm(it)
        }
        // The calendar starts empty until the first schedule arrives.
        findViewById<ExamActivityView>(au.edu.R.id.vExam).initExamCalendar(listOf())
    }

    override fun observeView() {
        viewModel.state.examLoading.observe(this, Observer {
            findViewById<ExamActivityView>(au.edu.R.id.vExam).setRefreshing(it)
        })
        viewModel.state.viewRendering.observe(this, Observer {
            findViewById<ExamActivityView>(au.edu.R.id.vExam).setSubTitle(it)
        })
    }

    override fun observeData() {
        viewModel.examSchedule.observe(this, Observer {
            if (it != null) {
                findViewById<ExamActivityView>(au.edu.R.id.vExam).run {
                    initExamCalendar(it.courses)
                    // The exam period is derived from the loaded courses relative to the
                    // instructor's current date.
                    checkExamPeriod(it.courses.toExaminationPeriod(instructor.today))
                }
            }
        })
    }

    override fun observeError() {
        viewModel.examScheduleErrorResponse.observe(this, Observer {
            if (it != null) {
                showApiResponseAlert(this, it)
                // Clearing the calendar keeps the previous term's exams from staying on screen
                // after a failed load.
                findViewById<ExamActivityView>(au.edu.R.id.vExam).initExamCalendar(listOf())
            }
        })
    }
}
