/*
 * Loads advising information from the repository, with a loading flag and separate outputs for the
 * data and the error. Each request first clears the rendered result, then waits for a non-null
 * wrapper from the repository.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.AdvisingInfo
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.AdvisingRepositoryImpl

class AdvisingViewModel(private val advisingRepository: AdvisingRepositoryImpl) : ViewModel() {
    data class State(
        val advisingLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<AdvisingInfo>>
    )
    val state = State(MutableLiveData(), MutableLiveData())
    val advisingInfo = MutableLiveData<AdvisingInfo>()
    val advisingInfoErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun getAdvisingInformation(isNetworkPreferred: Boolean) {
        /**
         * Reset first so observers of viewRendering drop the previous result while loading.
         */
        state.viewRendering.value = null
        state.advisingLoading.value = true
        advisingRepository.getAdvisingInformation(isNetworkPreferred)
            .observeForever { informationDataWrapper ->
                informationDataWrapper?.let {
                    state.viewRendering.value = it
                    state.advisingLoading.value = false
                    if (it.data != null) {
                        advisingInfo.value = it.data!!
                    } else {
                        advisingInfoErrorResponse.value = it.error
                    }
                }
            }
    }
}
