/*
 * Fetches payment data from PaymentApiImpl and exposes each result as a LiveData:
 * registration-result payment info, bill payment info, tuition fees and orders, payment gateways,
 * receipts, gateway checkouts and billing-address updates. Each method returns an anonymous
 * LiveData whose init block subscribes to the remote call at once, so the request starts when the
 * method is called, not when an observer attaches. On success the JSON string in the response's
 * data is parsed with a newly built Gson. The result is then assigned to value as a DataWrapper,
 * along with the response error, a timestamp and DATASOURCE.NETWORK. The two tuition-fee methods
 * share one instance flag, isTuitionFetching, which lets only one of them have a request
 * outstanding at a time.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import io.reactivex.functions.Consumer
import java.util.Date
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.BillPayment
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.PaymentGateway
import whiz.u.library.data.entity.PaymentGatewayCheckout
import whiz.u.library.data.entity.PaymentReceipt
import whiz.u.library.data.entity.RegistrationResultResponse
import whiz.u.library.data.entity.Tuition
import whiz.u.library.data.remote.impl.PaymentApiImpl
import whiz.u.library.data.repository.PaymentRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory


/**
 * Repository backed only by remoteSource. No local cache appears here, so every wrapper it
 * produces is tagged DATASOURCE.NETWORK and each call issues a fresh request.
 */
class PaymentRepositoryImpl(private val remoteSource:PaymentApiImpl): PaymentRepository {

    /**
     * Set to true when either tuition-fee request starts and cleared in both of that request's
     * consumers. While it is true, getTuitionFees and getTuitionFeesBySemester skip the network
     * and emit an empty wrapper. It is a plain var, read and written from the init blocks and the
     * subscription callbacks.
     */
    private var isTuitionFetching: Boolean = false

    /**
     * The network call is made regardless of isNetworkPreferred. The flag is only copied into the
     * sixth DataWrapper argument, where every other method here passes true.
     */
    override fun getRegistrationResultPaymentInfo(term: Int, academicYear: Int, isNetworkPreferred: Boolean): LiveData<DataWrapper<RegistrationResultResponse>> {
        return object : LiveData<DataWrapper<RegistrationResultResponse>>() {
            init {

                // On a network failure a wrapper with null data and null error is posted, so
                // observers still receive a value.
                remoteSource.getStudentRegistrationResultPaymentInfo(term,academicYear)
                        .subscribe(
                                Consumer { response: ApiResponse ->
                                    var data: RegistrationResultResponse? = null

                                    // The data string is parsed only when present. If it is
                                    // absent, or if parsing throws, data stays null. The wrapper
                                    // is still posted in both cases and carries whatever
                                    // response.error holds.
                                    if (response.data != null) {
                                        try {
                                            // A new Gson is built per response, registering
                                            // NullStringToEmptyAdapterFactory and reading Date
                                            // fields with the pattern year-month-day, a literal T,
                                            // then hours, minutes and seconds. The same builder
                                            // chain is repeated in every parsing method below, so
                                            // a change to the date pattern must be made in each of
                                            // them.
                                            data = GsonBuilder()
                                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                    .create()
                                                    .fromJson(response.data, RegistrationResultResponse::class.java)

                                        }catch (e: Exception) {

                                            // A parse failure is only printed. No error is added
                                            // to the wrapper, so observers see null data with the
                                            // server's error field, which may itself be null.
                                            e.printStackTrace()
                                        }
                                    } else {
                                        data = null
                                    }

                                    // The wrapper is posted on every success, even with null data.
                                    // A response with data and no error becomes data plus a null
                                    // error; a response with an error and no data becomes null
                                    // data plus that error.
                                    value =  DataWrapper(data, response.error, null, false,
                                            Date(), isNetworkPreferred, DATASOURCE.NETWORK)


                                },
                                Consumer {
                                    value = DataWrapper(null, null, null, false,
                                            Date(), isNetworkPreferred, DATASOURCE.NETWORK)
                                })
            }
        }
    }

