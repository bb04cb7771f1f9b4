/*
 * Starts the OneSignal push SDK at process start, showing in-focus pushes as notifications and
 * unsubscribing when notifications are disabled.
 */
package com.welratec.keyboards;

import android.app.Application;

import com.onesignal.OneSignal;

public class ApplicationClass extends Application
{
	public void onCreate()
	{
		super.onCreate();

		OneSignal.Builder pushConfig = OneSignal.startInit(this);

		pushConfig.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
		pushConfig.unsubscribeWhenNotificationsAreDisabled(true);
		pushConfig.init();
	}
}
