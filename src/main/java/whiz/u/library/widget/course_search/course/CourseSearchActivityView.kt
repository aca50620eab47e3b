/*
 * Inflates the course search screen and wires its widgets to callbacks that the host passes to
 * init. The host calls setRecyclerViewContent with courses and selected IDs. That call marks each
 * course's isSelected and reruns searchCourses, and so does every edit of the search field.
 * searchCourses hands the current text, the course list and the advising data to the host's filter
 * function, then refills filteredCourses, the list the adapter reads. Tapping a course either
 * returns its ID in an Intent (in selection mode, after a credit check) or opens the section list
 * for the current semester ID.
 */
package whiz.u.library.widget.course_search.course

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.view_course_search_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.Course
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.widget.general.CustomDividerItemDecoration

class CourseSearchActivityView : ConstraintLayout {

	/**
	 * Selected semester ID
	 */
	private var selectedSemesterId: Long = 0L

	/**
	 * Searched class target courses
	 */
	private val courses: MutableList<Course> = mutableListOf()
	/**
	 * Filtered class target courses
	 */
	private val filteredCourses: MutableList<CourseSearchCourseAdapter.Item> = mutableListOf()

	/**
	 * Kept only so searchCourses can pass them unchanged to the host's filter function.
	 */
	private var advisingCourseIds: List<Long> = listOf()
	private var advisingCourseStatuses: List<String> = listOf()
	private var advisingCourseTitle: String = ""

