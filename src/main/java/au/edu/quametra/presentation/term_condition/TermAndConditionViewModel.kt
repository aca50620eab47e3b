/*
 * Holds the terms screen's state: two loading flags, the fetched terms, the accept result and one
 * error channel shared by both requests. Each request sets its flag, observes the repository's
 * LiveData, clears the flag on each emission, then publishes either the data or the error.
 */
package au.edu.quametra.presentation.term_condition

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.edu.quametra.data.repository.impl.AppSettingRepositoryImpl
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.TermAndCondition

class TermAndConditionViewModel(private val appSettingRepository: AppSettingRepositoryImpl) :
    ViewModel() {

    data class State(
        val termAndConditionLoading: MutableLiveData<Boolean>,
        val acceptTermAndConditionLoading: MutableLiveData<Boolean>
    )

    val state = State(MutableLiveData(), MutableLiveData())
    val termAndConditionResponse = MutableLiveData<TermAndCondition>()
    val acceptTermAndConditionResponse = MutableLiveData<ApiResult>()
    val errorResponse = MutableLiveData<ApiErrorResponse>()

    fun getTermAndCondition() {
        state.termAndConditionLoading.value = true
        /**
         * observeForever needs no lifecycle owner, which a ViewModel lacks; this block runs on
         * every emission.
         */
        appSettingRepository.getTermAndCondition().observeForever {
            state.termAndConditionLoading.value = false
            // A null result or null data takes the error branch, which can publish null; the
            // activity's let then ignores it.
            it?.data?.let {
                termAndConditionResponse.value = it
            } ?: kotlin.run {
                errorResponse.value = it?.error
            }
        }
    }

    fun acceptTermAndCondition() {
        state.acceptTermAndConditionLoading.value = true
        appSettingRepository.acceptTermAndCondition().observeForever {
            state.acceptTermAndConditionLoading.value = false
            // Non-null data ends in acceptTermAndConditionResponse; otherwise the shared
            // errorResponse is set.
            it?.data?.let {
                acceptTermAndConditionResponse.value = it
            } ?: kotlin.run {
                errorResponse.value = it?.error
            }
        }
    }
}
