/*
 * Holds the advising screen's observable state. Each of the three actions sets its loading flag,
 * calls the course repository and observes the returned LiveData. When it emits, the action clears
 * the flag and posts to either its success or its error LiveData. listFlaggedCourses also
 * republishes the raw wrapper through viewRendering. transformAdvisingCourse does not touch this
 * state; it only turns an AdvisingInfo into adapter rows.
 */
package whiz.u.library.data.view_model

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingInfo
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.CourseRepositoryImpl
import whiz.u.library.widget.advising_course.AdvisingCourseAdapter

class AdvisingCourseViewModel(
    private val courseRepository: CourseRepositoryImpl
) : ViewModel() {

    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val advisingInformationLoading: MutableLiveData<Boolean>,
        val submitFlaggedCourseLoading: MutableLiveData<Boolean>,
        val deleteFlaggedCourseLoading: MutableLiveData<Boolean>
    )

    val state = State(MutableLiveData(), MutableLiveData(), MutableLiveData(), MutableLiveData())

    val advisingInformation = MutableLiveData<AdvisingInfo>()
    val advisingInformationErrorResponse = MutableLiveData<ApiErrorResponse>()

    val submitFlaggedCourseResponse = MutableLiveData<Pair<Long, String>>()
    val submitFlaggedCourseErrorResponse = MutableLiveData<ApiErrorResponse>()

    val deleteFlaggedCourseResponse = MutableLiveData<Long>()
    val deleteFlaggedCourseErrorResponse = MutableLiveData<ApiErrorResponse>()


    fun listFlaggedCourses(semesterId: Long, studentId: Long) {
        /**
         * Resetting to null before loading lets observers drop the previous result instead of
         * showing it while the new request runs.
         */
        state.viewRendering.value = null
        state.advisingInformationLoading.value = true
        courseRepository.listFlaggedCourses(semesterId, studentId).observeForever {
            state.viewRendering.value = it
            state.advisingInformationLoading.value = false
            // Non-null data goes to advisingInformation. A null wrapper or null data sends the
            // error to the error LiveData instead, and that error may itself be null.
            it?.data?.let { data ->
                advisingInformation.value = data
            } ?: run {
                advisingInformationErrorResponse.value = it?.error
            }
        }
    }

    fun submitFlaggedCourse(studentId: Long, semesterId: Long, courseId: Long, flaggedType: String) {
        state.submitFlaggedCourseLoading.value = true
        courseRepository.flagCourse(studentId, semesterId, courseId, flaggedType).observeForever { dataWrapper ->
            state.submitFlaggedCourseLoading.value = false
            dataWrapper?.data?.let {
                // The response body is not used. The pair echoes the request's courseId and
                // flaggedType so the observer knows which course was flagged and how.
                submitFlaggedCourseResponse.value = Pair(courseId, flaggedType)
            } ?: run {
                submitFlaggedCourseErrorResponse.value = dataWrapper?.error
            }
        }
    }

    fun deleteFlaggedCourse(advisingCourseId: Long) {
        state.deleteFlaggedCourseLoading.value = true
        courseRepository.deleteFlaggedCourse(advisingCourseId).observeForever {
            state.deleteFlaggedCourseLoading.value = false
            it?.data?.let {
                // As with flagging, the id posted is the one passed in, not anything read from the
                // response.
                deleteFlaggedCourseResponse.value = advisingCourseId
            } ?: run {
                deleteFlaggedCourseErrorResponse.value = it?.error
            }
        }
    }

    // Flattens the advising info into a section header followed by its courses, for each non-empty section.
    fun transformAdvisingCourse(
        context: Context,
        advisingInformation: AdvisingInfo
    ): List<AdvisingCourseAdapter.Item> {

        // Example: 2 predefined and 0 advising courses give 3 items, a pre-define header and then
        // two course rows, with no advising header. Empty info gives an empty list.
        val items = mutableListOf<AdvisingCourseAdapter.Item>()

        if (advisingInformation.predefinedCourses.any()) {
            val header = context.resources.getString(R.string.advising_course_section_header_pre_define)
            // Header rows pass the text as Item's first argument, while course rows use the named
            // course parameter.
            items.add(AdvisingCourseAdapter.Item(header))

            advisingInformation.predefinedCourses
                .map { AdvisingCourseAdapter.Item(course = it) }
                .run { items.addAll(this) }
        }

        if (advisingInformation.advisingCourses.any()) {
            val header = context.resources.getString(R.string.advising_course_section_header_advising)
            items.add(AdvisingCourseAdapter.Item(header))

            advisingInformation.advisingCourses
                .map { AdvisingCourseAdapter.Item(course = it) }
                .run { items.addAll(this) }
        }

        return items
    }
}
