/*
 * Keeps the keyboard's settings and the state that the input method, its views and the app's
 * screens share, all in static fields that hold the defaults written here until loadSettings runs.
 * loadSettings copies each stored preference into its field, reads the display size and ends by
 * rebuilding the language panel's adapter through refreshLanguages. After that, writers such as
 * saveSelectedLanguages and saveReminder keep fields and preferences in step. applyTheme copies a
 * bundled background image into app storage, where the input method decodes it as the keyboard
 * background.
 */
package app.keyboard.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.keyboard.adapter.LanguageListAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The keyboard's settings and the state the app's screens share with it. loadSettings reads every
 * preference the screens write; the screens then keep these fields and the preferences in step.
 */
public class KeyboardSettings {

	/* switches of the settings screen */
	public static boolean suggestionEnabled = true;
	public static boolean soundEnabled = true;
	public static boolean vibrationEnabled = true;
	public static boolean previewEnabled = true;
	public static boolean capsEnabled = true;
	public static int soundProgress = 50;
	/**
	 * Volume handed to playSoundEffect on each key press while sound is on.
	 */
	public static float soundLevel = 0.5f;

	/* keyboard heights in pixels, -1 while unset, and the slider steps that chose them */
	public static int keyboardHeight = -1;
	/**
	 * CustomKeyboard rescales rows only for a positive height, so -1 keeps the layout's own
	 * height.
	 */
	public static int keyboardHeightLand = -1;
	public static int heightProgress = 1;
	public static int heightProgressLand = 2;
	/**
	 * Zero until loadSettings reads the display metrics; SuggestionStripAdapter divides this width
	 * among its cells while the strip has no width of its own.
	 */
	public static int displayWidth;
	public static int displayHeight;

	/* look: theme, font and per-theme colours */
	public static int themeIndex = 0;
	public static int fontStyle = 0;
	/**
	 * Seven entries each; loadSettings walks both arrays with keyColors' length, so they must stay
	 * the same length.
	 */
	public static final String[] keyColorsFallback = { "#FFFFFF", "#000000", "#FFEB3B", "#FFFFFF", "#0D47A1", "#FFD54F", "#000000" };
	public static final String[] previewColorsFallback = { "#FFFFFF", "#000000", "#FFEB3B", "#FFFFFF", "#0D47A1", "#FFD54F", "#000000" };
	/**
	 * Clones, so storing a colour in keyColors or previewColors leaves the fallbacks unchanged.
	 */
	public static String[] keyColors = keyColorsFallback.clone();
	public static String[] previewColors = previewColorsFallback.clone();
	/** Asset path of each font of the font list; row 0 is the platform default and has none. */
	public static final String[] fontAssets = new String[33];

	static {
		// Fills rows 1 to 32 with "fonts/font1.ttf" up to "fonts/font32.ttf"; row 0 stays null.
		for (int i = 1; i < fontAssets.length; i++) {
			fontAssets[i] = "fonts/font" + i + ".ttf";
		}
	}

	/* languages and layouts */
	public static ArrayList<String> selectedLanguages = new ArrayList<String>();
	/**
	 * selectedLanguage is a position in selectedLanguages; currentLanguage is the index into the
	 * input method's keyboard table, taken from the number after the entry's last dot.
	 */
	public static int selectedLanguage = 0;
	public static int currentLanguage = 0;
	public static int keyboardMode = 0;
	/**
	 * 0 is a language's first layout and 1 its numbers mode; from 2 on, language 0 loads
	 * englishLayouts[layoutIndex - 2].
	 */
	public static int layoutIndex = 0;

	/* shift state that the keyboard view draws */
	public static boolean shiftOn = false;
	public static boolean capsLocked = false;
	public static boolean lowercaseOnly = false;
	public static boolean suppressLongPress = false;
	public static PopupWindow previewWindow;
	public static TextView previewText;

	/* word suggestions */
	public static ArrayList<String> dictionaryWords = new ArrayList<String>();
	/**
	 * The strip deletes this many characters before the cursor before committing a word; cleared
	 * whenever the popup hides.
	 */
	public static String currentWord = "";
	public static boolean wordsLoaded = false;
	public static boolean inputScreenOpen = false;

	/* photo background and its reminder */
	public static boolean isPhotoSet = false;
	public static boolean isPhotoSetLand = false;
	public static boolean fiveMinNotification = false;
	public static boolean alarmPending = true;
	/**
	 * 5 * 60 * 1000 gives 300000 ms; the delay below gives 604800000 ms, seven days.
	 */
	public static long fiveMinIntervalMillis = 5 * 60 * 1000L;
	public static long notificationDelayMillis = 7 * 24 * 60 * 60 * 1000L;
	public static long savedMillis = 0;
	public static long nextNotificationTime = 0;