    /**
     * Same flow as the registration lookup. The due date is passed to the API as the given string,
     * and the wrapper always carries true where that method carried isNetworkPreferred.
     */
    override fun getBillPaymentInformation(dueDate: String,amount:Float): LiveData<DataWrapper<BillPayment>> {
        return object : LiveData<DataWrapper<BillPayment>>() {
            init {

                remoteSource.getBillPaymentInformation(dueDate,amount)
                        .subscribe(
                                Consumer { response: ApiResponse ->
                                    var data: BillPayment? = null

                                    if (response.data != null) {
                                        try {
                                            data = GsonBuilder()
                                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                    .create()
                                                    .fromJson(response.data, BillPayment::class.java)

                                        }catch (e: Exception) {

                                            // As above, a malformed payload leaves data null and
                                            // only prints the stack trace.
                                            e.printStackTrace()
                                        }
                                    } else {
                                        data = null
                                    }

                                    value =  DataWrapper(data, response.error, null, false,
                                            Date(), true, DATASOURCE.NETWORK)


                                },
                                Consumer {
                                    // On failure, observers get a wrapper with null data and null
                                    // error but a fresh timestamp. A success whose response has
                                    // neither data nor error produces the same shape.
                                    value = DataWrapper(null, null, null, false,
                                            Date(), true, DATASOURCE.NETWORK)
                                })
            }
        }
    }

    /**
     * A tuition request starts only when no other tuition-fee request is outstanding. Otherwise
     * this call returns at once with an empty wrapper.
     */
    override fun getTuitionFees(): LiveData<DataWrapper<Tuition>> {
        return object : LiveData<DataWrapper<Tuition>>() {
            init {
                // Only one tuition request runs at a time; a concurrent caller gets an empty result
                if(!isTuitionFetching) {
                    // The flag is raised before subscribing. If the remote source delivered its
                    // result synchronously, raising it afterwards would leave it true after the
                    // callback had already cleared it, and that would block every later tuition
                    // call.
                    isTuitionFetching = true
                    // The success consumer clears the flag before parsing, so another tuition
                    // request can start even if this payload turns out to be malformed. The error
                    // consumer only clears the flag and assigns no value, so observers of this
                    // LiveData receive nothing when the request fails.
                    remoteSource.getTuitionFees()
                            .subscribe(
                                    Consumer { response: ApiResponse ->
                                        isTuitionFetching = false
                                        var data: Tuition? = null

                                        if (response.data != null) {
                                            try {
                                                data = GsonBuilder()
                                                        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                        .create()
                                                        .fromJson(response.data, Tuition::class.java)
                                            } catch (e: Exception) {
                                                // A parse failure leaves data null; the wrapper
                                                // below is still posted with the server's error
                                                // field.
                                                e.printStackTrace()
                                            }
                                        } else {
                                            data = null
                                        }

                                        value = DataWrapper(data, response.error, null, false, Date(), true, DATASOURCE.NETWORK)


                                    },
                                    Consumer { isTuitionFetching = false })
                } else {
                    // In the busy case the value is set synchronously inside init, with a null
                    // timestamp where every other path passes Date(). This null timestamp is what
                    // distinguishes the busy result from a wrapper posted after a response.
                    value = DataWrapper(null, null, null, false, null, true, DATASOURCE.NETWORK)
                }
            }
        }
    }

