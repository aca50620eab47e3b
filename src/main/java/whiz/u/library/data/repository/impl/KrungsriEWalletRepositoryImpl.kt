/*
 * Wraps each Krungsri e-wallet API call in a LiveData that publishes one DataWrapper per reply.
 * Each method returns an anonymous LiveData whose init block subscribes to remoteSource straight
 * away. It parses the reply body with a Gson built for that call and sets the value from the
 * success callback. There is no local source, so every wrapper is marked NETWORK, with
 * hasCachedData false and isNetworkPreferred true. A null body or a parse failure yields null data
 * but still publishes the reply's error and status code, so callers judge the outcome from all
 * three fields.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.BalanceResponse
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.KrungsriEWalletResponse
import whiz.u.library.data.entity.RecentTransaction
import whiz.u.library.data.entity.Recipient
import whiz.u.library.data.remote.impl.KrungsriEWalletApiImpl
import whiz.u.library.data.repository.KrungsriEWalletRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * The Krungsri e-wallet of the signed-in user. Balances and transactions are money, so nothing is
 * cached.
 */
class KrungsriEWalletRepositoryImpl(
    private val remoteSource: KrungsriEWalletApiImpl
) : KrungsriEWalletRepository {

    /**
     * phoneNumber and deviceId go to remoteSource unchanged. The request fires when this LiveData
     * is built, so every call sends a new registration.
     */
    override fun registerKrungsriEWallet(phoneNumber: String, deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>> {
        return object : LiveData<DataWrapper<KrungsriEWalletResponse>>() {
            init {
                remoteSource.registerKrungsriEWallet(phoneNumber, deviceId).subscribe({ apiRes ->
                    var data: KrungsriEWalletResponse? = null
                    try {
                        // A null body skips parsing and leaves data null. Malformed JSON throws,
                        // is printed below, and also leaves data null.
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, KrungsriEWalletResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // syncedAt is the local time the reply was handled, not a time taken from the
                    // server.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Follows the same single-reply flow as registration. The body is parsed as
     * KrungsriEWalletResponse, the type shared by register, changePin, closeAccount and
     * getHistoryUrl.
     */
    override fun changePin(deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>> {
        return object : LiveData<DataWrapper<KrungsriEWalletResponse>>() {
            init {
                // The value is set only in the success callback, so observers see nothing until
                // the reply arrives.
                remoteSource.changePin(deviceId).subscribe({ apiRes ->
                    var data: KrungsriEWalletResponse? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, KrungsriEWalletResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Building this LiveData sends the close request at once, so constructing it twice sends two
     * requests.
     */
    override fun closeAccount(deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>> {
        return object : LiveData<DataWrapper<KrungsriEWalletResponse>>() {
            init {
                remoteSource.closeAccount(deviceId).subscribe({ apiRes ->
                    var data: KrungsriEWalletResponse? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, KrungsriEWalletResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // With a failed parse, data is null while error and statusCode still come from
                    // the reply. Null data alone therefore does not tell whether the server
                    // accepted the request.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * The balance is fetched fresh every time, and no earlier value is kept to publish first.
     */
    override fun getBalance(deviceId: String): LiveData<DataWrapper<BalanceResponse>> {
        return object : LiveData<DataWrapper<BalanceResponse>>() {
            init {
                remoteSource.getBalance(deviceId).subscribe({ apiRes ->
                    var data: BalanceResponse? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, BalanceResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // hasCachedData is false because this repository holds no cache.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * content is passed to remoteSource with no check here. The resulting Recipient is whatever
     * the reply body describes.
     */
    override fun validateQRCode(content: String): LiveData<DataWrapper<Recipient>> {
        return object : LiveData<DataWrapper<Recipient>>() {
            init {
                remoteSource.validateQRCode(content).subscribe({ apiRes ->
                    var data: Recipient? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Recipient::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Example: a reply with statusCode 200 and a Recipient body gives non-null
                    // data, while an unparseable body gives null data with that same status 200.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Parses the reply into the shared KrungsriEWalletResponse type, and nothing from it is
     * stored.
     */
    override fun getHistoryUrl(deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>> {
        return object : LiveData<DataWrapper<KrungsriEWalletResponse>>() {
            init {
                remoteSource.getHistoryUrl(deviceId).subscribe({ apiRes ->
                    var data: KrungsriEWalletResponse? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, KrungsriEWalletResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Takes no arguments. The published list holds whatever the reply body's array contains,
     * copied into an ArrayList.
     */
    override fun listRecentTransaction(): LiveData<DataWrapper<List<RecentTransaction>>> {
        return object : LiveData<DataWrapper<List<RecentTransaction>>>() {
            init {
                remoteSource.listRecentTransaction().subscribe({ apiRes ->
                    var data: List<RecentTransaction>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            // asList gives a fixed-size view over the Gson array, and copying it
                            // into an ArrayList gives observers a separate, mutable list.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<RecentTransaction>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            // Example: a body that is not a JSON array throws here and publishes
                            // an empty list, the same data an empty array would give, so the data
                            // alone cannot tell a bad body from a reply with no transactions.
                            arrayListOf()
                        }
                    }
                    // Published once per reply, with error and statusCode taken from the reply as
                    // in the single-object calls.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }
}
