/*
 * Shows an advisee's exam calendar for the term and year passed in the intent. onCreate binds the
 * view, then lists exams preferring cached data, while swipe refresh lists them again preferring
 * the network. LiveData observers push loading state, last-update text, exams with their period
 * and API errors into the view or an alert.
 */
package au.edu.quametra.presentation.advisee.info.exam

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import au.edu.R
import au.edu.quametra.presentation.BaseActivity
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.view_model.AdviseeExaminationViewModel
import whiz.u.library.extension.toExaminationPeriod
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advisee.exam_advisee.AdviseeExaminationActivityView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AdviseeExaminationActivity : BaseActivity(){

    /**
     * Koin builds this on first access with advisee.userId, while exams are listed by advisee.id.
     */
    private val viewModel: AdviseeExaminationViewModel by viewModel { parametersOf(advisee.userId) }

    /**
     * A missing extra yields a default Student, whose ids are then used.
     */
    private val advisee: Student by lazy { intent.getParcelableExtra("advisee") ?: Student() }
    /**
     * Defaults to 0 when absent, as does year.
     */
    private val term: Int by lazy { intent?.getIntExtra("term", 0) ?: 0 }
    private val year: Int by lazy { intent?.getIntExtra("year", 0) ?: 0 }
    /**
     * Replaced whole on each non-null emission.
     */
    private val examinations = mutableListOf<EnrollmentCourse>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(au.edu.quametra.R.layout.activity_advisee_examination)
        initView()
        // The first load may use cached data; only the refresh callback prefers the network.
        viewModel.listExaminations(advisee.id, isNetworkPreferred = false)
    }

    override fun initView() {
        with(findViewById<AdviseeExaminationActivityView>(R.id.vAdviseeExamination)){
            init(term, year, advisee) { viewModel.listExaminations(advisee.id, isNetworkPreferred = true) }
        }
    }

    override fun observeView() {
        viewModel.state.examinationLoading.observe(this) {
            with(findViewById<AdviseeExaminationActivityView>(R.id.vAdviseeExamination)){
                setSwipeRefreshLoading(it)
            }
        }
        viewModel.state.viewRendering.observe(this) {
            // Null renders leave the last-updated text unchanged.
            if(it != null)  {
                with(findViewById<AdviseeExaminationActivityView>(R.id.vAdviseeExamination)){
                    setLatestUpdatedText(it)
                }
            }
        }
    }

    override fun observeData() {
        viewModel.examinations.observe(this) {
            if (it != null){
                examinations.clear()
                examinations.addAll(it)
                // Computed from the new list against instructor.today; instructor must be non-null
                // here or the !! throws.
                val period = it.toExaminationPeriod(instructor!!.today)
                with(findViewById<AdviseeExaminationActivityView>(R.id.vAdviseeExamination)){
                    initExamCalendar(examinations)
                    checkExamPeriod(period)
                }
            }
        }
    }

    override fun observeError() {
        viewModel.examinationErrorResponse.observe(this) {
            if (it != null)  {
               showApiResponseAlert(this, it)
            }
        }
    }

}
