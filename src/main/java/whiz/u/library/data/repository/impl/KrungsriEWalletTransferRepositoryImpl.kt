/*
 * Turns the two e-wallet transfer calls of the remote source into LiveData objects that each emit
 * a single DataWrapper per reply. Each method starts its request at once and parses the reply body
 * with Gson into a KrungsriEWalletResponse. It then publishes the result tagged as network data,
 * with no cache behind it. Both methods share the same parse-and-wrap steps; only the remote call
 * and its arguments differ.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.KrungsriEWalletResponse
import whiz.u.library.data.remote.impl.KrungsriEWalletTransferApiImpl
import whiz.u.library.data.repository.KrungsriEWalletTransferRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Transfers out of the Krungsri e-wallet, to the account behind a QR code or to the owner's own
 * account.
 */
class KrungsriEWalletTransferRepositoryImpl(
    private val remoteSource: KrungsriEWalletTransferApiImpl
) : KrungsriEWalletTransferRepository {

    /**
     * Sends the amount and deviceId along with the scanned QR content. The returned LiveData holds
     * nothing until the reply is handled, and then holds exactly one wrapper.
     */
    override fun transferToAccount(qrCodeContent: String, amount: Float, deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>> {
        return object : LiveData<DataWrapper<KrungsriEWalletResponse>>() {
            init {
                // The request starts in the initializer, so it fires when this method is called
                // rather than when an observer attaches. Calling the method again sends a second
                // transfer.
                remoteSource.transferToAccount(qrCodeContent, amount, deviceId).subscribe({ apiRes ->
                    var data: KrungsriEWalletResponse? = null
                    try {
                        // A null body skips Gson and leaves data null. If parsing throws, the
                        // trace is printed and data stays null, but the wrapper is still published
                        // with the reply's own error and statusCode.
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
                    // syncedAt is the moment this reply was handled on the device, not a time
                    // taken from the server.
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

    override fun transferToOwnerAccount(amount: Float, deviceId: String): LiveData<DataWrapper<KrungsriEWalletResponse>> {
        return object : LiveData<DataWrapper<KrungsriEWalletResponse>>() {
            init {
                // Same flow as the QR transfer, except that no destination is passed from this
                // method, only the amount and deviceId.
                remoteSource.transferToOwnerAccount(amount, deviceId).subscribe({ apiRes ->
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
}
