/*
 * Wraps three notification calls on NotificationApiImpl (token register, token unregister and
 * logout) as LiveData for the caller to observe. Each method returns a new anonymous LiveData
 * whose init block subscribes to the remote call at once. The request is therefore sent when the
 * method is called rather than when an observer attaches, and every call sends its own request. A
 * returned payload is parsed with a Gson that has NullStringToEmptyAdapterFactory registered, then
 * wrapped with the API's error and tagged as network data.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Response
import com.google.gson.GsonBuilder
import io.reactivex.functions.Consumer
import org.apache.http.HttpStatus
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.remote.impl.NotificationApiImpl
import whiz.u.library.data.repository.NotificationRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Every method hands the network work to remoteSource and only adapts its result.
 */
class NotificationRepositoryImpl(val remoteSource: NotificationApiImpl): NotificationRepository {

    override fun registerFirebaseNotificationToken(deviceID: String, token: String): LiveData<DataWrapper<Response>> {
        return object: LiveData<DataWrapper<Response>>() {
            init {
                remoteSource.register(deviceID, token).subscribe(Consumer<ApiResponse> {
                    var data: Response? = null

                    // A null payload or a parse failure leaves data null, but the wrapper is still
                    // emitted with the API's error, so observers can check the error.
                    if (it.data != null) {
                        try {
                            // A new Gson is built for each response. If fromJson throws, the trace
                            // is printed and data stays null.
                            val gson = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()

                            data = gson.fromJson(it.data, Response::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    val dataWrapper = DataWrapper(data, it.error, dataSource = DATASOURCE.NETWORK)
                    // Assigning value notifies active observers, and LiveData keeps it, so an
                    // observer that attaches later still receives it.
                    value = dataWrapper
                }, Consumer {

                })
            }
        }
    }

    /**
     * Follows registerFirebaseNotificationToken step for step, but against
     * remoteSource.unregister, with the same null and parse-failure handling.
     */
    override fun unregisterFirebaseNotificationToken(deviceID: String, token: String): LiveData<DataWrapper<Response>> {
        return object: LiveData<DataWrapper<Response>>() {
            init {
                remoteSource.unregister(deviceID, token).subscribe(Consumer<ApiResponse> {
                    var data: Response? = null

                    if (it.data != null) {
                        try {
                            val gson = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()

                            data = gson.fromJson(it.data, Response::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    val dataWrapper = DataWrapper(data, it.error, dataSource = DATASOURCE.NETWORK)
                    value = dataWrapper
                }, Consumer {

                })
            }
        }
    }

    /**
     * Unlike the token methods, this LiveData carries a String whose presence is the outcome: data
     * is null or non-null, and its content carries nothing.
     */
    override fun logout(userId: String, deviceId: String, token: String): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.logout(userId, deviceId, token).subscribe(Consumer<ApiResponse> {
                    var data: Response? = null

                    if (it.data != null) {
                        try {
                            val gson = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()

                            data = gson.fromJson(it.data, Response::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Example: statusCode 200 gives toSave = "", while 401 or 500 gives null even
                    // if the body parsed. The error is passed along unchanged.
                    val toSave = if (it.statusCode == HttpStatus.SC_OK) "" else null

                    val dataWrapper = DataWrapper(toSave, it.error, dataSource = DATASOURCE.NETWORK)
                    value = dataWrapper
                }, Consumer {
                    // On a stream error the stack trace is printed and a wrapper with null data
                    // and null error is emitted, so observers still get a result for this call.
                    it.printStackTrace()
                    value = DataWrapper<String>(null, null, dataSource = DATASOURCE.NETWORK)
                })
            }
        }
    }
}
