/*
 * Turns five remote TrueMoney calls into LiveData objects that each hold a single DataWrapper
 * result. Each method starts its remote request as soon as its LiveData is built and parses the
 * raw `data` of the reply with Gson into that method's entity type. It then stores a wrapper
 * marked as coming from the network, with the remote error and status code copied across. The
 * repository keeps no state of its own besides `remoteSource`, so any value one reply yields must
 * be passed by the caller into the next call.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.TrueMoneyPaymentAuthentication
import whiz.u.library.data.entity.TrueMoneyPaymentCode
import whiz.u.library.data.entity.TrueMoneyPaymentResponse
import whiz.u.library.data.entity.TrueMoneyPaymentTransaction
import whiz.u.library.data.entity.TrueMoneyPaymentVerification
import whiz.u.library.data.remote.impl.TrueMoneyPaymentApiImpl
import whiz.u.library.data.repository.TrueMoneyPaymentRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * All five methods share one pattern: subscribe in the LiveData's `init`, build a Gson, parse,
 * then assign `value` once. A change to the parsing setup has to be made in all five places to
 * keep them consistent.
 */
class TrueMoneyPaymentRepositoryImpl(private val remoteSource: TrueMoneyPaymentApiImpl): TrueMoneyPaymentRepository {
    /**
     * The request runs when the returned object is constructed, not when an observer attaches.
     * Calling this twice starts two separate requests.
     */
    override fun getTrueMoneyAuthCode(mobileNumber: String): LiveData<DataWrapper<TrueMoneyPaymentAuthentication?>> {
        return object : LiveData<DataWrapper<TrueMoneyPaymentAuthentication?>>() {
            init {
                remoteSource.getTrueMoneyAuthCode(mobileNumber)
                    .subscribe({
                        // Stays null unless parsing succeeds, so a wrapper is still produced for
                        // an empty or unreadable reply.
                        var trueMoneyPaymentAuthentication: TrueMoneyPaymentAuthentication? = null

                        // With null `data` Gson is never called, and the wrapper carries only the
                        // error and status code from the reply.
                        if (it.data != null) {
                            try {
                                // A fresh Gson is built for every reply.
                                // `NullStringToEmptyAdapterFactory` is registered before
                                // `create()` so it takes part in the `fromJson` call below, and
                                // `Date` fields are read with the given pattern.
                                val gson = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                // Any parse exception is caught and only printed. The result stays
                                // null, and the wrapper below is still assigned.
                                trueMoneyPaymentAuthentication = gson.fromJson(it.data, TrueMoneyPaymentAuthentication::class.java)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        // The wrapper holds the parsed object (or null), the remote error and
                        // status code, the flags false and true, the time the reply was handled,
                        // and `DATASOURCE.NETWORK`. Assigning `value` uses LiveData's setter,
                        // which must run on the main thread.
                        value = DataWrapper(
                            trueMoneyPaymentAuthentication, it.error, it.statusCode, false,
                            Date(), true, DATASOURCE.NETWORK
                        )
                    }, {

                    })
            }
        }
    }

    /**
     * The four strings are handed to `remoteSource` unchanged. The reply is parsed into
     * `TrueMoneyPaymentVerification` by the same steps as the method above.
     */
    override fun getTrueMoneyAccessToken(trueMoneyAccount: String, authenticationCode: String, otpRef: String, otpCode: String): LiveData<DataWrapper<TrueMoneyPaymentVerification?>> {
        return object : LiveData<DataWrapper<TrueMoneyPaymentVerification?>>() {
            init {
                remoteSource.getTrueMoneyAccessToken(trueMoneyAccount, authenticationCode, otpRef, otpCode)
                    .subscribe({
                        // Null until the reply's `data` parses as `TrueMoneyPaymentVerification`.
                        var trueMoneyPaymentVerification: TrueMoneyPaymentVerification? = null

                        if (it.data != null) {
                            try {
                                val gson = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                // On a parse failure the wrapper below still carries the remote
                                // error and status code, with a null result.
                                trueMoneyPaymentVerification = gson.fromJson(it.data, TrueMoneyPaymentVerification::class.java)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        // Same wrapper layout as the other methods, so observers can read every
                        // result in the same way.
                        value = DataWrapper(
                            trueMoneyPaymentVerification, it.error, it.statusCode, false,
                            Date(), true, DATASOURCE.NETWORK
                        )
                    }, {

                    })
            }
        }
    }

    /**
     * Takes only the access token and parses the reply into `TrueMoneyPaymentCode`.
     */
    override fun getTrueMoneyPaymentCode(accessToken: String): LiveData<DataWrapper<TrueMoneyPaymentCode?>> {
        return object : LiveData<DataWrapper<TrueMoneyPaymentCode?>>() {
            init {
                remoteSource.getTrueMoneyPaymentCode(accessToken)
                    .subscribe({
                        var trueMoneyPaymentCode: TrueMoneyPaymentCode? = null

                        if (it.data != null) {
                            try {
                                val gson = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                // The Gson here has the same setup as in the other methods, so
                                // `Date` fields in this reply must follow the same pattern.
                                trueMoneyPaymentCode = gson.fromJson(it.data, TrueMoneyPaymentCode::class.java)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        // Assigned once per emission from `remoteSource`. If the stream emits more
                        // than once, observers see each wrapper in turn.
                        value = DataWrapper(
                            trueMoneyPaymentCode, it.error, it.statusCode, false,
                            Date(), true, DATASOURCE.NETWORK
                        )
                    }, {

                    })
            }
        }
    }

    /**
     * `amount` is passed through as a Float with no rounding or checks here. For example, 10.5f
     * goes to `remoteSource` exactly as given.
     */
    override fun makeTrueMoneyPayment(paymentCode: String, amount: Float, description: String): LiveData<DataWrapper<TrueMoneyPaymentResponse?>> {
        return object : LiveData<DataWrapper<TrueMoneyPaymentResponse?>>() {
            init {
                remoteSource.makeTrueMoneyPayment(paymentCode, amount, description)
                    .subscribe({
                        // Null until the reply parses as `TrueMoneyPaymentResponse`.
                        var trueMoneyPaymentResponse: TrueMoneyPaymentResponse? = null

                        if (it.data != null) {
                            try {
                                val gson = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                // A caught failure leaves the response null while the status code
                                // still reaches the wrapper.
                                trueMoneyPaymentResponse = gson.fromJson(it.data, TrueMoneyPaymentResponse::class.java)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        value = DataWrapper(
                            trueMoneyPaymentResponse, it.error, it.statusCode, false,
                            Date(), true, DATASOURCE.NETWORK
                        )
                    }, {

                    })
            }
        }
    }

    /**
     * Looks up a payment by the given id and parses the reply into `TrueMoneyPaymentTransaction`.
     */
    override fun inquireTrueMoneyPayment(paymentId: String): LiveData<DataWrapper<TrueMoneyPaymentTransaction?>> {
        return object : LiveData<DataWrapper<TrueMoneyPaymentTransaction?>>() {
            init {
                remoteSource.inquireTrueMoneyPayment(paymentId)
                    .subscribe({
                        var trueMoneyPaymentTransaction: TrueMoneyPaymentTransaction? = null

                        if (it.data != null) {
                            try {
                                val gson = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                // Parsed with the same Gson setup. An exception is printed and the
                                // transaction stays null.
                                trueMoneyPaymentTransaction = gson.fromJson(it.data, TrueMoneyPaymentTransaction::class.java)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        // The last of the five identical wrapper assignments, stamped with the
                        // time the reply was handled.
                        value = DataWrapper(
                            trueMoneyPaymentTransaction, it.error, it.statusCode, false,
                            Date(), true, DATASOURCE.NETWORK
                        )
                    }, {

                    })
            }
        }
    }
}
