/*
 * An Android screen that lists the courses of a semester and lets the user search them, switch
 * semester, refresh, open a course's sections or return a result to the caller. Intent extras are
 * read lazily and handed once to CourseSearchActivityView through init. The same call passes
 * callbacks that send user actions to CourseSearchViewModel or to navigation. The view model's
 * course list, loading flag, rendering state and error response are observed and pushed back into
 * that same view. The first load uses the intent's semester with isNetworkPreferred false, while a
 * pull-to-refresh passes true.
 */
package au.edu.quametra.presentation.course_search.course

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.navigateToSectionList
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.getViewModel
import whiz.u.library.data.view_model.CourseSearchViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.course_search.course.CourseSearchActivityView

class CourseSearchActivity : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access to this property must happen on
     * a single thread.
     */
    private val viewModel: CourseSearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<CourseSearchViewModel>()
    }

    private val advisingCourseTitle by lazy {
        this.resources.getString(au.edu.quametra.R.string.class_search_course_header_advising)
    }

    private val semesterId by lazy {
        // A missing extra yields 0L here, and 0L is then used as the semester for the first
        // listCourses call.
        intent.getLongExtra("semesterId", 0L)
    }

    private val term by lazy {
        intent.getIntExtra("term", 0)
    }

    private val academicYear by lazy {
        intent.getIntExtra("academicYear", 0)
    }

    private val selectableSemesterIds by lazy {
        // Missing array extras fall back to empty arrays, so the toList calls in initView never
        // receive null.
        intent.getLongArrayExtra("selectableSemesterIds") ?: longArrayOf()
    }

    private val selectableSemesters by lazy {
        intent.getStringArrayExtra("selectableSemesters") ?: arrayOf()
    }

    private val isCourseSelection by lazy {
        intent.getBooleanExtra("isCourseSelection", false)
    }

    private val selectedCourseIds by lazy {
        intent.getLongArrayExtra("selectedCourseIds") ?: longArrayOf()
    }

    private val advisingCourseIds by lazy {
        intent.getLongArrayExtra("advisingCourseIds") ?: longArrayOf()
    }

    private val advisingCourseStatuses by lazy {
        intent.getStringArrayExtra("advisingCourseStatuses") ?: arrayOf()
    }

    private val currentSelectedCourseCredit by lazy {
        intent.getDoubleExtra("currentSelectedCourseCredit", 0.0)
    }

    private val maxCredit by lazy {
        intent.getDoubleExtra("maxCredit", 0.0)
    }

    /**
     * Stays null until the user picks a semester through onSelectedCourses, so refreshCourseList
     * falls back to the intent's semesterId until then.
     */
    private var chosenSemesterId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(au.edu.quametra.R.layout.activity_course_search)
        initView()
        // Runs after initView, so the view's callbacks are already wired when the view model
        // starts loading.
        viewModel.listCourses(semesterId, isNetworkPreferred = false)
    }

    /**
     * Only the semester names are deduplicated; the ids are passed as given. For example, names
     * ["S1","S1","S2"] with three ids reach the view as two names and three ids. The trailing
     * lambda forwards search requests from the view to viewModel.search.
     */
    override fun initView() = (findViewById<CourseSearchActivityView>(R.id.vCourseSearch)).init(
        term = term,
        academicYear = academicYear,
        isCourseSelection = isCourseSelection,
        selectableSemesters = selectableSemesters.toList().distinct(),
        selectableSemesterIds = selectableSemesterIds.toList(),
        advisingCourseIds = advisingCourseIds.toList(),
        advisingCourseStatuses = advisingCourseStatuses.toList(),
        advisingCourseTitle = advisingCourseTitle,
        currentSelectedCourseCredit = currentSelectedCourseCredit,
        maxCredit = maxCredit,
        semesterId = semesterId,
        plannerLimitAlert = { message ->
            alert(message) {
                // The empty lambda adds no action beyond closing the alert.
                positiveButton(android.R.string.ok) {}
            }.show()
        },
        onSelectedCourses = { semesterId ->
            chosenSemesterId = semesterId
            viewModel.listCourses(semesterId, isNetworkPreferred = false)
        },
        refreshCourseList = {
            viewModel.listCourses(chosenSemesterId ?: semesterId, isNetworkPreferred = true)
        },
        dismissActivity = { resultIntent ->
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        },
        navigateToSectionList = { semesterId, courseId, courseCode, courseName, credit, maxCredit, isSelectable ->
            navigateToSectionList(
                this,
                semesterId,
                courseId,
                courseCode,
                courseName,
                credit,
                maxCredit,
                isSelectable
            )
        }
    ) { keyword, courses, advisingCourseIds, advisingCourseStatuses, advisingCourseTitle ->
        viewModel.search(
            keyword = keyword,
            courses = courses,
            advisingCourseIds = advisingCourseIds,
            advisingCourseStatuses = advisingCourseStatuses,
            advisingCourseTitle = advisingCourseTitle
        )
    }

    /**
     * The loading flag toggles the swipe-refresh indicator, which covers both the initial load and
     * network refreshes.
     */
    override fun observeView() = viewModel.state.run {

        courseLoading.observe(
            this@CourseSearchActivity,
            Observer { isVisible ->
                (findViewById<CourseSearchActivityView>(R.id.vCourseSearch)).setSwipeRefreshLayoutLoading(
                    isVisible
                )
            }
        )

        // The subtitle is driven by viewRendering only when the screen is not in course-selection
        // mode; in selection mode that state is never observed.
        if (!this@CourseSearchActivity.isCourseSelection) {
            viewRendering.observe(
                this@CourseSearchActivity,
                Observer { dataWrapper ->
                    (findViewById<CourseSearchActivityView>(R.id.vCourseSearch)).setActivitySubtitle(
                        dataWrapper
                    )
                }
            )
        }
    }

    /**
     * Each non-null course list is rendered with the intent's selectedCourseIds, and null
     * emissions are ignored. The search callback passed here mirrors the one given in initView, so
     * searches from the list also go to the view model.
     */
    override fun observeData() = viewModel.run {
        courses.observe(
            this@CourseSearchActivity,
            Observer { courses ->
                courses?.let {
                    (findViewById<CourseSearchActivityView>(R.id.vCourseSearch)).setRecyclerViewContent(
                        it,
                        selectedCourseIds.toList()
                    ) { keyword, courses, advisingCourseIds, advisingCourseStatuses, advisingCourseTitle ->
                        search(
                            keyword = keyword,
                            courses = courses,
                            advisingCourseIds = advisingCourseIds,
                            advisingCourseStatuses = advisingCourseStatuses,
                            advisingCourseTitle = advisingCourseTitle
                        )
                    }
                }
            }
        )
    }

    override fun observeError() = viewModel.courseErrorResponse.observe(
        this@CourseSearchActivity,
        Observer {
            // Null error values are skipped, so only a real response shows an alert.
            it?.let {
                showApiResponseAlert(this@CourseSearchActivity, it)
            }
        }
    )
}
