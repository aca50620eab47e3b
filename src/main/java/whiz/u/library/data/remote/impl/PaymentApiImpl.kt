/*
 * Implements PaymentApi by wrapping each Fuel HTTP call in an RxJava Single. Every method follows
 * the same path: build a GET or POST request, add a hand-built JSON body where needed, and call
 * fetch. The callback then logs through printApiResponse, converts the result with
 * transformApiResponse or transformApiResponseX, and passes it to onSuccess. Each Single runs its
 * request on the io scheduler and delivers on the Android main thread. The class keeps no fields,
 * so calls share no state and need no particular order.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.remote.PaymentApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse
import whiz.u.library.utility.transformApiResponseX

/**
 * Stateless; each method builds a fresh Single, and with Single.create the request is only sent
 * once that Single is subscribed.
 */
class PaymentApiImpl : PaymentApi {
    /**
     * Interpolates term and academicYear as quoted JSON strings, so term 2 and academicYear 5 send
     * "semester": "2" and "year": "5" rather than numbers.
     */
    override fun getStudentRegistrationResultPaymentInfo(term: Int, academicYear: Int): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            "v1/registrations/payments".httpPost()
                .body("""
                          {
                              "semester": "$term",
                              "year": "$academicYear"
                          }
                          """)
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    // The emitter is only ever finished with onSuccess, so an HTTP or parsing
                    // failure reaches subscribers as whatever transformApiResponse builds from the
                    // response and result, not as onError.
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    
    /**
     * amount goes through Float.toString inside quotes: 1500.5f is sent as "1500.5" and 1500f as
     * "1500.0". dueDate is inserted verbatim with no escaping, so it must already be text that is
     * valid inside a JSON string.
     */
    override fun getBillPaymentInformation(dueDate: String, amount: Float): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            "v1/payments/bill_payment/barcode".httpPost()
                .body("""
                          {
                              "dueDate": "$dueDate",
                              "amount": "$amount"
                          }
                          """)
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * A GET with no parameters or body; the server decides from the request context alone whose
     * tuition to return.
     */
    override fun getTuitionFees(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            "v1/payments/tuition".httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * semesterId is placed directly in the path, so semesterId 7 requests v1/payments/semesters/7.
     */
    override fun getTuitionFeesBySemester(semesterId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            "v1/payments/semesters/$semesterId".httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    
    /**
     * The order is named only by the path segment, e.g. orderId 42 requests v1/payments/42. The
     * receipt lookup below reuses this segment with a /receipts suffix.
     */
    override fun getTuitionOrder(orderId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            "v1/payments/$orderId".httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * A parameterless GET. A gatewayCode that checkoutGateway or checkoutGatewayBySemester sends
     * would be taken from the list this returns.
     */
    override fun getPaymentGateways(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            "v1/payments/gateways".httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * Unlike getPaymentReceiptByOrderId, no order is named, so the path stays fixed at
     * v1/payments/receipts.
     */
    override fun getPaymentReceipt(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            
            "v1/payments/receipts".httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * orderId 42 requests v1/payments/42/receipts, the same order segment getTuitionOrder uses.
     */
    override fun getPaymentReceiptByOrderId(orderId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            
            "v1/payments/$orderId/receipts".httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * paymentOption and gatewayCode are inserted verbatim between quotes without escaping, so a
     * value holding a quote or backslash would produce malformed JSON.
     */
    override fun checkoutGateway(paymentOption: String, gatewayCode: String): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            "v1/payments/checkout".httpPost()
                .body("""
                              {
                                  "paymentOption": "$paymentOption",
                                  "gatewayCode": "$gatewayCode"
                              }
                          """)
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * Sends the same body as checkoutGateway; only the path differs, taking the semester from
     * semesterId, e.g. 7 posts to v1/payments/semesters/7/checkout.
     */
    override fun checkoutGatewayBySemester(paymentOption: String, gatewayCode: String, semesterId: Long): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            "v1/payments/semesters/$semesterId/checkout".httpPost()
                .body("""
                              {
                                  "paymentOption": "$paymentOption",
                                  "gatewayCode": "$gatewayCode"
                              }
                          """)
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    override fun checkPaymentStatus(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            
            "".httpGet()
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    emitter.onSuccess(response.transformApiResponse(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    
    /**
     * The only method that builds an absolute URL from USparkLibrary.apiV3BaseUrl and returns
     * ApiResponseX. Each field is either bare null or the output of JSONObject.quote, which adds
     * the surrounding quotes itself. So address1 "  " sends "BillingAddress1": null, and
     * postalCode "10" sends "BillingPostalCode": "10".
     */
    override fun updateBillingAddress(address1: String?, address2: String?, postalCode: String?): Single<ApiResponseX> {
        return Single.create<ApiResponseX> { emitter ->
            
            // Blank fields are sent as JSON null; others as escaped JSON strings
            "${USparkLibrary.apiV3BaseUrl}/v3/students/update/billing_address".httpPost()
                .body("""
                          {
                              "BillingAddress1": ${if(address1.isNullOrBlank()) null else JSONObject.quote(address1)},
                              "BillingAddress2": ${if(address2.isNullOrBlank()) null else JSONObject.quote(address2)},
                              "BillingPostalCode": ${if(postalCode.isNullOrBlank()) null else JSONObject.quote(postalCode)}
                          }
                          """)
                .fetch { request, response, result ->
                    request.printApiResponse(response)
                    
                    // Uses transformApiResponseX to match the ApiResponseX return type. As
                    // elsewhere, every outcome is emitted through onSuccess.
                    emitter.onSuccess(response.transformApiResponseX(result))
                }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
}
