/*
 * Sets up the home screen: it loads the saved KeyboardSettings, starts GadLkhadimDlclavie as a
 * service, reads the promoted package names, then gives every button its click action. Six buttons
 * go through openOnClick, which starts a screen and, for four of them, adds a boolean extra set to
 * false. The enable and choose buttons open the system input-method settings and picker. The menu
 * button builds a fresh popup list of menuItems on each click and hands row clicks to
 * MainMenuItemClickListener.
 */
package com.welratec.keyboards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.keyboard.actions.KeyboardSettings;
import app.keyboard.actions.MainMenuItemClickListener;
import app.keyboard.actions.MarketLinkClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * Home screen: enables and chooses the keyboard, opens each setting screen, and shows the popup
 * menu and the corner promotion.
 */
public class MainActivity extends Activity {

	/**
	 * Popup rows, in this order; AppTest taps position 0 to reach Li3dadatDlclavieNachat and
	 * position 2 to reach the app's own store page.
	 */
	public String[] menuItems = { "Setting", "Tell Your Friend", "Rate Us" };
	/** Package names of the promoted apps. */
	public List<String> packages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_nachat);
		// Runs before any listener is set, so the static KeyboardSettings fields hold saved values
		// before the service starts and before any screen can be opened from here.
		KeyboardSettings.loadSettings(getApplicationContext());
		startService(new Intent(getApplicationContext(), GadLkhadimDlclavie.class));
		// Arrays.asList returns a fixed-size list backed by the resource array, so add or remove
		// on packages throws.
		packages = Arrays.asList(getResources().getStringArray(R.array.packages));

		// The keyboard's toolbar opens three of these screens with the same extra keys set to
		// true, as KeyboardTest checks.
		openOnClick(R.id.themesButton, ChkilatNachat.class, "flgbool");
		openOnClick(R.id.photoButton, GadTswiraNachat.class, "NotificationFlg");
		openOnClick(R.id.fontsButton, AchkalLktbaNachat.class, "fontflg");
		openOnClick(R.id.languagesButton, LoghatNachat.class, null);
		openOnClick(R.id.settingsButton, Li3dadatDlclavieNachat.class, "backflg");
		openOnClick(R.id.testButton, BahtNachat.class, null);

		findViewById(R.id.enableButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
			}
		});
		findViewById(R.id.chooseButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
			}
		});
		// In AppTest a click here starts a market details view intent.
		findViewById(R.id.cornerButton).setOnClickListener(new MarketLinkClickListener(new ListItemHolder(this)));

		final View menuButton = findViewById(R.id.menuButton);
		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Context context = getApplicationContext();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.nafidatstylat, null);
				ListView list = popupView.findViewById(R.id.listView1);
				list.setAdapter(new ArrayAdapter<String>(context, R.layout.tikniq_dlkaima, R.id.textdata, menuItems));
				// Focusable, so the popup takes key and touch events while shown.
				PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// A background has to be set for an outside touch to close the popup; an empty
				// BitmapDrawable gives one that draws nothing.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
				// getDimension returns a float in pixels; the int cast drops any fraction.
				popupWindow.showAsDropDown(menuButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
				list.setOnItemClickListener(new MainMenuItemClickListener(MainActivity.this, popupWindow, context));
			}
		});
	}

	/** A click on the button opens the screen, with its flag (when it reads one) false. */
	public void openOnClick(int buttonId, final Class<? extends Activity> screen, final String flag) {
		// Replaces any listener already on that button; the intent is built at click time.
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), screen);
				if (flag != null) {
					intent.putExtra(flag, false);
				}
				startActivity(intent);
			}
		});
	}

	/** The corner promotion, as MarketLinkClickListener reads it. */
	public static class ListItemHolder {
		public final MainActivity mainActivity;

		public ListItemHolder(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}
	}
}
