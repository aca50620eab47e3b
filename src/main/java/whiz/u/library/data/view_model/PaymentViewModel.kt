/*
 * Exposes tuition, payment gateway, receipt, checkout and billing-address requests to the UI as
 * LiveData. Each public method sets its loading flag in state to true, calls the matching
 * repository method and subscribes to the returned LiveData with observeForever. On each emission,
 * the observer clears that flag and routes the result: data goes to a result LiveData, and
 * otherwise the error goes to the paired error LiveData. Methods in the same family share one
 * result, one error and one flag, so the latest emission from any of them overwrites the others.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.PaymentGateway
import whiz.u.library.data.entity.PaymentGatewayCheckout
import whiz.u.library.data.entity.PaymentReceipt
import whiz.u.library.data.entity.Tuition
import whiz.u.library.data.repository.impl.PaymentRepositoryImpl

/**
 * Calls setValue on LiveData, which must run on the main thread, so the public methods must be
 * called from it.
 */
class PaymentViewModel(
    private val paymentRepository: PaymentRepositoryImpl,
) : ViewModel() {

    /**
     * Groups one loading flag per request family; the billing-address update also reuses
     * checkoutGatewayLoading.
     */
    data class State(
        val tuitionFessLoading: MutableLiveData<Boolean>,
        val paymentGatewaysLoading: MutableLiveData<Boolean>,
        val paymentReceiptLoading: MutableLiveData<Boolean>,
        val checkoutGatewayLoading: MutableLiveData<Boolean>,
    )

    /**
     * Each flag starts with no value, so observers see nothing until the first request of that
     * family sets it to true.
     */
    val state = State(
        tuitionFessLoading = MutableLiveData(),
        paymentGatewaysLoading = MutableLiveData(),
        paymentReceiptLoading = MutableLiveData(),
        checkoutGatewayLoading = MutableLiveData()
    )

    /**
     * The result holders are written only when an emission carries non-null data, so a failed
     * request leaves the previous value in place.
     */
    val tuitionFees = MutableLiveData<Tuition>()
    val paymentGateways = MutableLiveData<List<PaymentGateway>>()
    val paymentReceipt = MutableLiveData<List<PaymentReceipt>>()
    val paymentGatewayCheckout = MutableLiveData<PaymentGatewayCheckout>()
    val updateBillingAddressResponse = MutableLiveData<String>()

    /**
     * The error holders are written whenever data is null, including when the wrapper's error is
     * also null, so observers can receive a null error.
     */
    val tuitionFeesErrorResponse = MutableLiveData<ApiErrorResponse>()
    val paymentGatewayErrorResponse = MutableLiveData<ApiErrorResponse>()
    val paymentReceiptErrorResponse = MutableLiveData<ApiErrorResponse>()
    val paymentGatewayCheckoutErrorResponse = MutableLiveData<ApiErrorResponse>()
    /**
     * Typed as ApiResponseX rather than ApiErrorResponse because it takes the error of a
     * DataWrapperX.
     */
    val updateBillingAddressErrorResponse = MutableLiveData<ApiResponseX>()
    /**
     * Is the only loader that filters on syncedAt, so the loading flag can stay true across
     * several emissions.
     */
    fun loadTuitionFees() {

        state.tuitionFessLoading.value = true

        paymentRepository.getTuitionFees().observeForever(
            object : Observer<DataWrapper<Tuition>> {
                override fun onChanged(result: DataWrapper<Tuition>?) {
                    // Emissions without a timestamp are ignored
                    if (result!!.syncedAt == null) return
                    // For example, an emission with syncedAt null followed by one with syncedAt
                    // set leaves the flag true after the first and false after the second.
                    state.tuitionFessLoading.value = false
                    // Data takes precedence, and the error is consulted only when data is null.
                    if (result?.data != null) {
                        tuitionFees.value = result?.data!!
                    } else {
                        tuitionFeesErrorResponse.value = result?.error;
                    }
                }
            }
        )

    }
    /**
     * Writes the same tuitionFees and error holders as loadTuitionFees, so observers cannot tell
     * which request produced a value; the first emission clears the flag because there is no
     * syncedAt filter.
     */
    fun getTuitionOrder(orderId : Long){

        state.tuitionFessLoading.value = true

        paymentRepository.getTuitionOrder(orderId).observeForever(
            object : Observer<DataWrapper<Tuition>> {
                override fun onChanged(result: DataWrapper<Tuition>?) {
                    state.tuitionFessLoading.value = false
                    if (result?.data != null) {
                        tuitionFees.value = result?.data!!
                    } else {
                        tuitionFeesErrorResponse.value = result?.error;
                    }
                }
            }
        )

    }
    /**
     * Shares the tuition flag and holders with the other two tuition methods, so concurrent calls
     * race, and whichever emits last sets the final values.
     */
    fun getTuitionBySemester(semesterId : Long){
        state.tuitionFessLoading.value = true

        paymentRepository.getTuitionFeesBySemester(semesterId).observeForever(
            object : Observer<DataWrapper<Tuition>> {
                override fun onChanged(result: DataWrapper<Tuition>?) {
                    state.tuitionFessLoading.value = false
                    if (result?.data != null) {
                        tuitionFees.value = result?.data!!
                    } else {
                        tuitionFeesErrorResponse.value = result?.error;
                    }
                }
            }
        )
    }

    /**
     * Follows the same flag, data and error routing as the tuition loaders, but for the list of
     * gateways.
     */
    fun loadPaymentGateways() {

        state.paymentGatewaysLoading.value = true

        paymentRepository.getPaymentGateways().observeForever(
            object : Observer<DataWrapper<List<PaymentGateway>>> {
                override fun onChanged(result: DataWrapper<List<PaymentGateway>>?) {
                    state.paymentGatewaysLoading.value = false
                    if (result?.data != null) {
                        paymentGateways.value = result?.data!!
                    } else {
                        paymentGatewayErrorResponse.value = result?.error;
                    }
                }
            }
        )

    }

    /**
     * Shares paymentReceipt and its flag with getPaymentReceiptByOrderId, so the order-specific
     * and general lists overwrite each other.
     */
    fun loadPaymentReceipt() {
        state.paymentReceiptLoading.value = true

        paymentRepository.getPaymentReceipt().observeForever(
            object : Observer<DataWrapper<List<PaymentReceipt>>> {
                override fun onChanged(result: DataWrapper<List<PaymentReceipt>>?) {
                    state.paymentReceiptLoading.value = false
                    if (result?.data != null) {
                        paymentReceipt.value = result?.data!!
                    } else {
                        paymentReceiptErrorResponse.value = result?.error;
                    }
                }
            }
        )
    }

    /**
     * Receives a list even though it is looked up by one order id, and assigns it as a whole to
     * paymentReceipt.
     */
    fun getPaymentReceiptByOrderId(orderId: Long) {
        state.paymentReceiptLoading.value = true

        paymentRepository.getPaymentReceiptByOrderId(orderId).observeForever(
            object : Observer<DataWrapper<List<PaymentReceipt>>> {
                override fun onChanged(result: DataWrapper<List<PaymentReceipt>>?) {
                    state.paymentReceiptLoading.value = false
                    if (result?.data != null) {
                        paymentReceipt.value = result?.data!!
                    } else {
                        paymentReceiptErrorResponse.value = result?.error;
                    }
                }
            }
        )
    }

    /**
     * Both checkout methods pass the two strings to the repository unchanged and publish to
     * paymentGatewayCheckout.
     */
    fun checkoutGateway(
        paymentOption: String,
        gatewayCode: String,
    ) {
        state.checkoutGatewayLoading.value = true
        paymentRepository.checkoutGateway(
            paymentOption,
            gatewayCode,
        ).observeForever(
            object : Observer<DataWrapper<PaymentGatewayCheckout>> {
                override fun onChanged(result: DataWrapper<PaymentGatewayCheckout>?) {
                    state.checkoutGatewayLoading.value = false
                    if (result?.data != null) {
                        // Unlike the tuition and receipt paths, this assigns without the non-null
                        // assertion; the preceding check already makes the value non-null.
                        paymentGatewayCheckout.value = result?.data
                    } else {
                        paymentGatewayCheckoutErrorResponse.value = result?.error;
                    }
                }
            }
        )
    }

    /**
     * Differs from checkoutGateway only by adding semesterId to the repository call, and it shares
     * the same flag and holders.
     */
    fun checkoutGatewayBySemester(
        paymentOption: String,
        gatewayCode: String,
        semesterId: Long
    ) {

        state.checkoutGatewayLoading.value = true

        paymentRepository.checkoutGatewayBySemester(
            paymentOption,
            gatewayCode,
            semesterId
        ).observeForever(
            object : Observer<DataWrapper<PaymentGatewayCheckout>> {
                override fun onChanged(result: DataWrapper<PaymentGatewayCheckout>?) {
                    state.checkoutGatewayLoading.value = false
                    if (result?.data != null) {
                        paymentGatewayCheckout.value = result?.data
                    } else {
                        paymentGatewayCheckoutErrorResponse.value = result?.error;
                    }
                }
            }
        )

    }


    /**
     * All three address fields are nullable and are passed through to the repository as given,
     * with no checks here.
     */
    fun updateBillingAddress(
        addressLine1: String?,
        addressLine2: String?,
        postalCode: String?,
    ) {

        // Reuses the checkout flag rather than a flag of its own, so a UI bound to
        // checkoutGatewayLoading also shows progress during this update.
        state.checkoutGatewayLoading.value = true

        paymentRepository.updateBillingAddress(
            addressLine1,
            addressLine2,
            postalCode

        ).observeForever(
            object : Observer<DataWrapperX<String>> {
                // Observes a DataWrapperX, whose error is routed to
                // updateBillingAddressErrorResponse rather than to an ApiErrorResponse holder.
                override fun onChanged(result: DataWrapperX<String>?) {
                    state.checkoutGatewayLoading.value = false

                    if (result?.data != null) {
                        updateBillingAddressResponse.value = result?.data
                    } else {
                        updateBillingAddressErrorResponse.value = result?.error;
                    }
                }
            }
        )

    }
}
