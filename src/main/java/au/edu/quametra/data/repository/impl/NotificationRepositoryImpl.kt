/*
 * Turns push-registration calls on NotificationApiImpl into LiveData of DataWrapper<ApiResult>.
 * Both methods subscribe to the remote stream when the LiveData is constructed and reduce the
 * response to a success flag, keeping the response error and marking the result as freshly fetched
 * from the network.
 */
package au.edu.quametra.data.repository.impl

import android.content.Context
import androidx.lifecycle.LiveData
import au.edu.quametra.data.remote.impl.NotificationApiImpl
import au.edu.quametra.data.repository.NotificationRepository
import java.util.Date
import org.apache.http.HttpStatus
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper

class NotificationRepositoryImpl(
        val context: Context,
        val remoteSource: NotificationApiImpl
) : NotificationRepository {

    override fun register(deviceId: String, token: String): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                // On a stream error nothing is assigned, so the LiveData holds no value and
                // observers receive nothing for this call.
                remoteSource.register(deviceId, token)
                        .subscribe({ it ->
                            value = DataWrapper(
                                    if (it?.statusCode == HttpStatus.SC_OK) {
                                        // Only an exact 200 status counts as success: a 201 or
                                        // 204, or a null response, gives a null result, while
                                        // it?.error is passed on either way.
                                        ApiResult(true)
                                    } else {
                                        null
                                    },
                                    it?.error,
                                    syncedAt = Date(),
                                    isNetworkPreferred = true,
                                    dataSource = DATASOURCE.NETWORK
                            )
                        }) {
                            // errors are ignored
                        }
            }
        }
    }

    /**
     * Mirrors register for removing the device token, with the same status rule and the same
     * silence on stream errors.
     */
    override fun unregister(deviceId: String, token: String): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                remoteSource.unregister(deviceId, token)
                        .subscribe({ it ->
                            value = DataWrapper(
                                    if (it?.statusCode == HttpStatus.SC_OK) {
                                        ApiResult(true)
                                    } else {
                                        null
                                    },
                                    it?.error,
                                    syncedAt = Date(),
                                    isNetworkPreferred = true,
                                    dataSource = DATASOURCE.NETWORK
                            )
                        }) {
                            // errors are ignored
                        }
            }
        }
    }
}
