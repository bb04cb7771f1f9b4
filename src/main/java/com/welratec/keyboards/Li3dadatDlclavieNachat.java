/*
 * Settings screen for the keyboard. It loads current values from static KeyboardSettings fields
 * into five check boxes, a volume slider, two height sliders and two color swatches. Each change
 * is written back to both those fields and default shared preferences. Check boxes save on every
 * toggle, while sliders save only when the user releases them, so an unfinished drag changes
 * nothing. Heights are derived from the screen size: the portrait base is a third of the display
 * height, the landscape base is half its width, and each five-step slider maps to fixed dp offsets
 * from its base.
 */
package com.welratec.keyboards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import app.keyboard.actions.KeyboardSettings;
import app.keyboard.actions.KeyColorPickerAltClickListener;
import app.keyboard.actions.KeyColorPickerClickListener;
import com.keyboard.core.SettingsMenuItemClickListener;

import com.google.android.gms.ads.AdView;

public class Li3dadatDlclavieNachat extends Activity {

	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	public AdView adView;
	public ImageButton backButton;
	public ImageButton settingsButton;
	/**
	 * Popup menu labels; the position of each item is what the item click listener receives on a
	 * tap.
	 */
	public String[] menuItems = { "Tell Your Friend", "Rate Us" };
	public CheckBox capsCheckBox, previewCheckBox, vibrationCheckBox, soundCheckBox, suggestionCheckBox;
	public SeekBar volumeSeekBar, seekBarHeight, seekBarHeightLand;
	public View textColor, previewColor;
	public int previewColorDefault = Color.YELLOW;

