/*
 * Declares registering and unregistering a token for a deviceId, each call yielding one
 * ApiResponse through a Single.
 */
package au.edu.quametra.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface NotificationApi {

    fun register(deviceId: String, token: String): Single<ApiResponse>

    fun unregister(deviceId: String, token: String): Single<ApiResponse>
}
