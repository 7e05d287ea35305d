package com.js.helpers.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

/**
 * Shows a local notification when its scheduled broadcast arrives.
 */
public class LocalNotificationsReceiver extends BroadcastReceiver {
    /**
     * Static, so it holds only what setLocalNotificationIcon stored in this process. It stays 0
     * until that is called, so the scheduled intent's "icon" extra comes first.
     */
    private static int mLocalNotificationIcon;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        // The action carries the channel id. Posting with that tag and id 0 replaces an earlier
        // notification from the same channel.
        String channel_id = intent.getAction();

        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id)
                    .setSmallIcon(intent.getIntExtra("icon", mLocalNotificationIcon))
                    .setContentTitle(title)
                    .setContentText(description);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8 on, a notification without a channel is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(channel_id, 0, builder.build()); // Use channel_id here so we can individually cancel notifications from multiple sources
        }

        catch (IllegalArgumentException e) {
            // The exception is logged and no notification is shown.
            Log.w("NotificationsReceiver", e.getMessage());
        }
    }

    public static void setLocalNotificationIcon(int iconId) {
        mLocalNotificationIcon = iconId;
    }
}
