/*
 * Receives FCM pushes and turns each one into a system notification that reopens MainActivity,
 * passing the message's link data as the url extra. onMessageReceived takes the title and body
 * from the notification payload and passes them, with the data map, to sendNotification. That
 * method builds the intent, makes sure the channel exists and posts the notification. New tokens
 * are only logged.
 */
package com.albenex.appmerchant.Service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.albenex.appmerchant.AppApplication
import com.albenex.appmerchant.Common.Utils
import com.albenex.appmerchant.MainActivity
import com.albenex.appmerchant.R

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Utils.LogHelper("FCM", "새 FCM 토큰 수신")
        Log.d("FCM", "새 FCM 토큰 수신")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Utils.LogHelper("FCM", "From: ${remoteMessage.from}")

        // 알림 페이로드가 없으면 제목과 본문은 null로 전달된다
        val title = remoteMessage.notification?.title
        val body = remoteMessage.notification?.body
        val data = remoteMessage.data
        sendNotification(title, body, data)
    }

    private fun sendNotification(title: String?, messageBody: String?, data: Map<String, String>) {
        Utils.LogHelper("FCM", "@@ sendNotification init data[link] == ? ${data["link"]}")
        // The foreground state is read and logged but does not change anything that follows.
        val isForeground = (applicationContext as AppApplication).isAppInForeground()
        Utils.LogHelper("FCM", "@@ isForeground == ?  ${isForeground}")
        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP hands the intent to an existing MainActivity on the stack
            // instead of stacking a new copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // If the data has no link key, the url extra is null.
            putExtra("url", data["link"])
        }

        // Request code 0 with UPDATE_CURRENT means all notifications share one PendingIntent,
        // whose url extra is replaced by the latest message's link.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val channelId = "fcm_albenex_channel"

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notiiaction) // 알림 아이콘
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true) // 알림을 탭하면 자동으로 취소됨
            .setContentIntent(pendingIntent)
            .setColor(ContextCompat.getColor(applicationContext, R.color.main_color))

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            channelId,
            "FCM Notifications",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // Creating a channel that already exists does not recreate it, so calling this for every
        // message only keeps the channel present.
        notificationManager.createNotificationChannel(channel)

        val notificationId = 0 // 고유한 ID, 매 알림마다 다른 ID를 사용하면 여러 알림을 보여줄 수 있다
        // Because the id is constant, each post replaces the notification this service showed
        // before.
        NotificationManagerCompat.from(this).notify(notificationId, notificationBuilder.build())
    }
}
