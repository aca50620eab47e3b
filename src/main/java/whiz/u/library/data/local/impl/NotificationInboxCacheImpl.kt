/*
 * Caches notification lists in Storo per list id, storing each payload next to a Date recording
 * when it was saved. Because userId is nullable and goes into string templates, a null userId
 * becomes the text "null" inside the keys. Reads return null unless Storo reports the payload as
 * not expired, and the time getter falls back to the current time.
 */
package whiz.u.library.data.local.impl

import java.util.Date

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.Notifications
import whiz.u.library.data.local.NotificationInboxCache

class NotificationInboxCacheImpl(val userId: String?) : NotificationInboxCache {

    private val notificationInboxListCacheKey = "NotificationInboxListCacheKey$userId"
    private val notificationInboxListDateTimeCacheKey = "NotificationInboxListDateTimeCacheKey$userId"

    override fun saveNotifications(notificationListId: Long, notifications: Notifications) {
        val cacheKey = notificationInboxListCacheKey + notificationListId
        val dateTimeKey = notificationInboxListDateTimeCacheKey + notificationListId
        // Neither the notifications nor their timestamp gets an expiry here.
        Storo.put(cacheKey, notifications).execute()
        Storo.put(dateTimeKey, Date()).execute()
    }

    override fun listNotifications(notificationListId: Long): Notifications? {
        val cacheKey = notificationInboxListCacheKey + notificationListId
        return Storo.hasExpired(cacheKey)?.execute().let {
            // A null answer about expiry counts as expired, so the list is read only on an
            // explicit false.
            return if (it != false) {
                null
            } else {
                Storo.get(cacheKey, Notifications::class.java).execute()
            }
        }
    }

    override fun getNotificationsLatestDateTime(notificationListId: Long): Date {
        val dateTimeKey = notificationInboxListDateTimeCacheKey + notificationListId
        return Storo.hasExpired(dateTimeKey)?.execute().let {
            // An expired or unknown timestamp reads as now, and a stored null does too.
            if (it != false) {
                Date()
            } else
                return Storo.get(dateTimeKey, Date::class.java).execute() ?: Date()
        }
    }

}
