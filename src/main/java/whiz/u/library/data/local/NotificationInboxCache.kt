/*
 * Stores one Notifications object for each Long list id, with a nullable read and a nullable
 * latest-date lookup.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.Notifications

interface NotificationInboxCache {
    fun saveNotifications(notificationListId: Long, notifications: Notifications)
    fun listNotifications(notificationListId: Long): Notifications?
    fun getNotificationsLatestDateTime(notificationListId: Long): Date?
}
