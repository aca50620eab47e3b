/*
 * Screen body for choosing courses for a student: a profile header, a search field with a clear
 * button, a pull-to-refresh container and a course list. init gives the list an adapter that holds
 * a reference to filteredCourses. renderFilteredCourses later refills that same list and notifies
 * the adapter. A text change only signals the caller, which reads the text through getKeyword and
 * returns results through renderFilteredCourses.
 */
package whiz.u.library.widget.advisee.advising_course.course_selection

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import whiz.u.library.R
import whiz.u.library.data.entity.Course
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.advisee.StudentProfileHeaderView
import whiz.u.library.widget.general.CustomDividerItemDecoration
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class CourseSelectionActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_course_selection_activity)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(R.layout.view_course_selection_activity)
    }

    constructor(
        context: Context, attributeSet: AttributeSet, defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        inflate(R.layout.view_course_selection_activity)
    }

    /**
     * The adapter gets this list by reference in init, so new results are copied into it rather
     * than handed over as a new list.
     */
    private val filteredCourses = mutableListOf<CourseSelectionAdapter.Item>()

    /**
     * Must run before renderFilteredCourses; until then rvCourse has no adapter, and the notify
     * call there does nothing.
     */
    fun init(
        student: Student,
        disableCourses: Array<String>,
        onRefresh: (Long) -> Unit,
        onCourseAdded: (Course) -> Unit,
        searchCourse: () -> Unit
    ) {
        findViewById<StudentProfileHeaderView>(R.id.vStudentProfileHeader).init(student)
        findViewById<RecyclerView>(R.id.rvCourse).apply {
            layoutManager = LinearLayoutManager(context)
            // The divider decoration is given the COURSE view type, which ties it to course rows
            // rather than headers.
            addItemDecoration(
                CustomDividerItemDecoration(
                    drawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.divider_small_list_item_vertical
                    )!!,
                    viewType = CourseSelectionAdapter.CourseSelectionViewType.COURSE.type
                )
            )
            adapter = CourseSelectionAdapter(
                context = context,
                items = filteredCourses,
                disableCourses = disableCourses,
                onCourseAdded = onCourseAdded
            )
        }
        // Clearing the field also fires the text watcher below, which hides this button and
        // triggers a new search.
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<USparkEditText>(R.id.etCourse).text.clear()
        }
        // Only asks the caller to reload this student's data; the spinner keeps running until
        // setSwipeRefreshLayout gets false or null.
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).setOnRefreshListener {
            onRefresh(student.id)
        }
        initCourseSearching(onTextChanged = {
            searchCourse()
        })
    }

    /**
     * Replaces all items and calls notifyDataSetChanged, so every visible row is rebound; an empty
     * list empties the screen.
     */
    fun renderFilteredCourses(courses: List<CourseSelectionAdapter.Item>) {
        filteredCourses.run {
            clear()
            addAll(courses)
        }
        findViewById<RecyclerView>(R.id.rvCourse).apply {
            adapter?.notifyDataSetChanged()
        }
    }

    fun showUpdatedText(data: DataWrapper<out Any>?) {
        findViewById<USparkTextView>(R.id.tvLatestUpdated).showViewState(data)
    }

    fun setSwipeRefreshLayout(isLoading: Boolean?) {
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).isRefreshing = isLoading ?: false
    }

    /**
     * The caller reads the search text here, because the searchCourse callback passes no text.
     */
    fun getKeyword(): String = findViewById<USparkEditText>(R.id.etCourse).text.toString()

    private fun initCourseSearching(onTextChanged: () -> Unit) {
        findViewById<USparkEditText>(R.id.etCourse).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit, including a clear: a blank keyword such as "  " hides the
            // clear button, while " a" shows it.
            override fun afterTextChanged(s: Editable?) {
                findViewById<ImageView>(R.id.ivClear).apply {
                    visibility = if (s.toString().isBlank())
                        GONE else VISIBLE
                }
                onTextChanged()
            }

        })
    }

}
