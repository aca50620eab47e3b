/*
 * Loads payment lists from PaymentListApiImpl, the general list and the semesters list, and
 * exposes each as LiveData. Each method builds a new LiveData whose init block subscribes at once.
 * The JSON array in ApiResponse.data is parsed into PaymentList objects, and the wrapped result is
 * set with the API's error and a network source tag. The two methods differ only in the remote
 * call they subscribe to.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import io.reactivex.functions.Consumer
import java.util.Date
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.PaymentList
import whiz.u.library.data.remote.impl.PaymentListApiImpl
import whiz.u.library.data.repository.PaymentListRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

class PaymentListRepositoryImpl(private var remoteSource: PaymentListApiImpl) : PaymentListRepository {

    override fun getPaymentList(): LiveData<DataWrapper<List<PaymentList>>> {
        return object : LiveData<DataWrapper<List<PaymentList>>>() {
            init {
                remoteSource.getPaymentList().subscribe(Consumer<ApiResponse> {
                    // Observers see one of three outcomes: null when there is no payload, an empty
                    // list when parsing fails, and the parsed items otherwise. An empty list can
                    // therefore mean a failed parse or an empty array.
                    var data: ArrayList<PaymentList>? = null
                    if (it.data == null) {
                        data = null
                    } else {
                        try {
                            val gson = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()

                            // Parsing to an array and copying it keeps the item order. For
                            // example, a payload of two objects gives payments of length 2, and
                            // data holds both.
                            val payments = gson.fromJson(it.data, Array<PaymentList>::class.java)
                            data = ArrayList(payments.asList())
                        } catch (e: Exception) {
                            // The exception is not logged here, so a malformed payload shows up
                            // only as an empty list.
                            data = ArrayList()
                        }
                    }
                    val dataWrapper = DataWrapper<List<PaymentList>>(data, it.error, dataSource = DATASOURCE.NETWORK)
                    value = dataWrapper
                }, Consumer {})
            }
        }
    }

    /**
     * Same flow as getPaymentList, but against remoteSource.getSemestersPaymentList, with the same
     * three outcomes.
     */
    override fun getSemestersPaymentList(): LiveData<DataWrapper<List<PaymentList>>> {
        return object : LiveData<DataWrapper<List<PaymentList>>>() {
            init {
                remoteSource.getSemestersPaymentList().subscribe(Consumer<ApiResponse> {
                    var data: ArrayList<PaymentList>? = null
                    if (it.data == null) {
                        data = null
                    } else {
                        try {
                            val gson = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()

                            val payments = gson.fromJson(it.data, Array<PaymentList>::class.java)
                            data = ArrayList(payments.asList())
                        } catch (e: Exception) {
                            data = ArrayList()
                        }
                    }
                    val dataWrapper = DataWrapper<List<PaymentList>>(data, it.error, dataSource = DATASOURCE.NETWORK)
                    value = dataWrapper
                }, Consumer {})
            }
        }
    }
}
