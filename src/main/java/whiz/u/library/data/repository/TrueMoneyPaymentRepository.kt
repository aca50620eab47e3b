/*
 * Declares the TrueMoney wallet steps as calls that each return LiveData of a DataWrapper with
 * nullable data, so observers must handle an absent result at every step.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.TrueMoneyPaymentAuthentication
import whiz.u.library.data.entity.TrueMoneyPaymentCode
import whiz.u.library.data.entity.TrueMoneyPaymentResponse
import whiz.u.library.data.entity.TrueMoneyPaymentTransaction
import whiz.u.library.data.entity.TrueMoneyPaymentVerification

/**
 * Steps of a TrueMoney wallet payment, in the order they are made: ask for an OTP, trade it for
 * an access token, get a payment code, pay, then inquire about the result.
 */
interface TrueMoneyPaymentRepository {
    /**
     * Starts the flow with the wallet's mobile number.
     */
    fun getTrueMoneyAuthCode(mobileNumber: String): LiveData<DataWrapper<TrueMoneyPaymentAuthentication?>>
    /**
     * Takes the account, the authentication code, and the OTP reference and code.
     */
    fun getTrueMoneyAccessToken(trueMoneyAccount: String, authenticationCode: String, otpRef: String, otpCode: String): LiveData<DataWrapper<TrueMoneyPaymentVerification?>>
    fun getTrueMoneyPaymentCode(accessToken: String): LiveData<DataWrapper<TrueMoneyPaymentCode?>>
    /**
     * Pays with a payment code, a Float amount and a description.
     */
    fun makeTrueMoneyPayment(paymentCode: String, amount: Float, description: String): LiveData<DataWrapper<TrueMoneyPaymentResponse?>>
    fun inquireTrueMoneyPayment(paymentId: String): LiveData<DataWrapper<TrueMoneyPaymentTransaction?>>
}
