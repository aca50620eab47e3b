/*
 * Declares registering and unregistering a device's push token, and logging out. The two token
 * calls return the raw Fuel Response inside DataWrapper, while logout returns a String.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Response
import whiz.u.library.data.entity.DataWrapper

interface NotificationRepository {
    fun registerFirebaseNotificationToken(deviceID: String,token: String): LiveData<DataWrapper<Response>>
    fun unregisterFirebaseNotificationToken(deviceID: String,token: String): LiveData<DataWrapper<Response>>
    fun logout(userId: String,deviceId: String,token: String): LiveData<DataWrapper<String>>
}
