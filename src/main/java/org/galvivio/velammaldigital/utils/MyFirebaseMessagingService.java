/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * NotificationActivity when tapped. Title and body come from the message's notification part.
 * Without one, the body falls back to the data entry "message" and the title is left null. On
 * Android 8.0 and later, the "Default" channel is created before posting. Every notification uses
 * id 0, so a new message replaces any earlier one still showing.
 */
package org.galvivio.velammaldigital.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.notification.NotificationActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    SharedPreferences prefs;
    public final String prefsName = "MyPrefs";

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("msg", "onMessageReceived: " + remoteMessage.getData().get("message"));
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        Intent intent = new Intent(this, NotificationActivity.class);
        // If NotificationActivity is already in the task, the activities above it are cleared
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code and intent are the same every time, so each notification shares one
        // PendingIntent; FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_IMMUTABLE);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification != null ? notification.getTitle() : null;
        // For example, a data-only message with message "Hi" shows "Hi" as the body with no title.
        String body = notification != null ? notification.getBody() : remoteMessage.getData().get("message");
        // The channel id "Default" must match the channel created below, or the notification is
        // not shown on Android 8.0 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.drawable.velammal_connect_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.velammal_connect_logo))
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body)) // Big View
                .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; calling this again with the same id leaves
        // the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Default",
                    "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        manager.notify(0, notificationBuilder.build());

    }
}