	/**
	 * Pixel bases for the two height sliders. Both stay 0 until onCreate computes them, which
	 * happens before any slider listener can fire.
	 */
	public int portraitHeight = 0;
	public int landHeight = 0;
	/**
	 * Read from the launching intent; when true, back also starts MainActivity.
	 */
	public boolean backFlag = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.iadadat_clavier_nachat);

		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Example: a 1080 x 1920 portrait display gives a portrait base of 640 px and a landscape
		// base of 540 px. The metrics follow the current orientation, so opening this screen in
		// landscape yields different bases.
		portraitHeight = metrics.heightPixels / 3;
		landHeight = metrics.widthPixels / 2;

		// used to retrieve and hold the contents of SharedPreferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// interface used to change values in shared preferences
		editor = preferences.edit();

		// The launching intent must carry extras, because getExtras() returns null when it has
		// none. A missing "backflg" key reads as false.
		backFlag = getIntent().getExtras().getBoolean("backflg");

		backButton = findViewById(R.id.BackButton);
		settingsButton = findViewById(R.id.btnkeyboardSetting);

		capsCheckBox = findViewById(R.id.checkBox1);
		previewCheckBox = findViewById(R.id.checkBox2);
		vibrationCheckBox = findViewById(R.id.checkBox3);
		soundCheckBox = findViewById(R.id.checkBox4);
		suggestionCheckBox = findViewById(R.id.checkBox5);
		volumeSeekBar = findViewById(R.id.seekBar1);

		// Each box is set from its stored flag before its listener is attached below, so these
		// initial setChecked calls write nothing to preferences.
		if (KeyboardSettings.suggestionEnabled) {
			suggestionCheckBox.setChecked(true);
		} else {
			suggestionCheckBox.setChecked(false);
		}

		if (KeyboardSettings.soundEnabled) {
			soundCheckBox.setChecked(true);
		} else {
			soundCheckBox.setChecked(false);
		}

		if (KeyboardSettings.vibrationEnabled) {
			vibrationCheckBox.setChecked(true);
		} else {
			vibrationCheckBox.setChecked(false);
		}

		if (KeyboardSettings.previewEnabled) {
			previewCheckBox.setChecked(true);
		} else {
			previewCheckBox.setChecked(false);
		}

		if (KeyboardSettings.capsEnabled) {
			capsCheckBox.setChecked(true);
		} else {
			capsCheckBox.setChecked(false);
		}

		// Volume runs from 0 to 100. The stored soundProgress is shown as it is, and on release
		// the value is divided by 100 into a 0.0 to 1.0 level.
		volumeSeekBar.setMax(100);
		volumeSeekBar.setProgress(KeyboardSettings.soundProgress);

		seekBarHeight = findViewById(R.id.seekBarHeight);
		// Five steps, 0 to 4, matching the cases in the portrait height listener below.
		seekBarHeight.setMax(4);

		// -1 means no saved height. The default is the portrait base, which the slider shows as
		// step 1.
		if (KeyboardSettings.keyboardHeight == -1) {

			// Only the in-memory field is set here. Nothing goes to preferences until the user
			// moves the slider.
			KeyboardSettings.keyboardHeight = portraitHeight;
			seekBarHeight.setProgress(1);

		} else {
			// heightProgress is the step saved alongside the height, so the slider and the height
			// agree as long as both were stored together.
			seekBarHeight.setProgress(KeyboardSettings.heightProgress);
		}

		seekBarHeightLand = findViewById(R.id.seekBarLandHeight);
		seekBarHeightLand.setMax(4);

		// Uses the same 20 dp offset as step 3 of the landscape slider, so a saved step-3 height
		// is recognised by the comparison below.
		int landOffset = KeyboardSettings.convertDpToPx(getApplicationContext(), 20);
		// The landscape default is applied when nothing is saved or the saved value equals base
		// plus 20 dp. The slider then shows step 3, which stands for that height.
		if (KeyboardSettings.keyboardHeightLand == -1 || KeyboardSettings.keyboardHeightLand == landHeight + landOffset) {
			// Example: at density 3.0, 20 dp is 60 px, so a 540 px landscape base gives a default
			// of 600 px.
			KeyboardSettings.keyboardHeightLand = landHeight + KeyboardSettings.convertDpToPx(getApplicationContext(), 20);
			seekBarHeightLand.setProgress(3);

		} else {
			seekBarHeightLand.setProgress(KeyboardSettings.heightProgressLand);
		}

		textColor = findViewById(R.id.textColorview);
		previewColor = findViewById(R.id.previewColorview);

		// change color of round view
		textColor.setBackgroundResource(R.drawable.roundrect);
		// The cast requires R.drawable.roundrect to inflate as a GradientDrawable; setColor then
		// fills the shape with the theme's key color.
		GradientDrawable gdText = (GradientDrawable) textColor.getBackground();
		// themeIndex picks the same slot in keyColors and previewColors. It must be in range for
		// both arrays, and each entry must be a string Color.parseColor accepts, such as
		// "#RRGGBB".
		gdText.setColor(Color.parseColor(KeyboardSettings.keyColors[KeyboardSettings.themeIndex]));

		previewColor.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable gdPreview = (GradientDrawable) previewColor.getBackground();
		gdPreview.setColor(Color.parseColor(KeyboardSettings.previewColors[KeyboardSettings.themeIndex]));

		findViewById(R.id.textColorBtn).setOnClickListener(new KeyColorPickerClickListener(Li3dadatDlclavieNachat.this));

		findViewById(R.id.ChngePreviewColorBtn).setOnClickListener(new KeyColorPickerAltClickListener(Li3dadatDlclavieNachat.this));
		// Hands a fixed web address to whatever app handles ACTION_VIEW for it, usually a browser.
		findViewById(R.id.FaceBookFollowerButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/")));

			}
		});

		suggestionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// The preference key and the KeyboardSettings field are updated together, so the
				// stored value and the in-memory value stay equal. The other four boxes follow the
				// same pattern, each with its own key.
				editor.putBoolean("suggestionEnable", isChecked);
				editor.commit();

				KeyboardSettings.suggestionEnabled = isChecked;
			}
		});

		soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				editor.putBoolean("soundEnable", isChecked);
				editor.commit();

				KeyboardSettings.soundEnabled = isChecked;
			}
		});

		vibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				editor.putBoolean("vibEnable", isChecked);
				editor.commit();
				KeyboardSettings.vibrationEnabled = isChecked;
			}
		});

		previewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				editor.putBoolean("prevEnable", isChecked);
				editor.commit();
				KeyboardSettings.previewEnabled = isChecked;
			}
		});

		capsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				editor.putBoolean("capsEnable", isChecked);
				editor.commit();
				KeyboardSettings.capsEnabled = isChecked;
			}
		});

		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Example: releasing at 35 stores progress 35 and level 0.35f. Both the step and
				// the level are kept, so the slider can be restored exactly.
				int progress = seekBar.getProgress();
				KeyboardSettings.soundProgress = progress;
				KeyboardSettings.soundLevel = (float) progress / 100;
				editor.putInt("progress", progress);
				editor.putFloat("soundLevel", (float) progress / 100);
				editor.commit();

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Li3dadatDlclavieNachat.this.onBackPressed();
			}
		});

		settingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The application context goes to the menu listener; the popup itself is anchored
				// to settingsButton in this activity's window.
				Context context = Li3dadatDlclavieNachat.this.getApplicationContext();
				LayoutInflater layoutInflater = (LayoutInflater) Li3dadatDlclavieNachat.this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.nafidatstylat, null);

				ListView listView = popupView.findViewById(R.id.listView1);

				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Li3dadatDlclavieNachat.this.getApplicationContext(), R.layout.tikniq_dlkaima, R.id.textdata, menuItems);

				listView.setAdapter(arrayAdapter);

				// Focusable true lets the popup take touches and back presses. The empty
				// BitmapDrawable gives it a background, which PopupWindow needs on older platforms
				// to dismiss on an outside touch.
				PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
				// Offsets from the anchor come from dimension resources and are truncated to whole
				// pixels.
				popupWindow.showAsDropDown(settingsButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
				listView.setOnItemClickListener(new SettingsMenuItemClickListener(Li3dadatDlclavieNachat.this, context, popupWindow));

			}
		});
		seekBarHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				int progress = seekBar.getProgress();
				// Steps map to offsets from the portrait base of -20, 0, +60, +110 and +160 dp.
				// Example with a 640 px base at density 3.0: step 2 gives 640 + 180 = 820 px. The
				// default covers progress outside 0 to 4, which setMax(4) prevents.
				switch (progress) {
				case 0:
					KeyboardSettings.keyboardHeight = portraitHeight - KeyboardSettings.convertDpToPx(getApplicationContext(), 20);
					break;
				case 1:
					KeyboardSettings.keyboardHeight = portraitHeight;
					break;
				case 2:
					KeyboardSettings.keyboardHeight = portraitHeight + KeyboardSettings.convertDpToPx(getApplicationContext(), 60);
					break;
				case 3:
					KeyboardSettings.keyboardHeight = portraitHeight + KeyboardSettings.convertDpToPx(getApplicationContext(), 110);
					break;
				case 4:
					KeyboardSettings.keyboardHeight = portraitHeight + KeyboardSettings.convertDpToPx(getApplicationContext(), 160);
					break;
				default:
					KeyboardSettings.keyboardHeight = portraitHeight;
					break;
				}

				// The pixel height and the slider step are stored together under separate keys,
				// and onCreate restores the pair.
				KeyboardSettings.heightProgress = progress;
				editor.putInt("keyboardHeight", KeyboardSettings.keyboardHeight);
				editor.putInt("progressDefault", progress);
				editor.commit();

			}
		});
		
		seekBarHeightLand.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				int progress = seekBar.getProgress();
				// Landscape steps map to -20, -10, 0, +20 and +40 dp from the landscape base; step
				// 3 is the default that onCreate tests for. Example with a 540 px base at density
				// 3.0: step 0 gives 480 px and step 4 gives 660 px.
				switch (progress) {
				case 0:
					KeyboardSettings.keyboardHeightLand = landHeight - KeyboardSettings.convertDpToPx(getApplicationContext(), 20);
					
					break;
				case 1:

					KeyboardSettings.keyboardHeightLand = landHeight - KeyboardSettings.convertDpToPx(getApplicationContext(), 10);
					break;
				case 2:

					KeyboardSettings.keyboardHeightLand = landHeight;
					break;
				case 3:

					KeyboardSettings.keyboardHeightLand = landHeight + KeyboardSettings.convertDpToPx(getApplicationContext(), 20);
					break;
				case 4:

					KeyboardSettings.keyboardHeightLand = landHeight + KeyboardSettings.convertDpToPx(getApplicationContext(), 40);
					break;
				default:
					KeyboardSettings.keyboardHeightLand = landHeight;
					break;
				}

				// Saved as a pair, just like the portrait slider, so onCreate can show the
				// matching step.
				KeyboardSettings.heightProgressLand = progress;
				editor.putInt("keyboardHeightLand", KeyboardSettings.keyboardHeightLand);
				editor.putInt("progressDefaultLand", progress);
				editor.commit();

			}
		});
	}

	@Override
	public void onBackPressed() {
		// When opened with backflg true, MainActivity is started in a new task before this
		// activity finishes, so back leads there rather than to whatever was underneath.
		if (backFlag) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		super.onBackPressed();
	}
}
