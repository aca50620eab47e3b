/*
 * Exposes planner operations (renaming a plan, generating schedules, listing planned sections,
 * favoriting, unfavoriting and registering schedules) as LiveData for a screen to observe. Each
 * operation method sets its loading flag in state to true, calls the matching repository method
 * and observes the LiveData it returns. On each emission it clears that flag, then posts either
 * the payload to the success LiveData or the error to the paired error LiveData. Observers
 * therefore need to watch both fields of a pair, and only listPlannedSections also feeds
 * state.viewRendering.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.CourseSection
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.GeneratedScheduleResponse
import whiz.u.library.data.entity.Section
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl

class ScheduleListViewModel(
    private val plannerRepository: PlannerRepositoryImpl
) : ViewModel() {

    /**
     * One loading flag per operation, plus viewRendering, which holds the last wrapper emitted by
     * listPlannedSections.
     */
    val state = State(
        viewRendering = MutableLiveData(),
        renamePlanLoading = MutableLiveData(),
        generateScheduleLoading = MutableLiveData(),
        plannedSectionLoading = MutableLiveData(),
        favoriteScheduleLoading = MutableLiveData(),
        unfavoriteScheduleLoading = MutableLiveData(),
        registerScheduleLoading = MutableLiveData()
    )

    val renamePlanResponse = MutableLiveData<String>()
    val renamePlanErrorResponse = MutableLiveData<ApiErrorResponse>()

    val generatedScheduleResponse = MutableLiveData<GeneratedScheduleResponse>()
    val generatedScheduleErrorResponse = MutableLiveData<ApiErrorResponse>()

    val plannedSections = MutableLiveData<List<Section>>()
    val plannedSectionErrorResponse = MutableLiveData<ApiErrorResponse>()

    val favoriteScheduleResponse = MutableLiveData<Int>()
    val favoriteScheduleErrorResponse = MutableLiveData<ApiErrorResponse>()

    val unfavoriteScheduleResponse = MutableLiveData<Int>()
    val unfavoriteScheduleErrorResponse = MutableLiveData<ApiErrorResponse>()

    val registerScheduleResponse = MutableLiveData<String>()
    val registerScheduleErrorResponse = MutableLiveData<ApiErrorResponse>()

    /**
     * On success this publishes the name passed in, not anything read from the response; success
     * means the wrapper's data is non-null.
     */
    fun renamePlan(planId: Long, name: String) {
        state.renamePlanLoading.value = true
        plannerRepository.renamePlan(planId, name).observeForever {
            state.renamePlanLoading.value = false

            // If the wrapper itself is null, it?.error is null too, so the error LiveData is set
            // to null rather than being left untouched.
            if (it?.data != null)
                renamePlanResponse.value = name
            else
                renamePlanErrorResponse.value = it?.error
        }
    }

    /**
     * The whole generated result is published; errors go to generatedScheduleErrorResponse, and
     * generatedScheduleResponse keeps its previous value.
     */
    fun generateSchedule(semesterId: Long, courseSections: List<CourseSection>) {
        state.generateScheduleLoading.value = true
        plannerRepository.generateSchedule(semesterId, courseSections).observeForever {
            state.generateScheduleLoading.value = false

            if (it?.data != null)
                generatedScheduleResponse.value = it.data
            else
                generatedScheduleErrorResponse.value = it?.error
        }
    }

    /**
     * Shares plannedSections, plannedSectionErrorResponse and the loading flag with
     * listPlannedSections, so observers cannot tell which of the two produced a value.
     */
    fun listLocalPlannedSections(semesterId: Long, courseIds: List<Long>) {
        state.plannedSectionLoading.value = true
        plannerRepository.listLocalPlannedSections(semesterId, courseIds).observeForever {
            state.plannedSectionLoading.value = false

            if (it?.data != null)
                plannedSections.value = it.data
            else
                plannedSectionErrorResponse.value = it?.error
        }
    }

    fun listPlannedSections(planId: Long) {
        // Cleared before the request so observers do not keep showing the wrapper from an earlier
        // plan while this one loads.
        state.viewRendering.value = null
        state.plannedSectionLoading.value = true
        plannerRepository.listPlannedSections(planId).observeForever {
            // The raw wrapper, success or error, is stored before the flag is cleared and the
            // result is routed.
            state.viewRendering.value = it
            state.plannedSectionLoading.value = false

            if (it?.data != null)
                plannedSections.value = it.data!!
            else
                plannedSectionErrorResponse.value = it?.error
        }
    }

    /**
     * position is never sent to the repository; it is echoed to favoriteScheduleResponse on
     * success so the observer knows which list item changed.
     */
    fun favoriteSchedule(position: Int, semesterId: Long, courseIds: List<Long>, sectionIds: List<Long>) {
        state.favoriteScheduleLoading.value = true
        plannerRepository.favoriteSchedule(semesterId, courseIds, sectionIds).observeForever {
            state.favoriteScheduleLoading.value = false

            if (it?.data != null)
                favoriteScheduleResponse.value = position
            else
                favoriteScheduleErrorResponse.value = it?.error
        }
    }

    /**
     * As with favoriteSchedule, position is only echoed back on success to identify the list item.
     */
    fun unfavoriteSchedule(position: Int, sectionIds: List<Long>) {
        state.unfavoriteScheduleLoading.value = true
        plannerRepository.unfavoriteSchedule(sectionIds).observeForever {
            state.unfavoriteScheduleLoading.value = false

            if (it?.data != null)
                unfavoriteScheduleResponse.value = position
            else
                unfavoriteScheduleErrorResponse.value = it?.error
        }
    }

    /**
     * Sorts courses by code and writes each as code followed by its section number in parentheses,
     * with blank lines between entries and a leading newline. For courses B with section 2 and A
     * with section 1 the result is "\nA (1)\n\nB (2)".
     */
    fun getRegistrationConfirmationMessage(schedule: EnrollmentSemester): String {
        return schedule.courses.sortedBy { it.code }
            .joinToString(separator = "\n\n", prefix = "\n") { "${it.code} (${it.sectionNumber})" }
    }

    fun registerSchedule(sectionIds: List<Long>) {
        state.registerScheduleLoading.value = true
        plannerRepository.registerSchedule(sectionIds).observeForever {
            state.registerScheduleLoading.value = false

            if (it?.data != null)
                // Only the description of the returned data is published, not the whole object.
                registerScheduleResponse.value = it.data!!.description
            else
                registerScheduleErrorResponse.value = it?.error
        }
    }

    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any?>>,
        val renamePlanLoading: MutableLiveData<Boolean>,
        val generateScheduleLoading: MutableLiveData<Boolean>,
        val plannedSectionLoading: MutableLiveData<Boolean>,
        val favoriteScheduleLoading: MutableLiveData<Boolean>,
        val unfavoriteScheduleLoading: MutableLiveData<Boolean>,
        val registerScheduleLoading: MutableLiveData<Boolean>
    )
}
