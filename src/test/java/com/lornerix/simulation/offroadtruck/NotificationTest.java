/*
 * Tests, under Robolectric through the shared GameTest base, how PushNotification schedules
 * repeating reminders with AlarmManager, what a fired reminder posts, and which reminders pausing
 * the game sets. Alarms are read back and fired through Robolectric's ShadowAlarmManager. Posted
 * notifications are read through the shadow NotificationManager after settle is called.
 */
package com.lornerix.simulation.offroadtruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Repeating reminders and the leave-game reminders. */
public class NotificationTest extends GameTest {

    /**
     * Robolectric's view of the app's AlarmManager, which every test here uses to read and fire
     * the alarms that were set.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void pastReminderTimeIsPushedOnByWholeIntervalsOfDays() {
        // The zone is saved and restored in finally because setDefault changes it for the whole
        // JVM, and so for every test that runs later.
        TimeZone zone = TimeZone.getDefault();
        // local noon, so that the reminder time below falls on today
        TimeZone.setDefault(new SimpleTimeZone((int) (AlarmManager.INTERVAL_HALF_DAY
                - System.currentTimeMillis() % AlarmManager.INTERVAL_DAY), "noon"));
        try {
            // The offset is half a day minus the UTC time of day, so the local clock reads noon.
            // For example, at 09:00 UTC the offset is +3 h, and 90 s earlier is 11:58:30, still
            // today.
            Calendar at = Calendar.getInstance();
            at.add(Calendar.SECOND, -90);
            // Uses gift id 7 and a 2-day interval, with a start time that has already passed
            // today.
            remind(7, at, 2);
            ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
            // A time that has passed is moved on by one whole interval, 2 days here, rather than
            // to tomorrow. The 999 ms slack covers the milliseconds that remind drops, since it
            // passes only hour, minute and second.
            assertEquals(at.getTimeInMillis() + 2 * AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs(), 999);
            assertEquals(2 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void reminderPostsANotificationThatOpensTheGameUntilCancelled() {
        // Starts now with a one-day interval. The alarm is then fired directly rather than waited
        // for.
        remind(7, Calendar.getInstance(), 1);
        // peekNextScheduledAlarm leaves the alarm scheduled, unlike getNextScheduledAlarm, so the
        // cancel below still has an alarm to remove.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        settle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // The title and text come from the third and fourth arguments that remind passes, not from
        // "Truck".
        assertEquals("Gift", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Come back", shadowOf(posted.get(0)).getContentText());
        // Tapping the notification must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // The cancel takes the same gift id that remind set, and it must leave no alarm behind.
        PushNotification.CancelNotification(7);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void pauseSetsTheLeaveGameReminders() {
        activity.SetNotificationText("Truck", "Long gone", "A day gone");
        // Read before pause, so both trigger times are measured from a point no later than the
        // alarms were set.
        long now = System.currentTimeMillis();
        game.pause();
        settle();
        List<ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertEquals(2, set.size());
        // The one-day reminder carries the third text of SetNotificationText and the three-day one
        // the second. The checks expect the one-day alarm to be listed first.
        assertReminder(set.get(0), now + AlarmManager.INTERVAL_DAY, "A day gone");
        assertReminder(set.get(1), now + 3 * AlarmManager.INTERVAL_DAY, "Long gone");
    }

    /**
     * Only hour, minute and second of at are passed, so its date and milliseconds are lost. The
     * gift id is the same id that CancelNotification takes.
     */
    private static void remind(int gift, Calendar at, int intervalDays) {
        PushNotification.ShowNotificationRepeated(gift, "Truck", "Gift", "Come back",
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND), intervalDays);
    }

    /**
     * Allows 5 s of slack on the trigger time, then reads the title and content extras from the
     * intent that the alarm's PendingIntent holds.
     */
    private static void assertReminder(ScheduledAlarm alarm, long at, String text) {
        assertEquals(at, alarm.getTriggerAtMs(), 5000);
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Truck", reminder.getStringExtra("title"));
        assertEquals(text, reminder.getStringExtra("content"));
    }
}
