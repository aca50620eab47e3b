/*
 * Handles Firebase Cloud Messaging. New tokens are stored locally and registered with the server
 * only when an instructor is saved and a device id exists. Each data message becomes a system
 * notification. Tapping it starts `NotificationActivity` with the message's "deeplink" value in
 * the "deepLink" extra, and `NotificationActivity` forwards it to login.
 */
package au.edu.quametra.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import au.edu.quametra.R
import au.edu.quametra.data.remote.impl.NotificationApiImpl
import au.edu.quametra.data.repository.impl.NotificationRepositoryImpl
import au.edu.quametra.util.getNotificationId
import au.edu.quametra.util.retrieveDeviceId
import au.edu.quametra.util.retrieveInstructor
import au.edu.quametra.util.saveFirebaseToken
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        // The token is saved before the login check, so it is kept even when registration is
        // skipped.
        saveFirebaseToken(token)

        val deviceId = retrieveDeviceId()
        val instructor = retrieveInstructor()

        if (instructor != null && deviceId.isNotBlank()) {
            sendRegistrationToServer(deviceId, token)
        }
    }

    private fun sendRegistrationToServer(deviceId: String, token: String) {
        // A new repository is built for each registration, with the service as its context.
        val repository = NotificationRepositoryImpl(this, NotificationApiImpl(this))
        repository.register(deviceId, token)
    }

    override fun onMessageReceived(status: RemoteMessage) {
        // Only the data payload is read. Its "title", "body" and "deeplink" keys each fall back to
        // "" when missing.
        val data = status.data
        sendNotification(data)
    }

    private fun sendNotification(data: Map<String, String>) {
        val deeplink = data["deeplink"] ?: ""
        val intent = Intent(this, NotificationActivity::class.java)
        intent.apply {
            putExtra("deepLink", deeplink)
            // Together with `FLAG_ACTIVITY_NEW_TASK`, this clears the existing task so that
            // tapping starts a fresh one from `NotificationActivity`.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A fresh id per message keeps earlier notifications from being replaced; it is also the
        // request code, so each notification's PendingIntent keeps its own deep link.
        val notificationId = getNotificationId(this)
        // `FLAG_ONE_SHOT` lets the intent be sent only once, which matches auto-cancel on tap.
        val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT)
        val channelId = resources.getString(R.string.my_firebase_messaging_service_channel_id)
        val sounUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val title = data["title"].orEmpty()
        val message = data["body"].orEmpty()
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(sounUri)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setVibrate(longArrayOf(100, 200, 300, 400, 500))
            .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. The channel id is also its visible name, and
        // creating an existing channel again leaves its settings unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(notificationId, notification.build())
    }
}
