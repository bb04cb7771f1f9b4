/*
 * Runs a check every 2 seconds that keeps one repeating alarm for the IchaaratTikniq service in
 * step with whether this app's keyboard is the default input method. While DkhalTarikaWad is the
 * selected input method and KeyboardSettings.isPhotoSet holds, a request flagged by
 * KeyboardSettings.alarmPending is turned into an alarm, firing either every fiveMinIntervalMillis
 * or daily at 20:59 after a saved delay. When the keyboard is not enabled or not the default, the
 * alarm is cancelled. onDestroy stops the timer and starts the service again.
 */
package com.welratec.keyboards;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import app.keyboard.actions.KeyboardSettings;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GadLkhadimDlclavie extends Service
{
	public SharedPreferences prefs;
	public Timer timer;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * checkTask runs on the Timer's own background thread rather than the main thread, first after
	 * 2 s and then every 2 s.
	 */
	public void onCreate()
	{
		super.onCreate();
		// Start the timer on start up
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Creating a new timer
		timer = new Timer();

		// Starting to run the timer task
		timer.schedule(checkTask, 2000, 2000);
	}

	public void onDestroy()
	{
		// A cancelled TimerTask cannot be scheduled again; checkTask is a per-instance field, so
		// the restarted service instance gets a fresh task.
		try
		{
			timer.cancel();
			checkTask.cancel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Restart the service so the check keeps running
		Intent jobIntent = new Intent(getApplicationContext(), GadLkhadimDlclavie.class);

		startService(jobIntent);
	}

	/**
	 * Returns the platform default start mode, START_STICKY on current targets, so the system may
	 * recreate the service after killing it.
	 */
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}

	// Schedules the reminder alarm while this keyboard is the default input method, cancels it otherwise
	public TimerTask checkTask = new TimerTask()
	{

		@Override
		public void run()
		{
			InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			List<InputMethodInfo> enabledInputMethods = imeManager.getEnabledInputMethodList();
			
			// A substring test on the string form of the enabled list, which passes when any
			// enabled input method's description contains this package name.
			if (enabledInputMethods.toString().contains(getApplicationContext().getPackageName()))
			{
				
				ComponentName cn = new ComponentName(getApplicationContext(), DkhalTarikaWad.class);
				// The setting holds a flattened component name such as package/class, which
				// unflattenFromString turns back into a ComponentName for the equality test.
				String defaultInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
				final ComponentName currentInputMethodName = ComponentName.unflattenFromString(defaultInputMethod);

				if (cn.equals(currentInputMethodName))
				{
					Log.v("SetAlaram", "Set notification");
					if (KeyboardSettings.isPhotoSet)
					{
						PendingIntent jobPendingIntent;
						if(KeyboardSettings.fiveMinNotification)
						{
							// alarmPending is cleared before arming, so the alarm is set once
							// per request rather than on every 2 s tick.
							if(KeyboardSettings.alarmPending)
							{
								KeyboardSettings.alarmPending = false;
								Log.v("FiveMin", "Set notification");
								
								// Request code 0 and the same target intent identify one
								// PendingIntent; FLAG_CANCEL_CURRENT replaces any existing one
								// before the alarm is armed.
								jobPendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), IchaaratTikniq.class), PendingIntent.FLAG_CANCEL_CURRENT);
								AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
								
								alarm.cancel(jobPendingIntent);
								
								// First fires one fiveMinIntervalMillis from now, then repeats at that
								// period.
								alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + KeyboardSettings.fiveMinIntervalMillis , KeyboardSettings.fiveMinIntervalMillis, jobPendingIntent);
								Log.e("Log", "Running");
							}
							else
							{
								Log.e("Log", "Running");
							}
						}
						else
						{
							Log.v("SevenDay", "Set notification");
							if(KeyboardSettings.alarmPending)
							{
								KeyboardSettings.alarmPending = false;
								jobPendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), IchaaratTikniq.class), PendingIntent.FLAG_CANCEL_CURRENT);
								AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);								
								alarm.cancel(jobPendingIntent);
								
								// Example: if base plus delay falls at 09:15 on some day, the
								// first alarm is at 20:59 that day; a trigger time already in the
								// past fires at once.
								Calendar calendar = Calendar.getInstance();
								// The alarm day is base plus delay, with the time of day forced to
								// 20:59. It then repeats every day.
								calendar.setTimeInMillis(KeyboardSettings.savedMillis + KeyboardSettings.notificationDelayMillis);
								calendar.set(Calendar.HOUR_OF_DAY, 20);
								calendar.set(Calendar.MINUTE, 59);
								calendar.set(Calendar.SECOND, 0);
								calendar.set(Calendar.MILLISECOND, 0);
								
								alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, jobPendingIntent);
								Log.e("Log", "Running");
							}
							else
							{
								Log.e("Log", "Running");
							}
						}
										
					}
					else
					{
						Log.e("Log", "Running");
					}
					// Returning here skips the cancellation below, so an alarm armed earlier keeps
					// running while the keyboard stays the default.
					return;
				}
			}

			// Reached when this keyboard is not enabled or is not the default. PendingIntent
			// matching ignores flags, so this request-code-0 intent for IchaaratTikniq matches the
			// armed alarm and cancels it.
			AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarm.cancel(PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), IchaaratTikniq.class), 0));
			Log.v("StopAlaram", "cancelling notification");
			Log.e("Log", "Running");
		}
	};

}
