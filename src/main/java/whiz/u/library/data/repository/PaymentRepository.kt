/*
 * Declares tuition payment operations: fee and order lookups, gateway listing and checkout,
 * receipts, bill-payment details, a status check, a billing address update, and
 * registration-result payment info. Several calls come in a general form and a form narrowed by
 * semesterId or orderId with the same return type, so a caller picks the variant by which id it
 * holds.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.BillPayment
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.PaymentGateway
import whiz.u.library.data.entity.PaymentGatewayCheckout
import whiz.u.library.data.entity.PaymentReceipt
import whiz.u.library.data.entity.RegistrationResultResponse
import whiz.u.library.data.entity.Tuition

interface PaymentRepository {
    fun checkPaymentStatus(): LiveData<DataWrapper<String>>
    /**
     * dueDate is passed as a String and amount as a Float; no date or currency type is enforced
     * here.
     */
    fun getBillPaymentInformation(dueDate: String, amount: Float): LiveData<DataWrapper<BillPayment>>
    fun getTuitionFees(): LiveData<DataWrapper<Tuition>>
    fun getTuitionFeesBySemester(semesterId: Long): LiveData<DataWrapper<Tuition>>
    fun checkoutGateway(paymentOption: String, gatewayCode: String): LiveData<DataWrapper<PaymentGatewayCheckout>>
    fun checkoutGatewayBySemester(paymentOption: String, gatewayCode: String, semesterId: Long): LiveData<DataWrapper<PaymentGatewayCheckout>>
    fun getPaymentGateways(): LiveData<DataWrapper<List<PaymentGateway>>>
    fun getTuitionOrder(orderId: Long): LiveData<DataWrapper<Tuition>>
    fun getPaymentReceipt(): LiveData<DataWrapper<List<PaymentReceipt>>>
    fun getPaymentReceiptByOrderId(orderId: Long): LiveData<DataWrapper<List<PaymentReceipt>>>
    /**
     * Every address field is nullable, and this is the only method here that answers with
     * DataWrapperX instead of DataWrapper. The registration-result call below takes term and
     * academicYear as Ints rather than a semesterId.
     */
    fun updateBillingAddress(address1: String?, address2: String?, postalCode: String?): LiveData<DataWrapperX<String>>

    // Registration Result
    fun getRegistrationResultPaymentInfo(term: Int, academicYear: Int, isNetworkPreferred: Boolean): LiveData<DataWrapper<RegistrationResultResponse>>
}
