package com.welratec.keyboards;

import android.app.Application;

import c.f.g2;

/**
 * onCreate runs once per process, before any activity or service starts.
 */
public class ApplicationClass extends Application
{
	public void onCreate()
	{
		super.onCreate();

		g2.g_2 logConfig = null;

		logConfig = g2.F(this);

		logConfig.a(g2.n.Notification);
		logConfig.c(true);
		logConfig.b();
	}
}
