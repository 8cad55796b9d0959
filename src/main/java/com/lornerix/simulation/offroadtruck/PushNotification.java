/*
 * Posts the game's reminder notifications and schedules them with AlarmManager. A broadcast
 * carrying the title key comes from MainActivity.OpenService and only schedules two one-shot
 * reminders, one and three days away; any other broadcast, including those alarms when they fire,
 * posts a notification from its title and content extras. Unity calls the static methods to
 * schedule a repeating reminder per gift id and to cancel it; an alarm is identified by its
 * request code and target class, so reusing an id replaces or cancels it.
 */
package com.lornerix.simulation.offroadtruck;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class PushNotification extends BroadcastReceiver {

    /**
     * Each notification takes the next id, starting at 1, so new ones never replace earlier ones;
     * the counter is static and restarts at 0 with the process.
     */
    private static int m_nLastID = 0;

    private static final String CHANNEL_ID = "reminders";
    // the leave-game reminders' alarms, apart from the gift ids that the game's reminders use
    private static final int LEAVE_GAME_ONE_DAY_ID = -1;
    private static final int LEAVE_GAME_LONG_TIME_ID = -2;
    private static final long ONE_DAY = AlarmManager.INTERVAL_DAY;
    /**
     * Three days in milliseconds.
     */
    private static final long LONG_TIME = 3 * AlarmManager.INTERVAL_DAY;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both reminders share the title; an absent extra yields null text.
        if (intent.hasExtra(Debug.TitleKey)) {
            // the leave-game texts from MainActivity.OpenService
            String title = intent.getStringExtra(Debug.TitleKey);
            remindLater(context, LEAVE_GAME_ONE_DAY_ID, title, intent.getStringExtra(Debug.LeaveGameForOneDayKey), ONE_DAY);
            remindLater(context, LEAVE_GAME_LONG_TIME_ID, title, intent.getStringExtra(Debug.LeaveGameForLongTimeKey), LONG_TIME);
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        // Channels exist from API 26; creating the same channel again on each notification does
        // not reset the settings the user chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        // Every notification shares this PendingIntent with request code 0; tapping any of them
        // opens MainActivity, and auto-cancel then removes it.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.drawable.notify_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setContentIntent(open)
                .setAutoCancel(true);
        nm.notify(++m_nLastID, builder.build());
    }

    /**
     * FLAG_CANCEL_CURRENT with the fixed id replaces any earlier reminder of the same kind, so the
     * delay counts from the latest pause: paused on day 0 and again on day 2, the one-day reminder
     * fires only on day 3.
     */
    private static void remindLater(Context context, int id, String title, String content, long delay) {
        Intent intent = new Intent(context, PushNotification.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        PendingIntent pintent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot wall-clock alarm that wakes the device; from API 19 the system may deliver it
        // somewhat late.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pintent);
    }


    public static void ShowNotificationRepeated(int gift_id, String appname, String title, String content,
                                                int ReminderHour, int ReminderMinute, int ReminderSecond, int NewEpisodesDays) {
        Activity activity = UnityPlayer.currentActivity;

        Intent intent = new Intent(activity, PushNotification.class);
        intent.putExtra("appname", appname);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("gift", gift_id);

        PendingIntent pintent = PendingIntent.getBroadcast(activity, gift_id,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // Today's date at the requested hour, minute and second; milliseconds keep their current
        // value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, ReminderHour);
        calendar.set(Calendar.MINUTE, ReminderMinute);
        calendar.set(Calendar.SECOND, ReminderSecond);
        long alarmTime = calendar.getTimeInMillis();

        int MaxTime = 5;
        int nTimes = 0;

        // Push a past alarm time forward by whole intervals, at most MaxTime times
        long currTime = System.currentTimeMillis();
        // Example: it is 14:00, the reminder is 09:00:00 and NewEpisodesDays is 1, so today 09:00
        // is past and one step moves it to tomorrow 09:00. The cap of five steps also ends the
        // loop when NewEpisodesDays is 0, leaving the time in the past.
        while (alarmTime < currTime && nTimes < MaxTime) {
            alarmTime += AlarmManager.INTERVAL_DAY * NewEpisodesDays;
            ++nTimes;
        }

        // Repeats every NewEpisodesDays days, the int times long product being computed as long; a
        // start time still in the past makes the first alarm fire right away.
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                alarmTime,
                NewEpisodesDays * AlarmManager.INTERVAL_DAY,
                pintent);
    }

    public static void CancelNotification(int gift_id) {
        Activity activity = UnityPlayer.currentActivity;

        // Finds the scheduled alarm by target class and request code; extras are ignored when
        // Android compares intents, so this bare intent matches.
        Intent intent = new Intent(activity, PushNotification.class);
        PendingIntent pintent = PendingIntent.getBroadcast(activity, gift_id,
                intent, 0);

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pintent);
    }

    /**
     * Shows a short toast on the UI thread of Unity's current activity, so it can be called from
     * any thread.
     */
    public static void ShowToastInfo(final String content) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
