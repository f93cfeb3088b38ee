/*
 * Posts a local notification that opens MainActivity when tapped. sendNotification fills a custom
 * layout with the title and text, sets sound, lights, colour and icons on a NotificationCompat
 * builder, and on Android 8.0 and later registers the channel first. The notification is posted
 * with id 0, so each call replaces the one shown before.
 */
package com.app.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.app.activity.MainActivity;
import com.zalrotec.dsmart.R;

public class Notification {

    public static void sendNotification(Context context, String title, String text) {
        // The channel id comes from a string resource, and the same resource names the channel
        // registered below.
        String channel_id = context.getString(R.string.notification_channel_id);
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across all calls.
        // Targeting Android 12 (S) and above, a PendingIntent must state its mutability.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The custom layout shows the launcher icon with the given title and body in place of the
        // standard content view.
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.custom_push);
        notificationLayout.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        notificationLayout.setTextViewText(R.id.title, title);
        notificationLayout.setTextViewText(R.id.body, text);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContent(notificationLayout)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pending)
                .setContentInfo("Hello")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setColor(context.getResources().getColor(R.color.colorAccent))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(android.app.Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 on, where a notification without a registered channel is
        // not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.notification_channel_id), Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(Constants.CHANNEL_DESCRIPTION);
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Values alternate wait and vibrate in milliseconds: wait 100, buzz 200, wait 300,
            // buzz 400, wait 500.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // A fixed id of 0 makes each new notification replace the previous one.
        notificationManager.notify(0, builder.build());
    }

}
