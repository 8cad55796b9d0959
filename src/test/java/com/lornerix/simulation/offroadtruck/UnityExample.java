/*
 * Reads the call file line by line, finds each method by name and argument count on
 * PushNotification or MainActivity, converts the words and invokes the method. After each call it
 * prints only what changed since the previous line. Counters and last-seen values carry over
 * between lines, so each message, toast, dialog, started activity, notification and alarm list is
 * printed once.
 */
package com.lornerix.simulation.offroadtruck;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Plays the game's Unity scripts, out of the default test run: starts the game, then makes each call
 * of the file that -Dcalls names, a method and its arguments a line ("ShowVideo 5 main",
 * "PushNotification.ShowToastInfo hello"), converting the arguments to the parameter types as
 * Unity's AndroidJavaObject.Call does, and prints what each call returned and produced.
 */
public class UnityExample extends GameTest {

    @Test
    public void play() throws Exception {
        // The number of UnitySendMessage entries already printed; notifications below works the
        // same way.
        int messages = 0;
        int notifications = 0;
        CharSequence toast = null;
        AlertDialog dialog = null;
        // Starts as the text of an empty alarm list, so nothing is printed until some alarm
        // exists.
        String alarms = "[]";
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The calls property must name a readable file; without it getProperty gives null and
        // Paths.get throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            // A blank line splits to one empty word, and a line starting with # is a comment; both
            // are skipped.
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            // Only the PushNotification. prefix selects that class; every other word is looked up
            // on MainActivity.
            Class<?> type = words[0].startsWith("PushNotification.") ? PushNotification.class : MainActivity.class;
            // Without a dot, indexOf gives -1, so +1 keeps the whole word;
            // "PushNotification.ShowToastInfo" becomes "ShowToastInfo".
            String name = words[0].substring(words[0].indexOf('.') + 1);
            Method method = null;
            // Matches public and inherited methods by name and parameter count only. If overloads
            // share both, the last one that getMethods lists wins, and that order is not fixed.
            for (Method m : type.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == words.length - 1) method = m;
            }
            if (method == null) {
                System.out.println("  no method " + name + " with " + (words.length - 1) + " arguments");
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < args.length; i++) {
                // One word per argument, so a string argument cannot contain spaces.
                args[i] = convert(params[i], words[i + 1]);
            }
            // Static methods get a null receiver and the others run on the activity. An exception
            // thrown inside arrives as InvocationTargetException and ends the run.
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
            settle();
            if (method.getReturnType() != void.class) System.out.println("  returned " + result);
            // unity() is read again after each call, and only entries past those already printed
            // are shown.
            for (List<String> sent = unity(); messages < sent.size(); messages++) {
                System.out.println("  UnitySendMessage " + sent.get(messages));
            }
            // Compared by reference with the toast printed last, not by text.
            if (ShadowToast.getTextOfLatestToast() != toast) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("  toast: " + toast);
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("  dialog: " + shadowOf(dialog).getMessage());
            }
            // Drains the queue of started activities, so each one is printed once.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("  started activity: " + started + " " + started.getDataString());
            }
            for (List<Notification> posted = shadowOf(nm).getAllNotifications(); notifications < posted.size(); notifications++) {
                Notification n = posted.get(notifications);
                System.out.println("  notification: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
            }
            // Rebuilt from every scheduled alarm after each call and printed only when the text
            // differs from the last print. With no alarms it is "[" plus "]", equal to the start
            // value.
            StringBuilder now = new StringBuilder("[");
            for (ScheduledAlarm alarm : shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                Intent fired = shadowOf(alarm.operation).getSavedIntent();
                // The interval is shown in seconds, so a daily alarm prints as every 86400 s.
                now.append(" at ").append(new java.util.Date(alarm.triggerAtTime)).append(" every ").append(alarm.interval / 1000)
                        .append(" s: ").append(fired.getStringExtra("title")).append(": ").append(fired.getStringExtra("content"));
            }
            if (!now.append("]").toString().equals(alarms)) {
                alarms = now.toString();
                System.out.println("  alarms: " + alarms);
            }
        }
    }

    /**
     * Only int, float, double and boolean are parsed; any other parameter type gets the word
     * unchanged. A bad number throws NumberFormatException, and any word other than "true" in any
     * case gives false.
     */
    private static Object convert(Class<?> type, String word) {
        if (type == int.class) return Integer.parseInt(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        return word;
    }
}
