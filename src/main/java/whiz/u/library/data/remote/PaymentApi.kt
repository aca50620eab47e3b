/*
 * Declares payment calls that return ApiResponse, except updateBillingAddress, which returns
 * ApiResponseX and accepts null for each address field.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX

interface PaymentApi {
    fun getTuitionFees(): Single<ApiResponse>

    fun getTuitionFeesBySemester(semesterId: Long): Single<ApiResponse>

    fun checkoutGateway(
        paymentOption: String,
        gatewayCode: String,
    ): Single<ApiResponse>

    /**
     * The by-semester form adds a Long semester id to the same payment option and gateway code
     * Strings.
     */
    fun checkoutGatewayBySemester(
        paymentOption: String,
        gatewayCode: String,
        semesterId: Long
    ): Single<ApiResponse>

    fun getPaymentReceipt(): Single<ApiResponse>

    fun getPaymentReceiptByOrderId(orderId: Long): Single<ApiResponse>

    /**
     * Keyed by an Int term and academic year rather than by a semester id.
     */
    fun getStudentRegistrationResultPaymentInfo(
        term: Int,
        academicYear: Int
    ): Single<ApiResponse>

    fun getTuitionOrder(orderId: Long): Single<ApiResponse>

    /**
     * dueDate is a String with no format set here, and amount is a Float.
     */
    fun getBillPaymentInformation(
        dueDate: String,
        amount: Float
    ): Single<ApiResponse>

    fun getPaymentGateways(): Single<ApiResponse>

    fun checkPaymentStatus(): Single<ApiResponse>

    fun updateBillingAddress(
        address1: String?,
        address2: String?,
        postalCode: String?
    ): Single<ApiResponseX>
}
