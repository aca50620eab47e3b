/*
 * Lists the sections of one course in a semester, taking the course details from intent extras,
 * and lets the user refresh the list, open a section's detail and return their selection. onCreate
 * initialises vSectionSearch with those extras and two callbacks, then asks SectionViewModel for
 * sections and prerequisites. The observer methods pass loading state, results and errors from the
 * view model's LiveData on to the view. Pressing back returns the view's prepared selection to the
 * caller.
 */
package au.edu.quametra.presentation.course_search.section

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.navigateToSectionDetail
import kotlinx.android.synthetic.main.activity_section_search.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.SectionViewModel
import whiz.u.library.extension.toDisplayText
import whiz.u.library.utility.showApiResponseAlert

class SectionSearchActivity : BaseActivity() {

    private val viewModel by viewModel<SectionViewModel>()

    /**
     * A missing extra falls back to 0, and that value still goes to the view model in onCreate.
     */
    private val semesterId by lazy { intent.getLongExtra("semesterId", 0) }

    private val courseId by lazy { intent.getLongExtra("courseId", 0) }

    private val courseCode by lazy { intent.getStringExtra("courseCode") ?: "" }

    private val courseName by lazy { intent.getStringExtra("courseName") ?: "" }

    private val credit by lazy { intent.getDoubleExtra("credit", 0.0) }

    private val creditSum by lazy { intent.getDoubleExtra("creditSum", 0.0) }

    private val isSectionSelection by lazy { intent.getBooleanExtra("isSectionSelection", false) }

    /**
     * A missing array becomes empty, so refreshSections then receives an empty list.
     */
    private val selectedSectionIds by lazy { intent.getLongArrayExtra("selectedSectionIds") ?: longArrayOf() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section_search)
        initView()

        // The third argument is false for this first load and true in the view's refresh callback.
        viewModel.listSections(
            semesterId,
            courseId,
            false
        )
        viewModel.listPrerequisites(courseId, false)
    }

    override fun initView() {
        // The second lambda's parameters shadow the activity's properties, so navigation uses the
        // values the view supplies for the tapped section.
        vSectionSearch.init(
            semesterId,
            courseId,
            courseCode,
            courseName,
            credit,
            creditSum,
            isSectionSelection,
            {
                viewModel.listSections(
                    semesterId,
                    courseId,
                    true
                )
            },
            { semesterId, courseId, courseCode, courseName, credit, creditSum, sectionId, prerequisiteText ->
                navigateToSectionDetail(
                    context = this@SectionSearchActivity,
                    semesterId = semesterId,
                    courseId = courseId,
                    courseCode = courseCode,
                    courseName = courseName,
                    credit = credit,
                    creditSum = creditSum,
                    sectionId = sectionId,
                    prerequisiteText = prerequisiteText
                )
            }
        )
    }

    override fun observeView() {
        viewModel.state.sectionLoading.observe(this, Observer {
            vSectionSearch.setSwipeRefreshLayoutLoading(it)
        })
    }

    override fun observeData() {
        viewModel.sections.observe(this, Observer {
            // Null emissions are ignored, so the view keeps the list it already shows.
            if (it != null) {
                vSectionSearch.refreshSections(
                    data = it,
                    selectedSectionIds = selectedSectionIds.toList()
                )
            }
        })

        viewModel.prerequisites.observe(this, Observer {
            if (it != null) {
                // The prerequisites are turned into text here, with this activity as the context,
                // before the view gets them.
                vSectionSearch.setPrerequisiteText(it.toDisplayText(this))
            }
        })
    }

    override fun observeError() {
        // Both error streams share one handler, so either failure shows the same kind of alert.
        listOf(
            viewModel.sectionErrorResponse,
            viewModel.prerequisiteErrorResponse
        ).forEach { errorResponse ->
            errorResponse.observe(this, Observer {
                if (it != null) showApiResponseAlert(this, it)
            })
        }
    }

    override fun onBackPressed() {
        // The result is always RESULT_OK, with an intent built by the view for this courseId.
        setResult(
            Activity.RESULT_OK,
            vSectionSearch.prepareSelectedSections(courseId)
        )

        // super.onBackPressed is not called, so this call is what closes the screen.
        finish()
    }
}
