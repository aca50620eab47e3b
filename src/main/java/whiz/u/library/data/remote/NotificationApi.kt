/*
 * Declares calls that pair a device id with a token to register, unregister, or log out a user id.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface NotificationApi {
    fun register(deviceID: String, token: String): Single<ApiResponse>

    fun unregister(deviceID: String, token: String): Single<ApiResponse>

    fun logout(userId: String, deviceId: String, token: String): Single<ApiResponse>
}
