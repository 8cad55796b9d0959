package com.lornerix.simulation.offroadtruck;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class PushNotification extends BroadcastReceiver {

    private static int m_nLastID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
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

        AlarmManager am = (AlarmManager) activity.getSystemService(activity.ALARM_SERVICE);

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(java.util.Calendar.HOUR_OF_DAY, ReminderHour);
        calendar.set(java.util.Calendar.MINUTE, ReminderMinute);
        calendar.set(java.util.Calendar.SECOND, ReminderSecond);
        long alarmTime = calendar.getTimeInMillis();

        int MaxTime = 5;
        int nTimes = 0;

        // Push a past alarm time forward by whole intervals, at most MaxTime times
        long currTime = System.currentTimeMillis();
        while (alarmTime < currTime && nTimes < MaxTime) {
            alarmTime += 1000 * NewEpisodesDays;
            ++nTimes;
        }

        am.setRepeating(AlarmManager.RTC_WAKEUP,
                alarmTime,
                NewEpisodesDays * 1000,
                pintent);
    }

    public static void CancelNotification(int gift_id) {
        Activity activity = UnityPlayer.currentActivity;

        Intent intent = new Intent(activity, PushNotification.class);
        PendingIntent pintent = PendingIntent.getBroadcast(activity, gift_id,
                intent, 0);

        AlarmManager am = (AlarmManager) activity.getSystemService(activity.ALARM_SERVICE);
        am.cancel(pintent);
    }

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