	public static boolean isShifted() {
		// Reads the static flag, which updateShiftKey sets for shift and caps lock alike.
		return shiftOn;
	}

	public static void loadSettings(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		suggestionEnabled = prefs.getBoolean("suggestionEnable", true);
		soundEnabled = prefs.getBoolean("soundEnable", true);
		vibrationEnabled = prefs.getBoolean("vibEnable", true);
		previewEnabled = prefs.getBoolean("prevEnable", true);
		capsEnabled = prefs.getBoolean("capsEnable", true);
		soundProgress = prefs.getInt("progress", 50);
		soundLevel = prefs.getFloat("soundLevel", 0.5f);
		keyboardHeight = prefs.getInt("keyboardHeight", -1);
		heightProgress = prefs.getInt("progressDefault", 1);
		keyboardHeightLand = prefs.getInt("keyboardHeightLand", -1);
		heightProgressLand = prefs.getInt("progressDefaultLand", 2);
		themeIndex = prefs.getInt("theme_no", 0);
		fontStyle = prefs.getInt("CurrFontStyle", 0);
		currentLanguage = prefs.getInt("CurrLang", 0);
		selectedLanguage = prefs.getInt("SelectLang", 0);
		layoutIndex = prefs.getInt("layout", 0);
		isPhotoSet = prefs.getBoolean("isPhotoSet", false);
		isPhotoSetLand = prefs.getBoolean("isPhotoSetLand", false);
		fiveMinNotification = prefs.getBoolean("fiveMinNoti", false);
		savedMillis = prefs.getLong("CurrentMiliSeconds", System.currentTimeMillis());
		nextNotificationTime = prefs.getLong("tomorrowMili", 0);
		for (int i = 0; i < keyColors.length; i++) {
			keyColors[i] = prefs.getString("keyColor" + i, keyColorsFallback[i]);
			previewColors[i] = prefs.getString("previewColor" + i, previewColorsFallback[i]);
		}
		// Cleared first so that repeated loads don't append duplicate entries.
		selectedLanguages.clear();
		try {
			// Stored as a JSON array string; a malformed value ends the reading with the entries
			// read so far kept.
			JSONArray languages = new JSONArray(prefs.getString("SelectedLanguages", "[]"));
			for (int i = 0; i < languages.length(); i++) {
				selectedLanguages.add(languages.getString(i));
			}
		} catch (JSONException e) {
		}
		// Nothing chosen yet: the languages screen's default selection.
		if (selectedLanguages.isEmpty()) {
			// Entries are a name, a dot and the keyboard index: "English(AZERTY).1" selects
			// keyboard 1.
			selectedLanguages.add("English.0");
			selectedLanguages.add("English(AZERTY).1");
			selectedLanguages.add("English(QWERTZ).2");
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		refreshLanguages(context);
	}

	public static void saveSelectedLanguages(Context context) {
		// commit writes synchronously, so the list is stored when this returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("SelectedLanguages", new JSONArray(selectedLanguages).toString()).commit();
	}

	/** Rebuilds the keyboard's language panel from the selected languages. */
	public static void refreshLanguages(Context context) {
		// A new adapter on each call, built with the application context rather than the caller's.
		KeyboardState.languageAdapter = new LanguageListAdapter(context.getApplicationContext(), selectedLanguages);
	}

	/** Takes over the reminder state that IchaaratTikniq has just stored. */
	public static void saveReminder(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		fiveMinNotification = prefs.getBoolean("fiveMinNoti", false);
		// An unstored time keeps the value already held.
		nextNotificationTime = prefs.getLong("tomorrowMili", nextNotificationTime);
	}

	/** Makes theme n's background the keyboard image of both orientations. */
	public static void applyTheme(Context context, int n) {
		applyPortraitTheme(context, n);
		applyLandscapeTheme(context, n);
	}

	public static void applyPortraitTheme(Context context, int n) {
		copyBackground(context, n, "keyboard_image.png");
	}

	public static void applyLandscapeTheme(Context context, int n) {
		copyBackground(context, n, "keyboard_image_land.png");
	}

	private static void copyBackground(Context context, int n, String fileName) {
		try {
			// n indexes the listing of the "background" asset folder; an index outside it throws
			// ArrayIndexOutOfBoundsException, which the catch below doesn't take.
			InputStream in = context.getAssets().open("background/" + context.getAssets().list("background")[n]);
			OutputStream out = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/" + fileName);
			byte[] buffer = new byte[8192];
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// An I/O failure is only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	/** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Doubles while halving once more still meets both sizes: a 4000x3000 image for 1000x700
		// goes 1, 2, 4 and stops since 4000/8 = 500 < 1000, giving 4.
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static int convertDpToPx(Context context, float dp) {
		// 48 dp at density 2.0 gives 96 px, at 1.5 gives 72.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
