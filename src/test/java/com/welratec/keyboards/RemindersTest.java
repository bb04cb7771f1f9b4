/*
 * Checks the keyboard's reminder scheduling under Robolectric by running the app's loader
 * activity, its watch service's check task and its reminder service's task, then reading the
 * alarms, notifications and preferences they leave behind. Before each test, the setup stores a
 * fixed base time, reloads the static KeyboardSettings fields and makes this app's keyboard the
 * enabled and default input method. Each test cancels the service's own timer and calls the task's
 * run directly, so the work happens synchronously in the order the test needs.
 */
package com.welratec.keyboards;

import static com.welratec.keyboards.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import app.keyboard.actions.KeyboardSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void photoSetAndThisKeyboardTheDefault() {
        // commit writes synchronously, so loadSettings on the next line reads this base time of
        // 1,000,000,000,000 ms; the tests expect the daily alarm to fall on the day seven days
        // after it.
        prefs.edit().putBoolean("isPhotoSet", true).putLong("CurrentMiliSeconds", 1000000000000L).commit();
        // Must run after the preferences are written, because the tests read the static fields it
        // fills.
        KeyboardSettings.loadSettings(context);
        KeyboardSettings.alarmPending = true;
        ServiceInfo service = new ServiceInfo();
        service.packageName = context.getPackageName();
        service.name = DkhalTarikaWad.class.getName();
        // Registers the keyboard service as an enabled input method, so that it counts as
        // installed.
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Arrays.asList(new InputMethodInfo(service.packageName, service.name, "Photo Keyboard", null)));
        // The short flattened form ("package/.Class") is the value that the watch test later swaps
        // for another component to make this keyboard no longer the default.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(context, DkhalTarikaWad.class).flattenToShortString());
    }

    /**
     * Compares only the day of the year, not the year, then requires 20:59 and a repeat interval
     * of exactly one day; for example, a day of base + 7 * DAY needs a trigger at 20:59 on that
     * same calendar day.
     */
    static void assertDailyAt2059(ScheduledAlarm alarm, long day) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(day);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));
        assertEquals(DAY, alarm.getIntervalMs());
    }

    @Test
    public void loaderReadsSettingsArmsTheReminderAndFillsTheWordList() throws Exception {
        // Clearing the list first means containsAll below can only pass if the loader refilled it.
        KeyboardSettings.dictionaryWords.clear();
        Robolectric.buildActivity(HalBootNachat.class).setup();
        // The words load asynchronously, so the test waits on the wordsLoaded flag before it
        // checks them.
        idleUntil(() -> KeyboardSettings.wordsLoaded);
        assertTrue(KeyboardSettings.dictionaryWords.containsAll(Arrays.asList("hello", "tomorrow", "yesterday")));
        assertDailyAt2059(shadowOf(alarms).getNextScheduledAlarm(), 1000000000000L + 7 * DAY);
    }

    @Test
    public void watchArmsTheAlarmOnceWhileDefaultAndCancelsItOtherwise() {
        GadLkhadimDlclavie watch = Robolectric.buildService(GadLkhadimDlclavie.class).create().get();
        // With the timer cancelled, the check task runs only when the test calls it.
        watch.timer.cancel();
        watch.checkTask.run();
        // peek leaves the alarm in the list, so the count below still sees it.
        assertDailyAt2059(shadowOf(alarms).peekNextScheduledAlarm(), 1000000000000L + 7 * DAY);
        watch.checkTask.run();
        // A second check while still the default must not add a second alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Once another component is the default, the next check must remove the alarm.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Keyboard");
        watch.checkTask.run();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void shortReminderRepeatsEveryFiveMinutes() {
        // Set before the service is created, so its first check sees the five-minute mode.
        KeyboardSettings.fiveMinNotification = true;
        GadLkhadimDlclavie watch = Robolectric.buildService(GadLkhadimDlclavie.class).create().get();
        watch.timer.cancel();
        long now = System.currentTimeMillis();
        watch.checkTask.run();
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(5 * 60 * 1000L, alarm.getIntervalMs());
        // The trigger must be about now + 300,000 ms, with a tolerance of 1,000 ms for the time
        // between reading the clock and running the task.
        assertEquals(now + 5 * 60 * 1000L, alarm.getTriggerAtMs(), 1000);
    }

    @Test
    public void reminderPostsTheNotificationThatOpensThePhotoScreen() {
        IchaaratTikniq reminder = Robolectric.buildService(IchaaratTikniq.class).create().get();
        reminder.reminderTimer.cancel();
        long now = System.currentTimeMillis();
        reminder.reminderTask.run();
        // The reminder is looked up under notification id 1.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(context.getString(R.string.photosetNotificationText), notification.extras.getString(Notification.EXTRA_TEXT));
        // The intent saved in the notification's PendingIntent is the one that tapping the
        // notification would start.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GadTswiraNachat.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("NotificationFlg", false));
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Counted from the current time, not from the stored base time.
        assertEquals(now + 7 * DAY, alarm.getTriggerAtMs(), 1000);
        // The reminder switches on the five-minute mode both in the static field and in the stored
        // preference.
        assertTrue(KeyboardSettings.fiveMinNotification && prefs.getBoolean("fiveMinNoti", false));

        // Builds the photo screen with the notification's intent, as a tap on the notification
        // would.
        GadTswiraNachat photo = Robolectric.buildActivity(GadTswiraNachat.class, opened).setup().get();
        photo.onBackPressed();
        // Leaving the photo screen re-arms the daily 20:59 alarm seven days from now.
        assertDailyAt2059(shadowOf(alarms).getNextScheduledAlarm(), System.currentTimeMillis() + 7 * DAY);
        assertEquals(MainActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        // The default here is true, so the assertion only passes if false is actually stored.
        assertFalse(prefs.getBoolean("fiveMinNoti", true));
    }
}
