/*
 * Shows an advisee's registration result for a term and academic year taken from the launching
 * intent, and lets the user open the examination screen from it. onCreate builds the view, then
 * asks the view model for the result. The view's refresh action sends the same request again.
 * Observers pass the loading flag, the loaded result and API errors from the view model into the
 * view or an alert.
 */
package au.edu.quametra.presentation.advisee.info.registration_result

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.advisee.info.exam.AdviseeExaminationActivity
import au.edu.quametra.util.retrieveDeviceId
import kotlinx.android.synthetic.main.activity_registration_result.*
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.RegistrationResultResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.view_model.RegistrationResultViewModel
import whiz.u.library.utility.showApiResponseAlert

class RegistrationResultActivity : BaseActivity() {
    internal lateinit var enrollmentSemesterResponse: EnrollmentSemester
    private lateinit var registrationResultResponse: RegistrationResultResponse
    /**
     * The view model is created with the device id, with a fallback when retrieveDeviceId returns
     * null.
     */
    internal val viewModel: RegistrationResultViewModel by viewModel { parametersOf(retrieveDeviceId() ?: "") }
    private val advisee by lazy {
        // A missing "advisee" extra gives a default Student, whose id is then used for every
        // request.
        intent.getParcelableExtra<Student>("advisee") ?: Student()
    }
    internal val term by lazy {
        // A missing extra gives 0, which is then passed on to renderSchedule and the examination
        // screen.
        intent.getIntExtra("term", 0)
    }
    internal val academicYear by lazy {
        intent.getIntExtra("academicYear", 0)
    }
    private val screenTitle by lazy {
        intent?.getStringExtra("title") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_result)

        initView()
        // Runs after initView, so the view already holds its refresh callback when loading starts.
        viewModel.getRegistrationResult(advisee.id, true)
    }

    override fun initView() {
        vRegistrationResult.init(screenTitle, true, advisee) {
            viewModel.getRegistrationResult(advisee.id, true)
        }
    }

    override fun observeView() {
        viewModel.state.registrationResultLoading.observe(this, Observer { isLoading ->
            vRegistrationResult.showSwipeRefreshing(isLoading)
        })
    }

    override fun observeData() {
        viewModel.registrationResult.observe(this, Observer { obj ->
            obj?.let {
                // Reading this before the first non-null result arrives throws, because it is
                // lateinit.
                enrollmentSemesterResponse = it
                vRegistrationResult.apply {
                    val paymentStatus = viewModel.getPaymentStatus(it)
                    // Only the first callback acts: it ignores its arguments and opens the
                    // examination screen. The other two callbacks do nothing.
                    renderSchedule(it, term, academicYear, paymentStatus.status, false, { name, schedule ->
                        navigateToExamination()
                    }, { schedule ->

                    }, {

                    })
                }
            }
        })
    }

    override fun observeError() {
        viewModel.registrationErrorResponse.observe(this, Observer { apiErrorResponse ->
            apiErrorResponse?.let {
                this.showApiResponseAlert(it)
            }
        })
    }

    internal fun navigateToExamination()
    {
        // The academic year is sent under the key "year", not "academicYear".
        startActivity<AdviseeExaminationActivity>(
            "advisee" to advisee,
            "term" to term,
            "year" to academicYear
        )
    }
}
