/*
 * Reacts to taps on the settings screen's popup menu rows: row 0 opens a chooser to share a text
 * with a store link, row 1 opens the app's store page, and either then dismisses the popup. Both
 * links are built from the package name.
 */
package com.keyboard.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welratec.keyboards.Li3dadatDlclavieNachat;
import com.welratec.keyboards.R;

/**
 * Handles the two rows of the settings screen's popup menu: 0 shares a store link and 1 opens the
 * store page.
 */
public class SettingsMenuItemClickListener implements AdapterView.OnItemClickListener {
	public final Li3dadatDlclavieNachat activity;
	public final Context context;
	public final PopupWindow popup;

	public SettingsMenuItemClickListener(Li3dadatDlclavieNachat activity, Context context, PopupWindow popup) {
		this.activity = activity;
		this.context = context;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				try {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
					// The package name of context makes the link point to this app's own listing.
					sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
					activity.startActivity(Intent.createChooser(sharingIntent, "Choose one"));
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				} catch (ActivityNotFoundException anfe) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
				}
				break;
			default:
				// Other rows leave the popup open.
				return;
		}
		popup.dismiss();
	}
}
