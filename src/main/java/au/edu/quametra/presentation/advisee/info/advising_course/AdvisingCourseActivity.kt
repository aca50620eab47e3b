/*
 * Shows and edits the courses flagged for one advisee in one semester. The launch extras give the
 * semester id, term, academic year and the advisee as a JSON string. The advisee's user id seeds
 * the view model, and its id and the semester id go into every list and submit request. The
 * activity view gets callbacks for refresh, adding and opening a course's option dialog, and the
 * dialog reports back through the listener methods, which send mark or delete requests. Results,
 * loading flags and errors come back as observed values that update the view, a shared loading
 * dialog or an alert.
 */
package au.edu.quametra.presentation.advisee.info.advising_course

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.advisee.info.advising_course.course.CourseSelectionActivity
import com.google.gson.GsonBuilder
import kotlin.LazyThreadSafetyMode
import kotlin.collections.listOf
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.AdvisingCourseFlagType
import whiz.u.library.data.view_model.AdvisingCourseViewModel
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advising_course.AdvisingCourseActivityView
import whiz.u.library.widget.advising_course.AdvisingCourseOptionDialog

/**
 * Acts as the option dialog's listener, so marks and deletes chosen in the dialog reach this
 * activity's view model.
 */
class AdvisingCourseActivity : BaseActivity(),
    AdvisingCourseOptionDialog.OnAdvisingCourseOptionListener {

    /**
     * Tags the course selection launch so that onActivityResult can tell its result apart from any
     * other.
     */
    private val REQUEST_ADD_COURSE = 999

    /**
     * Built on first use with the advisee's user id as a Koin parameter, so advisee is parsed
     * before the view model exists. NONE skips locking, so first access must stay on one thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<AdvisingCourseViewModel>(parameters = { parametersOf(advisee.userId) }) }
    /**
     * A missing extra reads as 0 here and for term and academic year.
     */
    private val semesterId: Long by lazy { intent.getLongExtra("semesterId", 0) }
    private val term: Int by lazy { intent.getIntExtra("term", 0) }
    private val academicYear: Int by lazy { intent.getIntExtra("academicYear", 0) }
    /**
     * Parsed from a JSON string extra by a Gson that registers the null-string adapter factory and
     * reads dates in the given pattern. A missing extra or a parse failure yields a default
     * Student, whose ids then go into every request.
     */
    private val advisee: Student by lazy {
        intent.getStringExtra("advisee")?.let {
            try {
                GsonBuilder()
                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create()
                    .fromJson(it, Student::class.java)
            } catch (ex: Exception) {
                // The error is logged and swallowed, and the null falls through to the default
                // Student below.
                ex.printStackTrace()
                null
            }
        } ?: Student()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advising_course)

        // The layout must be set first, because initView looks up the activity view by id. The
        // first list request follows.
        initView()

        loadFlaggedCourses()
    }

    override fun initView() {
        findViewById<AdvisingCourseActivityView>(au.edu.R.id.vAdvisingCourse).init(
            student = advisee,
            term = term,
            academicYear = academicYear,
            onRefresh = {
                viewModel.listFlaggedCourses(semesterId, advisee.id)
            },
            onAddClicked = { alreadyAddedCoursesIds ->
                startActivityForResult(
                    Intent(this, CourseSelectionActivity::class.java).apply {
                        putExtra("advisee", advisee)
                        putExtra("semesterId", semesterId)
                        // The ids that the view reports as already added go along to the selection
                        // screen.
                        putExtra("flaggedCourseIds", alreadyAddedCoursesIds)
                    },
                    REQUEST_ADD_COURSE
                )
            },
            onOpenOption = {
                AdvisingCourseOptionDialog.newInstance(
                    flaggedId = it.flaggedId,
                    courseId = it.id,
                    courseCode = it.code,
                    courseName = it.name,
                    flaggedType = it.flaggedType
                ).show(supportFragmentManager, "AdvisingCourseOption")
            }
        )
    }

    /**
     * Marks the course as required for this advisee and semester. The outcome arrives through
     * submitFlaggedCourseResponse or its error stream.
     */
    override fun onRequireMarked(courseId: Long) {
        viewModel.submitFlaggedCourse(
            studentId = advisee.id,
            semesterId = semesterId,
            courseId = courseId,
            flaggedType = AdvisingCourseFlagType.REQUIRED.type
        )
    }

    override fun onRecommendMarked(courseId: Long) {
        viewModel.submitFlaggedCourse(
            studentId = advisee.id,
            semesterId = semesterId,
            courseId = courseId,
            flaggedType = AdvisingCourseFlagType.RECOMMENDED.type
        )
    }

    /**
     * Deletes by the flagged record's id, not the course id.
     */
    override fun onCourseDeleted(flaggedId: Long) {
        viewModel.deleteFlaggedCourse(
            advisingCourseId = flaggedId
        )
    }

    override fun observeView() {
        with(viewModel.state) {
            // The list loading flag drives the view's refreshing indicator.
            advisingInformationLoading.observe(this@AdvisingCourseActivity, Observer {
                findViewById<AdvisingCourseActivityView>(au.edu.R.id.vAdvisingCourse).setRefreshing(it)
            })

            // Submit and delete share one loading dialog: true shows it, and false or null
            // dismisses it.
            listOf(
                submitFlaggedCourseLoading,
                deleteFlaggedCourseLoading
            ).forEach {
                it.observe(this@AdvisingCourseActivity, Observer {
                    if (it == true) {
                        loadingDialog.show()
                    } else {
                        loadingDialog.dismiss()
                    }
                })
            }
        }
    }

    override fun observeData() {
        with(viewModel) {
            // Null values are skipped, so the view only receives actual results.
            advisingInformation.observe(this@AdvisingCourseActivity, Observer {
                it?.let { findViewById<AdvisingCourseActivityView>(au.edu.R.id.vAdvisingCourse).updateAdvisingInfo(it) }
            })

            // Each submit or delete response is handed to the view itself rather than triggering a
            // new list request.
            submitFlaggedCourseResponse.observe(this@AdvisingCourseActivity, Observer {
                it?.let { findViewById<AdvisingCourseActivityView>(au.edu.R.id.vAdvisingCourse).submitFlaggedCourse(it) }
            })

            deleteFlaggedCourseResponse.observe(this@AdvisingCourseActivity, Observer {
                it?.let { findViewById<AdvisingCourseActivityView>(au.edu.R.id.vAdvisingCourse).deleteFlaggedCourse(it) }
            })
        }
    }

    override fun observeError() {
        with(viewModel) {
            // All three error streams show the same API response alert and ignore null values.
            advisingInformationErrorResponse.observe(this@AdvisingCourseActivity, Observer {
                it?.let { showApiResponseAlert(it) }
            })

            submitFlaggedCourseErrorResponse.observe(this@AdvisingCourseActivity, Observer {
                it?.let { showApiResponseAlert(it) }
            })

            deleteFlaggedCourseErrorResponse.observe(this@AdvisingCourseActivity, Observer {
                it?.let { showApiResponseAlert(it) }
            })
        }
    }

    private fun loadFlaggedCourses() {
        viewModel.listFlaggedCourses(semesterId, advisee.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK return from the course selection screen reloads the list. A cancelled
        // screen leaves it as it is.
        if (requestCode == REQUEST_ADD_COURSE) {
            if (resultCode == Activity.RESULT_OK) {
                loadFlaggedCourses()
            }
        }
    }
}
