/*
 * Polls every two seconds, on a timer thread, for whether this app's keyboard is both enabled and
 * set as the default input method. On the first poll that finds both, it posts a notification that
 * opens GadTswiraNachat and vibrates. It then replaces a repeating daily alarm that restarts this
 * same service, records the alarm's start time in KeyboardSettings and default preferences, and
 * stops the service and its timer. reminderTask is a field initializer, so it exists before
 * onCreate schedules it.
 */
package com.welratec.keyboards;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import app.keyboard.actions.KeyboardSettings;

import java.util.Timer;
import java.util.TimerTask;

public class IchaaratTikniq extends Service
{

    /**
     * Created in onCreate and cancelled by both onDestroy and the task itself. A cancelled Timer
     * cannot be scheduled again, so each service instance polls through a single Timer.
     */
    public Timer reminderTimer ;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null makes this a start-only service: clients can start or stop it but cannot
        // bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        reminderTimer = new Timer() ;
        // The first check runs after 2000 ms and then every 2000 ms, on the Timer's own background
        // thread rather than the main thread.
        reminderTimer.schedule(reminderTask, 2000,2000);
    }

    @Override
    public void onDestroy() {
        // A service destroyed before the keyboard is enabled stops polling.
        reminderTimer.cancel();
        super.onDestroy();
    }

    /**
     * Runs once per poll. When the test fails it only logs, so polling goes on until the keyboard
     * is enabled and selected or the service is destroyed.
     */
    public TimerTask reminderTask = new TimerTask() {

        @Override
        public void run()
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The list is searched in its string form, so the package test passes if this package
            // name appears anywhere in that text.
            String compStr = imm.getEnabledInputMethodList().toString();

            // notify once this keyboard is enabled and selected as the default input method
            if (compStr.contains(getApplicationContext().getPackageName())
                    && new ComponentName(getApplicationContext(), DkhalTarikaWad.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))))
            {
                Intent notificationIntent = new Intent(IchaaratTikniq.this, GadTswiraNachat.class);
                // Extra passed to the opened activity, marking that it was reached from this
                // notification.
                notificationIntent.putExtra("NotificationFlg", true);

                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Fixed id, so a later notify with id 1 replaces this notification instead of
                // adding a second one.
                int NOTIFICATION_ID = 1;
                Notification.Builder builder = new Notification.Builder(IchaaratTikniq.this);

                // Removes the notification once the user taps it.
                builder.setAutoCancel(true);
                // FLAG_UPDATE_CURRENT reuses an existing pending intent with request code 0 for
                // this activity and swaps in the new extras.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(IchaaratTikniq.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(resultPendingIntent);
                builder.setContentTitle(getResources().getString(R.string.app_name));

                //Set the text of the notification
                builder.setContentText(getResources().getString(R.string.photosetNotificationText));
                // DEFAULT_ALL adds the default sound, vibration and lights, on top of the explicit
                // 400 ms vibration below.
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setTicker(getResources().getString(R.string.app_name));
                builder.setWhen(System.currentTimeMillis());
                manager.notify(NOTIFICATION_ID, builder.build());

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(400);

                Intent alramIntent = new Intent(getApplicationContext(), IchaaratTikniq.class);
                // The same service intent and request code 0 are used each time, so the cancel
                // below matches an alarm set by an earlier run. FLAG_CANCEL_CURRENT drops any
                // existing pending intent and creates a fresh one.
                PendingIntent pendintent = PendingIntent.getService(getApplicationContext(), 0, alramIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


                // Cancelling first keeps repeated runs from stacking alarms. The new alarm first
                // fires notificationDelayMillis ms from now, then every 24 h.
                alarm.cancel(pendintent);
                KeyboardSettings.nextNotificationTime = System.currentTimeMillis() + KeyboardSettings.notificationDelayMillis;
                // RTC_WAKEUP uses wall-clock time and wakes the device. Each firing starts this
                // service again, which recreates the timer and restarts polling.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, KeyboardSettings.nextNotificationTime, AlarmManager.INTERVAL_DAY, pendintent);

                // Stores the alarm start so it outlives the process. The value comes from a second
                // clock read, so it can differ from nextNotificationTime by a few milliseconds.
                // commit writes synchronously on the timer thread.
                editor.putLong("tomorrowMili", System.currentTimeMillis() + KeyboardSettings.notificationDelayMillis);
                editor.putBoolean("fiveMinNoti", true);
                editor.commit();

                KeyboardSettings.saveReminder(getApplicationContext());


                // stopService cancels the timer through onDestroy, and the cancel below does so
                // at once. The current run finishes and no further runs start.
                stopService(new Intent(getApplicationContext(), IchaaratTikniq.class));
                reminderTimer.cancel();
                Log.i("IchaaratTikniq", "Notification created");
            }
            // Logged on every poll, including the one that posts the notification.
            Log.e("Log", "Running");
        }
    };
}
