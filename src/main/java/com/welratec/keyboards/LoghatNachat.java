/*
 * Language selection screen. It loads a banner ad, wires a back button and a popup menu, and seeds
 * a default set of selected languages in KeyboardSettings when none exist. It then fills a list
 * with every offered language name through MultiLanguageAdapter. The popup is rebuilt on each tap
 * of the settings button, and item taps go to LoghatMenuItemClickListener together with the popup
 * and the application context.
 */
package com.welratec.keyboards;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import app.keyboard.actions.KeyboardSettings;
import app.keyboard.actions.LoghatMenuItemClickListener;
import app.keyboard.adapter.MultiLanguageAdapter;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class LoghatNachat extends Activity {

	public AdView adView;
	public ListView languageList;
	public ImageButton backButton;
	public ImageButton settingsButton;
	/**
	 * Menu labels, in the order their positions reach LoghatMenuItemClickListener.
	 */
	public String[] menuItems = { "Setting", "Tell Your Friend", "Rate Us" };
	/**
	 * A fresh list for each activity instance, filled once in onCreate, so a recreated activity
	 * does not collect duplicate names.
	 */
	public ArrayList<String> languages = new ArrayList<String>();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.loghat_nachat);

		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		backButton = findViewById(R.id.BackButton);
		settingsButton = findViewById(R.id.btnkeyboardSetting);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoghatNachat.this.onBackPressed();
			}
		});

		settingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Context context = LoghatNachat.this.getApplicationContext();
				LayoutInflater layoutInflater = (LayoutInflater) LoghatNachat.this
						.getApplicationContext().getSystemService(
								LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.nafidatstylat,
						null);

				// The ListView lives inside the inflated popup layout, not in the activity's own
				// view tree, so it is looked up on popupView.
				ListView listView = popupView
						.findViewById(R.id.listView1);

				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
						LoghatNachat.this.getApplicationContext(),
						R.layout.tikniq_dlkaima, R.id.textdata, menuItems);

				listView.setAdapter(arrayAdapter);

				PopupWindow popupWindow = new PopupWindow(popupView,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						true);

				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
				popupWindow.showAsDropDown(settingsButton, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));
				listView.setOnItemClickListener(new LoghatMenuItemClickListener(
						LoghatNachat.this, popupWindow, context));

			}
		});

		// default selection when nothing has been chosen yet
		if (KeyboardSettings.selectedLanguages.size() <= 0) {
			// Each entry is a name, a dot, then an index, for example "English(AZERTY).1". The
			// three indexes match those names' positions 0 to 2 in the languages list below, so
			// that order and these entries must stay in step.
			KeyboardSettings.selectedLanguages.add("English" + "." + 0);
			KeyboardSettings.selectedLanguages.add("English(AZERTY)" + "." + 1);
			KeyboardSettings.selectedLanguages.add("English(QWERTZ)" + "." + 2);
			// Saved immediately, so the defaults persist even if the user leaves without changing
			// anything.
			KeyboardSettings.saveSelectedLanguages(this);
		}
		languageList = findViewById(R.id.listlang);

		// The order here matters: the first three positions match the indexes in the default
		// entries above.
		languages.add("English");
		languages.add("English(AZERTY)");
		languages.add("English(QWERTZ)");
		languages.add("Arabic");
		languages.add("Bulgarian");
		languages.add("Catalan");
		languages.add("Croatian");
		languages.add("Czech");
		languages.add("Danish");
		languages.add("Dutch");
		languages.add("Dutch(België)");
		languages.add("French");
		languages.add("Finnish");
		languages.add("Georgian");
		languages.add("German");
		languages.add("Greek");
		languages.add("Hebrew");
		languages.add("Hindi");
		languages.add("Hungarian");
		languages.add("Indonesian");
		languages.add("Italian");
		languages.add("Japanese");
		languages.add("Korean");
		languages.add("Korean(한국어)");
		languages.add("Lithuanian");
		languages.add("Malay");
		languages.add("Norwegian");
		languages.add("Persian");
		languages.add("Polish");
		languages.add("Portuguese");
		languages.add("Romanian");
		languages.add("Russian");
		languages.add("Serbian");
		languages.add("Spanish");
		languages.add("Slovak");
		languages.add("Swedish");
		languages.add("Tagalog");
		languages.add("Thai");
		languages.add("Turkish");
		languages.add("Turkish(F key)");
		languages.add("Ukrainian");
		languages.add("Urdu");
		languages.add("Vietnamese");
		languages.add("倉頡");
		languages.add("注音");
		languages.add("速頡");

		languageList.setAdapter(new MultiLanguageAdapter(this, languages));

	}

	@Override
	public void onBackPressed() {
		// Only calls the default behaviour, which finishes the activity.
		super.onBackPressed();
	}
}
