/*
 * Loads a semester's courses into LiveData and turns a course list into flat adapter rows for a
 * search screen. listCourses resets the rendering state and sets the loading flag, then on each
 * repository result stores the whole wrapper and publishes its data or error. search filters by
 * keyword and builds an advising section followed by one section per code prefix. Matched advising
 * courses are changed in place.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.Course
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.CourseSearchRepositoryImpl
import whiz.u.library.widget.course_search.course.CourseSearchCourseAdapter

class CourseSearchViewModel(private val courseSearchRepository: CourseSearchRepositoryImpl) :
    ViewModel() {

    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val courseLoading: MutableLiveData<Boolean>
    )

    val state: State = State(MutableLiveData(), MutableLiveData())
    val courses: MutableLiveData<List<Course>> = MutableLiveData()
    val courseErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    fun listCourses(semesterId: Long, isNetworkPreferred: Boolean) {
        /**
         * Cleared first so observers do not keep the previous result while the new request runs.
         */
        state.viewRendering.value = null
        state.courseLoading.value = true

        courseSearchRepository
            .listCourses(semesterId, isNetworkPreferred)
            .observeForever {
                state.viewRendering.value = it
                state.courseLoading.value = false
                // A null wrapper and null data both take the error branch, which publishes
                // it?.error, itself null when the wrapper is null.
                it?.data?.let { data -> courses.value = data } ?: run { courseErrorResponse.value = it?.error }
            }
    }

    fun search(
        keyword: String,
        courses: List<Course>,
        advisingCourseIds: List<Long>,
        advisingCourseStatuses: List<String>,
        advisingCourseTitle: String
    ): List<CourseSearchCourseAdapter.Item> {
        return mutableListOf<CourseSearchCourseAdapter.Item>()
            .also {
                // Code matching ignores case, and an empty keyword matches every course, because
                // every string contains the empty string.
                val byKeyword = courses
                    .filter { course -> course.code.contains(keyword, true) }
                    .toMutableList()

                // Names are searched only when no code matched, so a keyword that hits both a code
                // and a name returns just the code matches.
                if (!byKeyword.any()) {
                    byKeyword.addAll(courses
                        .filter { course -> course.name.contains(keyword, true) })
                }

                // Case 1: "My advising courses"
                val byAdvising = mutableListOf<Course>()

                // Advising rows follow the order of advisingCourseIds. singleOrNull skips an id
                // matched by zero or several filtered courses. If the status list is shorter than
                // the id list, flaggedType is set to null.
                advisingCourseIds.forEachIndexed { index, courseId ->
                    val course = byKeyword.singleOrNull { course -> course.id == courseId }

                    if (course != null) {
                        // This writes into the caller's Course object, so the status stays on it
                        // after search returns.
                        course.flaggedType = advisingCourseStatuses.getOrNull(index)
                        byAdvising.add(course)
                    }
                }

                if (byAdvising.any()) {
                    it.add(CourseSearchCourseAdapter.Item(header = advisingCourseTitle))
                    it.addAll(byAdvising.map { course -> CourseSearchCourseAdapter.Item(course = course) })
                }

                // Case 2: "All available courses"
                val byCode = mutableMapOf<String, MutableList<Course>>()

                for (course in byKeyword) {
                    // The prefix is everything before the first digit, e.g. "CS101" gives "CS" and
                    // "MATH 200" gives "MATH " with its space. A code without digits is used
                    // whole, and blank codes share the empty header.
                    val code = if (course.code.isBlank()) "" else course.code.takeWhile { !it.isDigit() }

                    byCode
                        .getOrPut(code) { mutableListOf() }
                        .add(course)
                }

                // Sorting orders the groups alphabetically, with the empty-prefix group first.
                // Advising courses are not removed here, so they appear again under their prefix.
                for ((code, addedCourses) in byCode.toSortedMap().entries) {
                    it.add(CourseSearchCourseAdapter.Item(header = code))
                    it.addAll(addedCourses.map { course -> CourseSearchCourseAdapter.Item(course = course) })
                }
            }
    }
}
