/*
 * Checks NotificationsHelper's alarm-based local notifications. notificationSetup schedules an RTC
 * alarm whose delay and repeat interval are given in seconds, and firing the alarm posts a
 * notification on a channel with the same name as the id. Setting up an id again removes the
 * notification already shown for it, and empty text with zero delay cancels that id's alarm.
 * Alarms are fired by hand through ShadowAlarmManager, and the main looper is idled so the
 * receiver's work finishes before notifications are read.
 */
package com.js.helpers.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.js.flights1.PIDFullMainActivity;
import com.js.flights1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsHelperTest
{
    private Activity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void startGame()
    {
        activity = Robolectric.buildActivity(PIDFullMainActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void scheduledNotificationIsShown()
    {
        // Taken before scheduling, so the trigger time can be checked to within 5 s.
        long now = System.currentTimeMillis();
        NotificationsHelper.notificationSetup(activity, "daily", "Come back", 60, 0);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(0, alarm.getIntervalMs());
        // A delay of 60 s means a trigger 60000 ms after now.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60000) < 5000);

        LocalNotificationsReceiver.setLocalNotificationIcon(0); // the alarm fires in a fresh process
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = notifications.getNotification("daily", 0);
        // The setup id is also the channel id, and the channel exists once the notification is
        // shown.
        assertEquals("daily", shown.getChannelId());
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("daily"));
        // The title is not a setup argument; the receiver supplies it.
        assertEquals("Flights", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        // With the icon reset to 0, the notification still shows R.drawable.icon.
        assertEquals(R.drawable.icon, shown.getSmallIcon().getResId());

        NotificationsHelper.notificationSetup(activity, "daily", "Come back", 60, 0);
        // Setting up the same id again removes the notification shown under tag "daily", id 0.
        assertNull(notifications.getNotification("daily", 0));
    }

    @Test
    public void repeatingCancelledAndHiddenNotifications()
    {
        NotificationsHelper.notificationSetup(activity, "daily", "Come back", 60, 3600);
        NotificationsHelper.notificationSetup(activity, "weekly", "Miss you", 120, 0);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // A repeat of 3600 s gives an interval of 3600000 ms.
        assertEquals(3600000, scheduled.get(0).getIntervalMs());

        // Empty text with zero delay cancels "daily", so the one alarm left is the non-repeating
        // "weekly".
        NotificationsHelper.notificationSetup(activity, "daily", "", 0, 0);
        scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(0, scheduled.get(0).getIntervalMs());

        alarms.fireAlarm(scheduled.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Firing that alarm shows one notification, and notificationsHideAll removes it.
        assertEquals(1, notifications.size());
        NotificationsHelper.notificationsHideAll(activity);
        assertEquals(0, notifications.size());
    }
}
