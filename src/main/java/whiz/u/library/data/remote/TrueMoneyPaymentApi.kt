/*
 * Declares a chained payment flow: the access-token call takes an authentication code plus OTP
 * values, the payment-code call takes an access token, and a payment takes that code and a Float
 * amount.
 */
package whiz.u.library.data.remote

import io.reactivex.Single

import whiz.u.library.data.entity.ApiResponse

interface TrueMoneyPaymentApi {

    fun getTrueMoneyAuthCode(mobileNumber: String): Single<ApiResponse>

    fun getTrueMoneyAccessToken(
        trueMoneyAccount: String,
        authenticationCode: String,
        otpRef: String,
        otpCode: String
    ): Single<ApiResponse>

    fun getTrueMoneyPaymentCode(accessToken: String): Single<ApiResponse>

    fun inquireTrueMoneyPayment(paymentId: String): Single<ApiResponse>

    fun makeTrueMoneyPayment(paymentCode: String, amount: Float, description: String): Single<ApiResponse>

}
