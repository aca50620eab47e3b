/*
 * Lets the user pick one course to flag as recommended for an advisee in a given semester. The
 * intent supplies the advisee, the semester id and the ids of courses already flagged. Courses
 * loaded by the view model are marked as flagged or not, cached in the courses list, filtered by
 * the view's keyword and rendered. Choosing a course submits a recommended flag, and a non-null
 * response finishes the screen with RESULT_OK. Loading and error live data drive the swipe
 * refresh, a loading dialog and alerts.
 */
package au.edu.quametra.presentation.advisee.info.advising_course.course

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.Observer

import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import whiz.u.library.data.entity.Course
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.AdvisingCourseFlagType
import whiz.u.library.data.view_model.CourseSelectionViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advisee.advising_course.course_selection.CourseSelectionActivityView
import whiz.u.library.widget.advisee.advising_course.course_selection.CourseSelectionAdapter

class CourseSelectionActivity : BaseActivity() {

    /**
     * The parameter lambda reads advisee, so the student extra is read when the view model is
     * first created; a missing extra yields a default Student.
     */
    private val viewModel by viewModel<CourseSelectionViewModel> { parametersOf(advisee.userId) }

    private val advisee: Student by lazy {
        intent?.getParcelableExtra("advisee") ?: Student()
    }

    /**
     * Falls back to 0 when the extra is absent.
     */
    private val semesterId: Long by lazy { intent?.getLongExtra("semesterId", 0L) ?: 0L }

    private val flaggedCourseIds: LongArray by lazy { intent?.getLongArrayExtra("flaggedCourseIds") ?: longArrayOf() }

    /**
     * Course codes handed to the view's init along with the advisee.
     */
    private var disableCourses = arrayOf("BG1001", "BG1002", "BG2000", "BG2001", "BG14031", "BG14032", "BG14033", "BG14034", "BG14035", "BG14036", "BG14037", "BG14038")

    private val courses = mutableListOf<Course>()

    private val filteredCourses = mutableListOf<CourseSelectionAdapter.Item>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_course_selection)

        initView()

        // The first load passes false, while the refresh callback below passes true.
        viewModel.listCourses(advisee.id, false)
    }

    override fun initView() {
        // Callbacks in order: refresh reloads courses and ignores its id, selecting a course
        // submits it as RECOMMENDED, and the third re-runs the keyword search.
        findViewById<CourseSelectionActivityView>(au.edu.R.id.vCourseSelection).init(advisee, disableCourses, { id ->
            viewModel.listCourses(advisee.id, true)
        }, { course ->
            viewModel.submitFlaggedCourse(advisee.id, semesterId, course.id, AdvisingCourseFlagType.RECOMMENDED.type)
        }, {
            searchCourse()
        })
    }

    private fun searchCourse() {
        val keyword = findViewById<CourseSelectionActivityView>(au.edu.R.id.vCourseSelection).getKeyword()
        // Works on the cached list, so results reflect the most recent load.
        val filteredCourses = viewModel.filterCourse(keyword, courses)
        val transformedItems = viewModel.transformCourse(filteredCourses)
        findViewById<CourseSelectionActivityView>(au.edu.R.id.vCourseSelection).renderFilteredCourses(transformedItems)
    }

    override fun observeView() {
        viewModel.state.courseLoading.observe(this, Observer { loading ->
            findViewById<CourseSelectionActivityView>(au.edu.R.id.vCourseSelection).setSwipeRefreshLayout(loading)
        })

        viewModel.state.submitFlagCourseLoading.observe(this, Observer { loading ->
            if (loading == true) loadingDialog.show()
            else loadingDialog.dismiss()
        })

        viewModel.state.viewRendering.observe(this, Observer { wrapper ->

            findViewById<CourseSelectionActivityView>(au.edu.R.id.vCourseSelection).showUpdatedText(wrapper)
        })
    }

    override fun observeData() {
        viewModel.courses.observe(this, Observer { courses ->
            if (courses != null) {
                // Overwrites each course's flag from the intent ids; with ids [5, 9], course 9
                // becomes flagged and course 7 does not.
                courses.forEach { course -> course.isFlagged = flaggedCourseIds.contains(course.id) }

                // Clearing first makes each load replace the cache instead of appending
                // duplicates.
                this.courses.clear()
                this.courses.addAll(courses)

                // Re-applies the current keyword so a refreshed list keeps the user's filter.
                searchCourse()
            }
        })

        viewModel.submitFlaggedCourseResponse.observe(this, Observer { response ->
            if (response != null) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun observeError() {
        // Null values are ignored, so only real errors raise an alert.
        viewModel.courseErrorResponse.observe(this, Observer { error ->
            if (error != null) showApiResponseAlert(this, error)
        })

        viewModel.submitFlaggedCourseErrorResponse.observe(this, Observer { error ->
            if (error != null) showApiResponseAlert(this, error)
        })
    }

}
