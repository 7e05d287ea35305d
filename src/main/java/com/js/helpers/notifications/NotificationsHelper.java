package com.js.helpers.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.js.helpers.BasicHelper;

/**
 * This class provides an interface for scheduling and canceling notifications.
 */
public class NotificationsHelper extends BasicHelper {

    // We require an icon and app name resource to provide notifications with useful info.
    private static int mLocalNotificationIcon;
    /**
     * A string resource id, resolved in notificationSetup for the notification title.
     */
    private static int mAppName;

    public NotificationsHelper(Context context, int localNotificationIcon, int appname) {
        super();
        // The receiver keeps its own static copy of the icon, because it runs without this helper.
        LocalNotificationsReceiver.setLocalNotificationIcon(localNotificationIcon);

        mLocalNotificationIcon = localNotificationIcon;
        mAppName = appname;
    }

    /**
     * Set the notification event.
     * Sets the notification event to happen after the number of seconds from the time we call the method
     * @param  channel_id channel of notification
     * @param  description notification text description
     * @param  secondsToFire seconds to request notification
     * @param secondsInterval seconds to repeat notification
     */
    public static void notificationSetup(Context context, String channel_id, String description, int secondsToFire, int secondsInterval) {
        Intent notificationIntent = new Intent(context, LocalNotificationsReceiver.class);
        notificationIntent.putExtra("title", context.getResources().getString(mAppName));
        notificationIntent.putExtra("description", description);
        // The receiver may run in a fresh process, where its static icon is still 0.
        notificationIntent.putExtra("icon", mLocalNotificationIcon);
        // PendingIntents that differ only in extras count as equal. The action keeps each
        // channel's PendingIntent separate, so FLAG_UPDATE_CURRENT only refreshes the extras
        // within one channel.
        notificationIntent.setAction(channel_id); // Set unique action to notify so we can individually cancel notifications

        // FLAG_IMMUTABLE is only added from API 23 (M) on.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        // Request code 0 is shared by all channels; only the action tells them apart.
        PendingIntent broadcast = PendingIntent.getBroadcast(context.getApplicationContext(), 0, notificationIntent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        // The 1000L keeps the multiply in long arithmetic. For example, secondsToFire 60 gives now
        // + 60000 ms, and values above 2147483 s do not overflow int.
        long milisecondsToFire = System.currentTimeMillis() + (secondsToFire * 1000L);
        long milisecondsInterval = secondsInterval * 1000L;

        // Runs on every call, so even rescheduling removes the channel's visible notification.
        notificationManager.cancel(channel_id, 0); // Cancel a shown notification of the same channel, since we don't want multiples.
        // secondsToFire 0 cancels this channel's pending alarm instead of firing at once. An
        // interval of 0 means a one-shot alarm. RTC alarms do not wake the device.
        if (secondsToFire != 0) {
            if (milisecondsInterval != 0) {
                alarmManager.setRepeating(AlarmManager.RTC, milisecondsToFire, milisecondsInterval, broadcast);
            }
            else {
                alarmManager.set(AlarmManager.RTC, milisecondsToFire, broadcast);
            }
        }
        else {
            alarmManager.cancel(broadcast);
        }
    }

    /**
     * Hides all notifications the app has shown.
     */
    public static void  notificationsHideAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
