/*
 * Wraps the planner repository's LiveData requests for the screen. Each public method sets a
 * loading flag in `state` to true, asks the repository for a LiveData, and attaches a permanent
 * observer. When the reply arrives, the observer clears the flag and routes the reply. Non-null
 * `data` goes to that request's result LiveData, and anything else goes to its paired error
 * LiveData. The methods set `.value` directly and call `observeForever`, so they must be called on
 * the main thread.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.PlanComponent
import whiz.u.library.data.entity.PlannedCourse
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl

class PlannerViewModel(private val plannerRepository: PlannerRepositoryImpl) : ViewModel() {

    /**
     * The six arguments fill `State` by position in its declared order. Each flag holds null until
     * its request first runs.
     */
    val state = State(
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData()
    )

    /**
     * Holds one loading flag per request kind. The three plan-component loaders share
     * `planComponentLoading`, so if their calls overlap, the first reply clears the flag while
     * another request is still pending.
     */
    data class State(
        val existPlanScheduleCheckingLoading: MutableLiveData<Boolean>,
        val planComponentLoading: MutableLiveData<Boolean>,
        val plannedCourseLoading: MutableLiveData<Boolean>,
        val deletePlanLoading: MutableLiveData<Boolean>,
        val saveDraftPlanLoading: MutableLiveData<Boolean>,
        val updateDraftPlanLoading: MutableLiveData<Boolean>,
    )

    /**
     * Sets the flag before asking the repository, so observers see loading for the whole request.
     */
    fun getPlanComponent(semesterId: Long) {
        state.planComponentLoading.value = true

        val result = plannerRepository.getPlanComponent(semesterId = semesterId)
        result.observeForever { component ->
            state.planComponentLoading.value = false
            // A null emission makes `data` null too, so the else branch posts null to the error
            // LiveData; error observers must accept null.
            val data = component?.data
            if (data != null) {
                planComponent.value = data
            }
            else {
                planComponentErrorResponse.value = component?.error
            }
        }
    }

    /**
     * Does the same as `getPlanComponent` but sends the chosen `sectionIds`. It writes to the same
     * `planComponent`, so whichever of the three loaders replies last sets the shown plan.
     */
    fun getModifyPlanComponent(semesterId: Long, sectionIds: List<Long>) {
        state.planComponentLoading.value = true

        val result = plannerRepository.getModifyPlanComponent(semesterId = semesterId, sectionIds = sectionIds)
        result.observeForever { component ->
            state.planComponentLoading.value = false
            val data = component?.data
            if (data != null) {
                planComponent.value = data
            }
            else {
                planComponentErrorResponse.value = component?.error
            }
        }
    }

    /**
     * Loads a saved draft by `planId` into the shared `planComponent` and
     * `planComponentErrorResponse`.
     */
    fun getDraftPlanComponent(planId: Long) {
        state.planComponentLoading.value = true

        val result = plannerRepository.getDraftPlanComponent(planId = planId)
        result.observeForever { component ->
            state.planComponentLoading.value = false
            val data = component?.data
            if (data != null) {
                planComponent.value = data
            }
            else {
                planComponentErrorResponse.value = component?.error
            }
        }
    }

    /**
     * Has its own loading flag and result pair, so it can run alongside a plan-component load
     * without clearing that flag.
     */
    fun getPlannedCourse(semesterId: Long, courseId: Long) {
        state.plannedCourseLoading.value = true

        val result = plannerRepository.getPlannedCourse(semesterId = semesterId, courseId = courseId)
        result.observeForever { component ->
            state.plannedCourseLoading.value = false
            val data = component?.data
            if (data != null) {
                plannedCourse.value = data
            }
            else {
                plannedCourseErrorResponse.value = component?.error
            }
        }
    }

    /**
     * The delete, save and update replies carry a String as `data`. Only a null `data` counts as
     * an error.
     */
    fun deleteDraftPlan(planId: Long) {
        state.deletePlanLoading.value = true

        val result = plannerRepository.deleteDraftPlan(planId = planId)
        result.observeForever { component ->
            state.deletePlanLoading.value = false
            val data = component?.data
            if (data != null) {
                deleteDraftResponse.value = data
            }
            else {
                deleteDraftErrorResponse.value = component.error
            }
        }
    }

    /**
     * Saves a draft by semester and course list. The result String goes to
     * `saveDraftPlanResponse`.
     */
    fun saveDraftPlan(semesterId: Long, courseIds: List<Long>) {
        state.saveDraftPlanLoading.value = true

        val result = plannerRepository.saveDraftPlan(semesterId = semesterId, courseIds = courseIds)
        result.observeForever { component ->
            state.saveDraftPlanLoading.value = false
            val data = component?.data
            if (data != null) {
                saveDraftPlanResponse.value = data
            }
            else {
                saveDraftPlanErrorResponse.value = component.error
            }
        }
    }

    /**
     * Updates an existing draft by `planId` with the new course list.
     */
    fun updateDraftPlan(planId: Long, courseIds: List<Long>) {
        state.updateDraftPlanLoading.value = true

        val result = plannerRepository.updateDraftPlan(planId = planId, courseIds = courseIds)
        result.observeForever { component ->
            state.updateDraftPlanLoading.value = false
            val data = component?.data
            if (data != null) {
                updateDraftPlanResponse.value = data
            }
            else {
                updateDraftPlanErrorResponse.value = component.error
            }
        }
    }

    /**
     * A `false` answer is still non-null data, so it goes to `existPlanCheckingResponse`. Only a
     * missing answer goes to the error LiveData.
     */
    fun checkExistSchedulePlan(semesterId: Long, courseIds: List<Long>) {
        state.existPlanScheduleCheckingLoading.value = true

        val result = plannerRepository.checkExistSchedulePlan(semesterId = semesterId, courseIds = courseIds)
        result.observeForever { component ->
            state.existPlanScheduleCheckingLoading.value = false
            val data = component?.data
            if (data != null) {
                existPlanCheckingResponse.value = data
            }
            else {
                existPlanCheckingErrorResponse.value = component.error
            }
        }
    }
    /**
     * These are declared after the methods but still initialize during construction, before any
     * method can run, so the observer lambdas always find them ready. Each request writes one
     * result or one error here, never both in the same emission.
     */
    val planComponent = MutableLiveData<PlanComponent>()
    val planComponentErrorResponse = MutableLiveData<ApiErrorResponse>()
    val plannedCourse = MutableLiveData<PlannedCourse>()
    val plannedCourseErrorResponse = MutableLiveData<ApiErrorResponse>()
    val existPlanCheckingResponse = MutableLiveData<Boolean>()
    val existPlanCheckingErrorResponse = MutableLiveData<ApiErrorResponse>()
    val deleteDraftResponse = MutableLiveData<String>()
    val deleteDraftErrorResponse = MutableLiveData<ApiErrorResponse>()
    val saveDraftPlanResponse = MutableLiveData<String>()
    val saveDraftPlanErrorResponse = MutableLiveData<ApiErrorResponse>()
    val updateDraftPlanResponse = MutableLiveData<String>()
    val updateDraftPlanErrorResponse = MutableLiveData<ApiErrorResponse>()
}
