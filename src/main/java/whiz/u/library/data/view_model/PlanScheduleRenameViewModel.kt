/*
 * Runs a single rename through the planner repository and reports progress through renameLoading
 * and the outcome through one of two LiveData. On each emission, the loading flag is cleared; then
 * either the requested name or the error is published.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl

class PlanScheduleRenameViewModel(
    private val plannerRepository: PlannerRepositoryImpl
) : ViewModel() {

    val state = State(MutableLiveData())
    val renameResponse = MutableLiveData<String>()
    val renameErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun renamePlan(planId: Long, name: String) {
        state.renameLoading.value = true

        plannerRepository.renamePlan(planId, name).observeForever { result ->
            state.renameLoading.value = false
            if (result?.data != null) {
                // Publishes the name that was requested, not a value from the response.
                this.renameResponse.value = name
            } else {
                this.renameErrorResponse.value = result?.error
            }
        }
    }

    data class State(
        val renameLoading: MutableLiveData<Boolean>
    )
}
