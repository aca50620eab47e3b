/*
 * Wraps planner repository calls for a plan list screen, turning each call's LiveData result into
 * loading flags and success or error LiveData that the UI observes. Each method sets its loading
 * flag, subscribes with observeForever to the LiveData the repository returns, and on each
 * emission clears the flag and publishes either the data or the error. listPlans and
 * listPlansWithDraftPlans share viewRendering and planLoading, so whichever emits last sets them.
 * Each observer stays attached, so later emissions from the same repository LiveData also reach
 * these fields.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Plan
import whiz.u.library.data.entity.PlanWithDraftPlan
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl

class PlanListViewModel(
    private val plannerRepository: PlannerRepositoryImpl
) : ViewModel() {

    /**
     * Constructor order is positional: viewRendering, planLoading, renamePlanLoading, then
     * deletePlanLoading.
     */
    val state = State(
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(), MutableLiveData()
    )

    val plans = MutableLiveData<List<Plan>>()
    val planErrorResponse = MutableLiveData<ApiErrorResponse>()

    val planWithDraftPlanResponse = MutableLiveData<PlanWithDraftPlan>()
    val planWithDraftPlanErrorResponse = MutableLiveData<ApiErrorResponse>()

    val renamePlanResponse = MutableLiveData<Pair<Long, String>>()
    val renamePlanErrorResponse = MutableLiveData<ApiErrorResponse>()

    val deleteDraftResponse = MutableLiveData<String>()
    val deleteDraftErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun listPlans(semesterId: Long) {
        // viewRendering is reset to null, so it holds the previous result only until a new load
        // starts.
        state.viewRendering.value = null
        state.planLoading.value = true

        plannerRepository.listPlans(semesterId).observeForever { result ->
            state.viewRendering.value = result
            state.planLoading.value = false

            // A null result and a result with null data both take the error branch; with a null
            // result, planErrorResponse is set to null.
            val plans = result?.data
            if (plans != null) {
                this.plans.value = plans
            } else {
                this.planErrorResponse.value = result?.error
            }

        }
    }

    fun renamePlan(planId: Long, title: String) {
        state.renamePlanLoading.value = true

        plannerRepository.renamePlan(planId, title).observeForever { result ->
            state.renamePlanLoading.value = false
            if (result?.data != null) {
                // Success publishes the planId and title passed in, not any value from the
                // response; the response only has to carry non-null data.
                this.renamePlanResponse.value = Pair(planId, title)
            } else {
                this.renamePlanErrorResponse.value = result?.error
            }
        }
    }

    fun listPlansWithDraftPlans(semesterId: Long) {
        state.viewRendering.value = null
        state.planLoading.value = true

        plannerRepository.listPlansWithDraftPlans(semesterId).observeForever { result ->
            state.viewRendering.value = result
            state.planLoading.value = false

            val planWithDraft = result?.data
            if (planWithDraft != null) {
                this.planWithDraftPlanResponse.value = planWithDraft
            } else {
                this.planWithDraftPlanErrorResponse.value = result?.error
            }
        }
    }

    fun deleteDraftPlan(planId: Long) {
        state.deletePlanLoading.value = true

        plannerRepository.deleteDraftPlan(planId).observeForever { result ->
            state.deletePlanLoading.value = false
            // The non-null String in data is published unchanged as deleteDraftResponse.
            val uid = result?.data
            if (uid != null) {
                this.deleteDraftResponse.value = uid
            } else {
                this.deleteDraftErrorResponse.value = result.error
            }
        }
    }

    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val planLoading: MutableLiveData<Boolean>,
        val renamePlanLoading: MutableLiveData<Boolean>,
        val deletePlanLoading: MutableLiveData<Boolean>
    )
}
