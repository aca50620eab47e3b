/*
 * Drives the course selection screen by loading a student's courses and submitting course flags
 * through the repository, then publishing results, errors and loading flags as LiveData that the
 * screen observes. Each request sets its loading flag. An observer on the repository's LiveData
 * then clears the flag and sends the outcome to either the data LiveData or the error LiveData.
 * The filter and transform helpers are pure list functions: they narrow a course list by keyword
 * and turn it into adapter rows grouped under sorted code-prefix headers.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.Course
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.CourseRepositoryImpl
import whiz.u.library.widget.advisee.advising_course.course_selection.CourseSelectionAdapter

class CourseSelectionViewModel(
    private val courseRepository: CourseRepositoryImpl
): ViewModel() {

    /**
     * Holds the raw result and two separate loading flags, so a course load and a flag submission
     * each report progress on their own.
     */
    val state: State = State(MutableLiveData(), MutableLiveData(), MutableLiveData())

    val courses: MutableLiveData<List<Course>> = MutableLiveData()

    val courseErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    val submitFlaggedCourseResponse: MutableLiveData<ApiResult> = MutableLiveData()

    val submitFlaggedCourseErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    fun listCourses(studentId: Long, isNetworkPreferred: Boolean) {
        state.viewRendering.value = null
        state.courseLoading.value = true
        courseRepository.listAllCourses(studentId, isNetworkPreferred).observeForever { result ->
            state.viewRendering.value = result
            state.courseLoading.value = false
            // Any result without data goes to the error LiveData, so a null result posts a null
            // error.
            result?.data?.let { courses.value = it } ?: run { courseErrorResponse.value = result?.error }
        }
    }

    fun submitFlaggedCourse(studentId: Long, semesterId: Long, courseId: Long, flaggedType: String) {
        state.submitFlagCourseLoading.value = true
        courseRepository.flagCourse(
            studentId,
            semesterId,
            courseId,
            flaggedType
        ).observeForever {
            result -> state.submitFlagCourseLoading.value = false
            result?.data?.let {
                submitFlaggedCourseResponse.value = it
            } ?: run { submitFlaggedCourseErrorResponse.value = result?.error }
        }
    }

    fun filterCourse(keyword: String, courses: List<Course>): List<Course> {
        // filter courses whose code contains the keyword and add to list
        val result = courses.filter { keyword.isBlank() || it.code.contains(keyword, ignoreCase = true) }.toMutableList()
        // Names are searched only when no code matches. A blank keyword matches every code, so
        // this branch then runs only for an empty input list.
        when {
            result.isEmpty() -> {
                // if list is empty, look for a course that matched the name
                courses.filter {
                    it.nameEn.contains(keyword, ignoreCase = true) || it.nameTh.contains(keyword, ignoreCase = true)
                }.let { filteredCourses ->
                    result.addAll(filteredCourses)
                }
            }
        }
        return result
    }

    fun transformCourse(courses: List<Course>): List<CourseSelectionAdapter.Item> {
        val items = mutableListOf<CourseSelectionAdapter.Item>()

        val groupedByInitials = mutableMapOf<String, MutableList<Course>>()

        // group by code prefix: two characters when the third one is a digit, otherwise three
        courses.forEach { course ->
            val initial = when {
                // For example, CS101 groups under CS and MTH201 under MTH. A code shorter than
                // three characters is used whole as its prefix.
                course.code.getOrNull(2)?.isDigit() == true -> course.code.take(2)
                else -> course.code.take(3)
            }
            groupedByInitials.getOrPut(initial) { mutableListOf() }.add(course)
        }

        // Sorting the keys puts the headers in alphabetical order. Each group starts with a
        // title-only item, and its courses keep their input order.
        groupedByInitials.toSortedMap().forEach { (initial, courses) ->
            items.add(CourseSelectionAdapter.Item(title = initial))
            items.addAll(courses.map { CourseSelectionAdapter.Item(course = it) })
        }

        return items
    }

    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val courseLoading: MutableLiveData<Boolean>,
        val submitFlagCourseLoading: MutableLiveData<Boolean>
    )

}
