/*
 * Declares one paged inbox read for a given notification list id, returning a Notifications
 * container wrapped in DataWrapperX.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Notifications

interface NotificationInboxRepositiory {
    fun listNotificationInboxes(notificationListId: Long, isNetworkPrefered: Boolean, indexPaging: Int): LiveData<DataWrapperX<Notifications>>
}
