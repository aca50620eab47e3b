/*
 * Hands out sequential notification ids that persist across launches.
 */
package au.edu.quametra.util

import android.content.Context

fun getNotificationId(context: Context): Int {
    val sharedPreference = context.getSharedPreferences("notification", Context.MODE_PRIVATE)
    val notificationId = sharedPreference.getInt("notificationID", 0)
    // Returns the stored value and saves the next one. The first call gives 0 and stores 1, and
    // after Int.MAX_VALUE - 1 the stored value wraps to 0.
    val incrementedNotificationId = (notificationId + 1) % Int.MAX_VALUE
    sharedPreference.edit().putInt("notificationID", incrementedNotificationId).apply()
    return notificationId
}