	/**
	 * Every constructor inflates the same layout, so the synthetic views exist whichever
	 * constructor the framework uses.
	 */
	constructor(context: Context): super(context) { inflate(R.layout.view_course_search_activity) }
	constructor(context: Context, attrs: AttributeSet?): super(context, attrs) { inflate(R.layout.view_course_search_activity) }
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) { inflate(R.layout.view_course_search_activity) }

	fun init(
		term: Int,
		academicYear: Int,
		isCourseSelection: Boolean,
		selectableSemesters: List<String>,
		selectableSemesterIds: List<Long>,
		advisingCourseIds: List<Long>,
		advisingCourseStatuses: List<String>,
		advisingCourseTitle: String,
		currentSelectedCourseCredit: Double,
		maxCredit: Double,
		semesterId: Long,
		plannerLimitAlert: (String) -> Unit,
		onSelectedCourses: (Long) -> Unit,
		refreshCourseList: () -> Unit,
		dismissActivity: (Intent?) -> Unit,
		navigateToSectionList: (Long, Long, String, String, Double, Double, Boolean) -> Unit,
		onCourseSearched: (String, List<Course>, List<Long>, List<String>, String) -> List<CourseSearchCourseAdapter.Item>
	) {
		this.advisingCourseIds = advisingCourseIds
		this.advisingCourseStatuses = advisingCourseStatuses
		this.advisingCourseTitle = advisingCourseTitle
		// Starts as semesterId and changes only through the popup menu. It is the semester ID sent
		// to navigateToSectionList.
		selectedSemesterId = semesterId

		if (isCourseSelection) {
			// In course selection screen
			tvTitle.text = resources.getString(R.string.class_search_course_selection_screen_title)
			tvSubTitle.text = resources.getString(R.string.class_search_course_screen_sub_title, term, academicYear.toLocalizedYear())
			// Without the menu button, the semester cannot change in selection mode.
			ivMore.visibility = View.GONE
		}
		else {
			// In class search course screen
			tvTitle.text = resources.getString(R.string.class_search_course_screen_title, term, academicYear.toLocalizedYear())
			ivMore.visibility = View.VISIBLE
		}

		/**
		 * Setup academic year and term function
		 */
		ivMore.setOnClickListener {
			val yearMenu = PopupMenu(context, ivMore)
			yearMenu.setOnMenuItemClickListener { menuItem ->

				val yearAndTerm = menuItem.title.split("/")
				// A title of "2/2023" gives term 2 and year 2023. A missing or non-numeric part
				// becomes 0.
				val menuItemTerm = yearAndTerm.getOrNull(0)?.toIntOrNull() ?: 0
				val menuItemAcademicYear = yearAndTerm.getOrNull(1)?.toIntOrNull() ?: 0
				tvTitle.text = resources.getString(R.string.class_search_course_screen_title, menuItemTerm, menuItemAcademicYear)

				// Save selected semester ID
				selectedSemesterId = selectableSemesterIds[selectableSemesters.indexOfFirst { it == menuItem.title }]
				onSelectedCourses(selectedSemesterId)

				return@setOnMenuItemClickListener true
			}
			// A new PopupMenu is built on each click, so adding every entry here does not pile up
			// duplicates.
			selectableSemesters.forEach { yearAndTerm -> yearMenu.menu.add(yearAndTerm) }
			yearMenu.show()
		}

		srlClassSearch.setOnRefreshListener { refreshCourseList() }

		// Course search field setup
		etCourseSearch.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(text: Editable?) {
				// INVISIBLE keeps the clear button's layout space when the text is blank.
				ivClear.visibility = if (!text.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
				searchCourses(onCourseSearched)
			}
			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
		})
		ivClear.setOnClickListener {
			// Clearing fires afterTextChanged, which hides ivClear and reruns the search with
			// empty text.
			etCourseSearch.text.clear()
		}

		rvCourse.layoutManager = LinearLayoutManager(context)
		// The drawable is asserted non-null with !!, so a missing resource throws here.
		rvCourse.addItemDecoration(
			CustomDividerItemDecoration(ContextCompat.getDrawable(rvCourse.context, R.drawable.divider_small_list_item_vertical)!!, CourseSearchCourseAdapter.ClassSearchCourseViewType.COURSE.type)
		)
		// The adapter keeps filteredCourses as its backing list. searchCourses changes that list
		// in place and then notifies the adapter.
		rvCourse.adapter = CourseSearchCourseAdapter(rvCourse.context, filteredCourses, isCourseSelection) { selectedCourse ->
			if (isCourseSelection) {
				// Alert when the selected course would exceed the max credit
				if (selectedCourse.creditSum + currentSelectedCourseCredit > maxCredit) {
					plannerLimitAlert(rvCourse.resources.getString(R.string.planner_alert_credit_limit_exceed))
					return@CourseSearchCourseAdapter
				}

				// Dismiss activity and return the selected course as result
				dismissActivity(Intent().apply {
					putExtra("courseId", selectedCourse.id)
				})
			}
			else {
				// Navigate to next screen
				navigateToSectionList(
					selectedSemesterId,
					selectedCourse.id,
					selectedCourse.code,
					selectedCourse.name,
					selectedCourse.credit,
					selectedCourse.creditSum,
					isCourseSelection
				)
			}
		}
	}

	fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
		// Both null and false stop the refresh indicator.
		srlClassSearch.isRefreshing = isLoading == true
	}

	fun setActivitySubtitle(
		date: DataWrapper<Any>?
	) {
		tvSubTitle.showViewState(date)
	}
	fun setRecyclerViewContent(
		courses: List<Course>,
		selectedCourseIds: List<Long>,
		searchedCourses: (String, List<Course>, List<Long>, List<String>, String) -> List<CourseSearchCourseAdapter.Item>
	) {
		this.courses.clear()
		this.courses.addAll(courses)
		// The shared Course objects are changed in place. isSelected becomes true only for IDs in
		// selectedCourseIds.
		this.courses.forEach { it.isSelected = selectedCourseIds.contains(it.id) }
		searchCourses(searchedCourses)
	}
	internal fun searchCourses(
		searchedCourses: (String, List<Course>, List<Long>, List<String>, String) -> List<CourseSearchCourseAdapter.Item>
	) {
		// The filter text always comes from the field at call time, so callers only choose the
		// filter function.
		val searchText = etCourseSearch.text.toString()
		filteredCourses.clear()
		// The host's function decides which courses match and how they are grouped. Its result
		// replaces the whole filtered list.
		filteredCourses.addAll(searchedCourses(
			searchText,
			courses,
			advisingCourseIds,
			advisingCourseStatuses,
			advisingCourseTitle,
		))
		(rvCourse.adapter as? CourseSearchCourseAdapter)?.apply {
			setSearchKeyword(searchText)
			notifyDataSetChanged()
		}
	}
}