    /**
     * Shares isTuitionFetching with getTuitionFees. For example, while an unfiltered tuition
     * request is outstanding, calling this with any semesterId emits the busy wrapper instead of
     * querying that semester.
     */
    override fun getTuitionFeesBySemester(semesterId: Long): LiveData<DataWrapper<Tuition>> {
        return object : LiveData<DataWrapper<Tuition>>() {
            init {
                if(!isTuitionFetching) {
                    isTuitionFetching = true
                    // The semester id is passed unchanged to the remote call. Flag handling and
                    // parsing match getTuitionFees step for step.
                    remoteSource.getTuitionFeesBySemester(semesterId)
                            .subscribe(
                                    Consumer { response: ApiResponse ->
                                        isTuitionFetching = false
                                        var data: Tuition? = null

                                        if (response.data != null) {
                                            try {
                                                data = GsonBuilder()
                                                        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                        .create()
                                                        .fromJson(response.data, Tuition::class.java)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        } else {
                                            data = null
                                        }

                                        value = DataWrapper(data, response.error, null, false, Date(), true, DATASOURCE.NETWORK)


                                    },
                                    Consumer { isTuitionFetching = false })
                } else {
                    // Same busy result as getTuitionFees, including the null timestamp.
                    value = DataWrapper(null, null, null, false, null, true, DATASOURCE.NETWORK)
                }
            }
        }
    }

    /**
     * Looks up a tuition order by id without consulting isTuitionFetching, so it can run alongside
     * either tuition-fee request. Its error consumer is empty, so a failed request leaves this
     * LiveData without a value.
     */
    override fun getTuitionOrder(orderId: Long): LiveData<DataWrapper<Tuition>> {
        return object : LiveData<DataWrapper<Tuition>>() {
            init {

                remoteSource.getTuitionOrder(orderId)
                        .subscribe(
                                Consumer { response: ApiResponse ->
                                    var data: Tuition? = null

                                    if (response.data != null) {
                                        try {
                                            data = GsonBuilder()
                                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                    .create()
                                                    .fromJson(response.data, Tuition::class.java)

                                        }catch (e: Exception) {

                                            e.printStackTrace()
                                        }
                                    } else {
                                        data = null
                                    }

                                    value =  DataWrapper(data, response.error, null, false,
                                            Date(), true, DATASOURCE.NETWORK)


                                },
                                Consumer { })
            }
        }
    }

    /**
     * The payload is parsed as a JSON array of gateways. The error consumer is empty, so a failed
     * request posts nothing.
     */
    override fun getPaymentGateways(): LiveData<DataWrapper<List<PaymentGateway>>> {
        return object : LiveData<DataWrapper<List<PaymentGateway>>>() {
            init {

                remoteSource.getPaymentGateways()
                        .subscribe(
                                Consumer { response: ApiResponse ->
                                    var data: ArrayList<PaymentGateway>? = null

                                    if (response.data != null) {
                                        try {
                                            // Gson fills a typed array. asList wraps it, and the
                                            // ArrayList constructor copies it into the ArrayList
                                            // type that data is declared with.
                                            data = ArrayList(
                                                    GsonBuilder()
                                                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                            .create()
                                                            .fromJson(response.data,
                                                                    Array<PaymentGateway>::class.java).asList()
                                            )
                                        }catch (e: Exception) {

                                            // Unlike the single-object methods, a malformed
                                            // payload becomes an empty list rather than null, and
                                            // the exception is dropped without printing. So null
                                            // data means the response carried no data, while an
                                            // empty list means either an empty array or an
                                            // unparseable payload.
                                            data = ArrayList()
                                        }
                                    } else {
                                        // Null only when the response had no data at all.
                                        data = null
                                    }

                                    value =  DataWrapper(data, response.error, null, false,
                                            Date(), true, DATASOURCE.NETWORK)


                                },
                                Consumer { })
            }
        }
    }

    /**
     * Same array parsing and empty-list fallback as the gateway list, applied to receipts. A
     * failed request posts no value.
     */
    override fun getPaymentReceipt(): LiveData<DataWrapper<List<PaymentReceipt>>> {
        return object : LiveData<DataWrapper<List<PaymentReceipt>>>() {
            init {

                remoteSource.getPaymentReceipt()
                        .subscribe(
                                Consumer { response: ApiResponse ->
                                    var data: ArrayList<PaymentReceipt>? = null

                                    if (response.data != null) {
                                        try {
                                            data = ArrayList(
                                                    GsonBuilder()
                                                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                            .create()
                                                            .fromJson(response.data,
                                                                    Array<PaymentReceipt>::class.java).asList()
                                            )
                                        }catch (e: Exception) {

                                            // A malformed receipt payload yields an empty list,
                                            // with no stack trace.
                                            data = ArrayList()
                                        }
                                    } else {
                                        data = null
                                    }

                                    value =  DataWrapper(data, response.error, null, false,
                                            Date(), true, DATASOURCE.NETWORK)


                                },
                                Consumer { })
            }
        }
    }

    /**
     * Identical to getPaymentReceipt except that the order id is passed to the remote call. It
     * also posts nothing on failure.
     */
    override fun getPaymentReceiptByOrderId(orderId:Long): LiveData<DataWrapper<List<PaymentReceipt>>> {
        return object : LiveData<DataWrapper<List<PaymentReceipt>>>() {
            init {

                remoteSource.getPaymentReceiptByOrderId(orderId)
                        .subscribe(
                                Consumer { response: ApiResponse ->
                                    var data: ArrayList<PaymentReceipt>? = null

                                    if (response.data != null) {
                                        try {
                                            data = ArrayList(
                                                    GsonBuilder()
                                                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                            .create()
                                                            .fromJson(response.data,
                                                                    Array<PaymentReceipt>::class.java).asList()
                                            )
                                        }catch (e: Exception) {

                                            // A malformed payload again yields an empty list
                                            // rather than null.
                                            data = ArrayList()
                                        }
                                    } else {
                                        data = null
                                    }

                                    value =  DataWrapper(data, response.error, null, false,
                                            Date(), true, DATASOURCE.NETWORK)


                                },
                                Consumer { })
            }
        }
    }

    /**
     * Starts a checkout for the given payment option and gateway code. It is one of three methods
     * here whose error consumer posts an empty wrapper; the others are
     * getRegistrationResultPaymentInfo and getBillPaymentInformation.
     */
    override fun checkoutGateway(paymentOption:String,gatewayCode:String): LiveData<DataWrapper<PaymentGatewayCheckout>> {
        return object : LiveData<DataWrapper<PaymentGatewayCheckout>>() {
            init {

                remoteSource.checkoutGateway(paymentOption,gatewayCode)
                        .subscribe(
                                Consumer { response: ApiResponse ->
                                    var data: PaymentGatewayCheckout? = null

                                    if (response.data != null) {
                                        try {
                                            data = GsonBuilder()
                                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                    .create()
                                                    .fromJson(response.data, PaymentGatewayCheckout::class.java)

                                        }catch (e: Exception) {

                                            // A malformed checkout payload leaves data null, with
                                            // the server's error, if any, in the wrapper.
                                            e.printStackTrace()
                                        }
                                    } else {
                                        data = null
                                    }

                                    value =  DataWrapper(data, response.error, null, false,
                                            Date(), true, DATASOURCE.NETWORK)


                                },
                                Consumer {
                                    // Failure produces null data, a null error and a fresh
                                    // timestamp, the same fallback shape used by the registration
                                    // and bill lookups.
                                    value = DataWrapper(null, null, null, false,
                                            Date(), true, DATASOURCE.NETWORK)
                                })
            }
        }
    }

    /**
     * Same parsing as checkoutGateway, with the semester id added to the remote call. However, its
     * error consumer is empty, so unlike checkoutGateway a failed request leaves this LiveData
     * without a value.
     */
    override fun checkoutGatewayBySemester(paymentOption:String,gatewayCode:String,semesterId: Long): LiveData<DataWrapper<PaymentGatewayCheckout>> {
        return object : LiveData<DataWrapper<PaymentGatewayCheckout>>() {
            init {

                remoteSource.checkoutGatewayBySemester(paymentOption,gatewayCode,semesterId)
                        .subscribe(
                                Consumer { response: ApiResponse ->
                                    var data: PaymentGatewayCheckout? = null

                                    if (response.data != null) {
                                        try {
                                            data = GsonBuilder()
                                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                    .create()
                                                    .fromJson(response.data, PaymentGatewayCheckout::class.java)

                                        }catch (e: Exception) {

                                            // A parse failure leaves data null and only prints the
                                            // exception.
                                            e.printStackTrace()
                                        }
                                    } else {
                                        data = null
                                    }

                                    value =  DataWrapper(data, response.error, null, false,
                                            Date(), true, DATASOURCE.NETWORK)


                                },
                                Consumer { })
            }
        }
    }



    /**
     * The returned LiveData has no init block. It starts no request and never sets a value, so an
     * observer attached to it receives nothing.
     */
    override fun checkPaymentStatus(): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
        }

    }

    /**
     * Nullable address fields go to the remote call unchanged. The ApiResponseX reply is not
     * parsed further: its message becomes the wrapper's data and the whole response fills the next
     * argument. The error consumer is empty, so a failed update posts no value.
     */
    override fun updateBillingAddress(address1:String?,address2:String?,postalCode:String?): LiveData<DataWrapperX<String>> {
        return object : LiveData<DataWrapperX<String>>() {
            init {

                remoteSource.updateBillingAddress(address1,address2,postalCode)
                        .subscribe(
                                Consumer { response: ApiResponseX ->

                                    value = DataWrapperX(response.message, response, null, false,
                                            Date(), true, DATASOURCE.NETWORK)

                                },
                                Consumer { })
            }
        }
    }



}
