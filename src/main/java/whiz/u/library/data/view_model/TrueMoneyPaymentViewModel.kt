/*
 * Runs four TrueMoney requests for the UI and publishes their results as LiveData: an auth code
 * for a mobile number, an access token from that code plus OTP values, a payment code from the
 * token, and a payment for a code and amount. Each method raises its own loading flag in state and
 * observes the repository's LiveData with observeForever. On each emission it clears that flag and
 * posts either the data to the success LiveData or the wrapper's error to the paired error
 * LiveData. No method calls another, so the caller must pass each step's result into the next.
 * Setting value means these methods and emissions must run on the main thread.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.TrueMoneyPaymentAuthentication
import whiz.u.library.data.entity.TrueMoneyPaymentCode
import whiz.u.library.data.entity.TrueMoneyPaymentResponse
import whiz.u.library.data.entity.TrueMoneyPaymentVerification
import whiz.u.library.data.repository.impl.TrueMoneyPaymentRepositoryImpl

class TrueMoneyPaymentViewModel (private val paymentRepository: TrueMoneyPaymentRepositoryImpl) : ViewModel() {

    //Loading as a form of state Data
    data class State(
        val trueMoneyLoading: MutableLiveData<Boolean>,
        val trueMoneyAuthLoading: MutableLiveData<Boolean>,
        val trueMoneyPaymentCodeLoading: MutableLiveData<Boolean>,
        val trueMoneyPaymentLoading: MutableLiveData<Boolean>
    )

    /**
     * The four flags hold no value until their method first runs, so observers get nothing before
     * the first request.
     */
    val state: State = State(MutableLiveData(),MutableLiveData(),MutableLiveData(),MutableLiveData())

    //TrueMoney Authentication Required
    val trueMoneyAuthCode = MutableLiveData<TrueMoneyPaymentAuthentication>()
    val trueMoneyAuthCodeErrorResponse = MutableLiveData<ApiErrorResponse>()

    //TrueMoney Access Token Required
    val trueMoneyAccessToken = MutableLiveData<TrueMoneyPaymentVerification>()
    val trueMoneyAccessTokenErrorResponse = MutableLiveData<ApiErrorResponse>()

    //TrueMoney Payment Code Required
    val trueMoneyPaymentCode = MutableLiveData<TrueMoneyPaymentCode>()
    val trueMoneyPaymentCodeErrorResponse = MutableLiveData<ApiErrorResponse>()

    //TrueMoney Payment Process Required
    val trueMoneyPaymentResponse = MutableLiveData<TrueMoneyPaymentResponse>()
    val trueMoneyPaymentErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun getTrueMoneyAuthCode(mobileNumber: String) {

        /**
         * This flag belongs only to the auth-code step; the other steps each use their own flag.
         */
        state.trueMoneyLoading.value = true

        paymentRepository
            .getTrueMoneyAuthCode(mobileNumber)
            .observeForever(Observer<DataWrapper<TrueMoneyPaymentAuthentication?>>{ wrapper ->

                state.trueMoneyLoading.value = false

                // The run block returns Unit, which is never null, so the elvis branch runs only
                // when wrapper or its data is null. For example, a wrapper with null data and
                // error E posts E and leaves trueMoneyAuthCode unchanged.
                wrapper?.data?.run {
                    trueMoneyAuthCode.value = this

                }?:kotlin.run {
                    // If the error is also null, null is posted to the error LiveData.
                    trueMoneyAuthCodeErrorResponse.value = wrapper?.error
                }

            })

    }

    fun getTrueMoneyAccessToken(trueMoneyAccount: String, authenCode: String, otpRef: String, otpCode: String) {

        // Despite its name, this flag tracks the access-token request.
        state.trueMoneyAuthLoading.value = true

        paymentRepository
            .getTrueMoneyAccessToken(trueMoneyAccount,authenCode,otpRef,otpCode)
            .observeForever(Observer<DataWrapper<TrueMoneyPaymentVerification?>>{ wrapper ->

                state.trueMoneyAuthLoading.value = false

                wrapper?.data?.run {
                    trueMoneyAccessToken.value = this

                }?:kotlin.run {
                    trueMoneyAccessTokenErrorResponse.value = wrapper?.error
                }

            })

    }

    fun getTrueMoneyPaymentCode(accessToken: String) {

        state.trueMoneyPaymentCodeLoading.value = true

        paymentRepository
            .getTrueMoneyPaymentCode(accessToken)
            .observeForever(Observer<DataWrapper<TrueMoneyPaymentCode?>>{ wrapper ->

                state.trueMoneyPaymentCodeLoading.value = false

                wrapper?.data?.run {
                    trueMoneyPaymentCode.value = this

                }?:kotlin.run {
                    trueMoneyPaymentCodeErrorResponse.value = wrapper?.error
                }

            })

    }

    /**
     * The amount is passed to the repository unchanged, with no rounding or range check here.
     */
    fun makeTrueMoneyPayment(paymentCode: String, amount: Float, description: String) {

        state.trueMoneyPaymentLoading.value = true

        paymentRepository
            .makeTrueMoneyPayment(paymentCode,amount,description)
            .observeForever(Observer<DataWrapper<TrueMoneyPaymentResponse?>>{ wrapper ->

                state.trueMoneyPaymentLoading.value = false

                wrapper?.data?.run {
                    trueMoneyPaymentResponse.value = this

                }?:kotlin.run {
                    trueMoneyPaymentErrorResponse.value = wrapper?.error
                }

            })

    }

}
