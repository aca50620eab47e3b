/*
 * Shows the details of one course section. Course and section identifiers, credits and
 * prerequisite text arrive as launch intent extras. onCreate first fills the section view's header
 * with code, name and credits, then asks the view model for the detail by semester, course and
 * section id. Loading state shows or hides the loading dialog, a non-null detail is rendered
 * together with the prerequisite text, and a non-null error response is shown as an alert.
 */
package au.edu.quametra.presentation.course_search.section_detail

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.SectionDetailViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.course_search.section_detail.CourseSearchSectionDetailActivityView

class SectionDetailActivity : BaseActivity() {
    private val viewModel: SectionDetailViewModel by viewModel()

    /**
     * Missing extras fall back to 0 for ids and credits and to an empty string for text, so a bare
     * launch still requests section 0 instead of failing.
     */
    private val semesterId by lazy { intent.getLongExtra("semesterId", 0L) }
    private val courseId by lazy { intent.getLongExtra("courseId", 0L) }
    private val courseCode by lazy { intent.getStringExtra("courseCode") ?: "" }
    private val courseName by lazy { intent.getStringExtra("courseName") ?: "" }
    private val credit by lazy { intent.getDoubleExtra("credit", 0.0) }
    private val creditSum by lazy { intent.getDoubleExtra("creditSum", 0.0) }
    private val sectionId by lazy { intent.getLongExtra("sectionId", 0L) }
    private val prerequisiteText by lazy {
        intent.getStringExtra("prerequisiteText") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section_detail)

        // The header is set up before the request, so code, name and credits are visible while the
        // detail is still loading.
        initView()
        viewModel.getSectionDetail(semesterId, courseId, sectionId)
    }

    override fun initView() {
        findViewById<CourseSearchSectionDetailActivityView>(au.edu.R.id.vSectionDetail)
            .init(courseCode, courseName, credit, creditSum)
    }

    override fun observeView() {
        viewModel.state.sectionDetailLoading.observe(this, Observer {
            // Comparing with true also treats a null value as not loading, so the dialog is
            // dismissed.
            if (it == true) loadingDialog.show()
            else loadingDialog.dismiss()
        })
    }

    override fun observeData() {
        viewModel.sectionDetail.observe(this, Observer {
            // Null values are skipped, so the last rendered detail stays on screen.
            if (it != null) {
                findViewById<CourseSearchSectionDetailActivityView>(au.edu.R.id.vSectionDetail)
                    .renderSectionDetail(it, prerequisiteText)
            }
        })
    }

    override fun observeError() {
        viewModel.sectionDetailErrorResponse.observe(this, Observer {
            if (it != null) showApiResponseAlert(this, it)
        })
    }
}
