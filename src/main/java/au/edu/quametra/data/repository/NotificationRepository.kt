/*
 * Declares registering and unregistering a token for a device id, each answered through a
 * LiveData-wrapped ApiResult.
 */
package au.edu.quametra.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.DataWrapper

interface NotificationRepository {

    fun register(deviceId: String, token: String): LiveData<DataWrapper<ApiResult>>

    fun unregister(deviceId: String, token: String): LiveData<DataWrapper<ApiResult>>
}
