/*
 * Fetches the student's bill payment details from TUBillPaymentApiImpl, either for one semester or
 * without a semester argument, and exposes each result as a LiveData holding a DataWrapper. Both
 * methods follow the same path. Each subscribes to the remote call when its LiveData is built and
 * parses the raw body into BillPayment with a Gson that reads yyyy-MM-dd'T'HH:mm:ss timestamps. It
 * then wraps the result with the response's status code, its error, and the time the response was
 * handled. A value is set when the call succeeds and also when it throws, so observers receive a
 * value in both cases.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.BillPayment
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.remote.impl.TUBillPaymentApiImpl
import whiz.u.library.data.repository.TUBillPaymentRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 *
 * TUBillPaymentRepository interface implementation
 * 1. fetch student bill payment information from the remote source
 *
 */
class TUBillPaymentRepositoryImpl(
        private val remoteSource: TUBillPaymentApiImpl
) : TUBillPaymentRepository {
    /**
     * Requests the bill for semesterId and emits one wrapper from the success callback or the
     * error callback.
     */
    override fun getPaymentInformationBySemester(semesterId: Long): LiveData<DataWrapper<BillPayment>> {
        return object : LiveData<DataWrapper<BillPayment>>() {
            init {
                // Subscribing in the initializer starts the request as soon as the LiveData
                // exists, before any observer attaches.
                remoteSource.getPaymentInformationBySemester(semesterId)
                        .subscribe({ response ->
                            val dataWrapper = DataWrapper<BillPayment>(
                                    data = response.data?.let {
                                        // A body that fails to parse is logged and becomes null
                                        // data. The response's statusCode and error are still kept
                                        // alongside it.
                                        try {
                                            GsonBuilder()
                                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(it, BillPayment::class.java)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            null
                                        }
                                    },
                                    error = response.error,
                                    statusCode = response.statusCode,
                                    hasCachedData = false,
                                    isNetworkPreferred = true,
                                    syncedAt = Date(),
                                    dataSource = DATASOURCE.NETWORK
                            )
                            this.value = dataWrapper
                        }, { throwable ->
                            this.value = DataWrapper<BillPayment>(
                                    data = null,
                                    error = null,
                                    statusCode = null,
                                    hasCachedData = false,
                                    isNetworkPreferred = true,
                                    syncedAt = Date(),
                                    dataSource = DATASOURCE.NETWORK
                            )
                        })
            }
        }
    }

    /**
     * Same flow as the semester request, but without a semester argument.
     */
    override fun getPaymentInformation(): LiveData<DataWrapper<BillPayment>> {
        return object : LiveData<DataWrapper<BillPayment>>() {
            init {
                remoteSource.getPaymentInformation()
                        .subscribe({ response ->
                            val dataWrapper = DataWrapper<BillPayment>(
                                    data = response.data?.let {
                                        try {
                                            // A fresh Gson is built for each response with the
                                            // same adapter factory and date pattern as the
                                            // semester request, so both paths decode BillPayment
                                            // the same way.
                                            GsonBuilder()
                                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(response.data, BillPayment::class.java)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            null
                                        }
                                    },
                                    error = response.error,
                                    statusCode = response.statusCode,
                                    hasCachedData = false,
                                    isNetworkPreferred = true,
                                    syncedAt = Date(),
                                    dataSource = DATASOURCE.NETWORK
                            )
                            // Set only after parsing, so the single emitted wrapper holds the
                            // decoded bill together with the raw response's error and status code.
                            this.value = dataWrapper
                        }, { throwable ->
                            this.value = DataWrapper<BillPayment>(
                                    data = null,
                                    error = null,
                                    statusCode = null,
                                    hasCachedData = false,
                                    isNetworkPreferred = true,
                                    syncedAt = Date(),
                                    dataSource = DATASOURCE.NETWORK
                            )
                        })
            }
        }

    }
}
