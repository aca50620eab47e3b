/*
 * Loads terms-and-conditions and privacy-policy text from the app-setting repository into LiveData
 * for a view. Each load sets its flag in state to true and then observes the repository LiveData
 * forever. On every emission it clears the flag and publishes either the text or the error to its
 * own LiveData.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.repository.impl.AppSettingRepositoryImpl

class AboutUsDetailViewModel(private val appSettingRepository: AppSettingRepositoryImpl): ViewModel() {

    val state = State(
        termsAndConditionLoading = MutableLiveData(),
        privacyPolicy = MutableLiveData()
    )

    val termsAndCondition = MutableLiveData<String>()
    val termsAndConditionErrorResponse = MutableLiveData<ApiErrorResponse>()

    val privacyPolicy = MutableLiveData<String>()
    val privacyPolicyErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun loadTermsAndCondition() {
        state.termsAndConditionLoading.value = true
        // observeForever keeps the observer attached with no lifecycle, and each call adds another
        // one.
        appSettingRepository.getTermAndCondition().observeForever {
            state.termsAndConditionLoading.value = false
            // If the wrapper or its data is null, the error LiveData is set, even when the error
            // itself is null.
            it?.data?.let { termsAndCondition.value = it.termAndCondition } ?: run {
                this.termsAndConditionErrorResponse.value = it?.error
            }
        }
    }

    fun loadPrivacyPolicy() {
        state.privacyPolicy.value = true
        appSettingRepository.getPrivacyPolicy().observeForever {
            state.privacyPolicy.value = false
            // this.privacyPolicy is the String LiveData, while the Boolean with the same name is
            // the loading flag in state.
            it?.data?.let { this.privacyPolicy.value = it.privacyPolicy } ?: run {
                this.privacyPolicyErrorResponse.value = it?.error
            }
        }
    }

    data class State(
        val termsAndConditionLoading: MutableLiveData<Boolean>,
        val privacyPolicy: MutableLiveData<Boolean>
    )

}
