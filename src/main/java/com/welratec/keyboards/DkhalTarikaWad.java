/*
 * Runs the input method: it builds the keyboard view with its toolbar, suggestion strip and popup,
 * language panel and editing keys, and turns key codes into edits on the current input connection.
 * Each new field rebuilds the view through onStartInputView, which also registers the shake
 * detector that onFinishInputView stops. reloadKeyboard picks the layout from KeyboardSettings,
 * and setKeyboard wraps it in a CustomKeyboard sized to the settings. Typed letters collect in
 * typedText; updateSuggestions filters the word list on them asynchronously, and fillStrip fills
 * the strip and the replacement a shake commits. Static fields let the strip adapter reach this
 * service and its popup.
 */
package com.welratec.keyboards;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Filter;
import android.widget.ListView;

import app.keyboard.actions.ChkilatClickListener;
import app.keyboard.actions.CustomKeyboard;
import app.keyboard.actions.EditorClickListener;
import app.keyboard.actions.FontClickListener;
import app.keyboard.actions.KeyboardResetListener;
import app.keyboard.actions.KeyboardSettings;
import app.keyboard.actions.KeyboardState;
import app.keyboard.actions.KeyboardTouchListener;
import app.keyboard.actions.LanguageClickListener;
import app.keyboard.actions.ReturnClickListener;
import app.keyboard.actions.ShakeDetector;
import app.keyboard.actions.ShakeHandler;
import app.keyboard.actions.ToggleGridListener;
import app.keyboard.actions.VibratorCompat;
import app.keyboard.adapter.SuggestionStripAdapter;
import app.keyboard.adapter.WordSuggestionAdapter;
import app.voice.speech.input.VoiceInput;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo keyboard: the input method with its toolbar, suggestion strip and popup, language
 * panel, layout picker and editing keys.
 */
public class DkhalTarikaWad extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ShakeHandler {

	/** Keyboard n of the languages screen's list, n = currentLanguage. */
	public static final int[] languageKeyboards = { R.xml.lang0, R.xml.lang1, R.xml.lang2, R.xml.lang3, R.xml.lang4,
			R.xml.lang5, R.xml.lang6, R.xml.lang7, R.xml.lang8, R.xml.lang9, R.xml.lang10, R.xml.lang11, R.xml.lang12,
			R.xml.lang13, R.xml.lang14, R.xml.lang15, R.xml.lang16, R.xml.lang17, R.xml.lang18, R.xml.lang19,
			R.xml.lang20, R.xml.lang21, R.xml.lang22, R.xml.lang23, R.xml.lang24, R.xml.lang25, R.xml.lang26,
			R.xml.lang27, R.xml.lang28, R.xml.lang29, R.xml.lang30, R.xml.lang31, R.xml.lang32, R.xml.lang33,
			R.xml.lang34, R.xml.lang35, R.xml.lang36, R.xml.lang37, R.xml.lang38, R.xml.lang39, R.xml.lang40,
			R.xml.lang41, R.xml.lang42, R.xml.lang43, R.xml.lang44, R.xml.lang45 };
	/** English layouts 3 to 5. */
	public static final int[] englishLayouts = { R.xml.dvorak, R.xml.colemak, R.xml.alphabetical };

	/**
	 * Set in onCreate; the strip adapter reaches the input connection through it.
	 */
	public static DkhalTarikaWad instance;
	public static View suggestionPopup;
	public static boolean suggestionCommitted = false;
	/**
	 * Letters typed since the last non-letter key, the prefix that suggestions are filtered on.
	 */
	public static String typedText = "";
	public static boolean popupVisible = false;

	public MadharClivieDyali keyboardView;
	public Keyboard currentKeyboard;
	/**
	 * The display width in pixels, set on each view build and passed to every CustomKeyboard.
	 */
	public int keyboardWidth;
	public Drawable deleteIcon, doneIcon, shiftIcon, spaceIcon;
	public ViewGroup rootLayout;
	public View languageLayout;
	public ListView languageListView;
	public ViewGroup popupLayout;
	public ViewGroup optionsLayout;
	/** Never attached: the callers' removeView of it does nothing. */
	public View overlayView;
	public View menuBar, suggestionBar;
	public MostwaRoiyatLkaima suggestionView;
	public ArrayList<String> suggestions = new ArrayList<String>();
	/**
	 * Strip cells across its width, so each cell gets a third of it.
	 */
	public int suggestionSize = 3;
	public WordSuggestionAdapter wordSource;
	public ListView resultsView;
	public View emptyView;
	/**
	 * primaryLanguageActive holds only while language 0 is shown and suggestions are on;
	 * updateSuggestions shows nothing otherwise.
	 */
	public boolean panelOpen, layoutPickerShown, languagePending, primaryLanguageActive;
	public VoiceInput voiceInput;
	public String replacementText = "";
	/**
	 * Set by fillStrip: ready when at least one word matched, with the first match as
	 * replacementText.
	 */
	public boolean replaceWholeText, replacementReady;
	public SharedPreferences prefs;
	/**
	 * Replaced by a fresh prefs.edit() before each batch of writes.
	 */
	public SharedPreferences.Editor prefsEditor;
	/** shiftOn: the next letter is a capital; capsLock: every letter is. */
	public boolean shiftOn, capsLock;
	/** Select mode of the editing keys: cursor moves extend the selection from selectAnchor. */
	public boolean selecting;
	/**
	 * Taken on each toggle of select mode; moveCursor uses it only while selecting is true.
	 */
	public int selectAnchor;
	public AudioManager audioManager;

	@Override
	public void onCreate() {
		// Settings are loaded before anything reads them, including the views built later.
		super.onCreate();
		instance = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		KeyboardSettings.loadSettings(this);
		if (!KeyboardSettings.wordsLoaded) {
			// A service has no activity task, so the start needs FLAG_ACTIVITY_NEW_TASK.
			startActivity(new Intent(this, HalBootNachat.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		// onPress vibrates through this shared instance.
		VibratorCompat.instance.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		voiceInput = new VoiceInput(this);
		deleteIcon = getResources().getDrawable(R.drawable.sym_delete);
		doneIcon = getResources().getDrawable(R.drawable.sym_done);
		shiftIcon = getResources().getDrawable(R.drawable.sym_shift);
		spaceIcon = getResources().getDrawable(R.drawable.sym_space);
	}

	@Override
	public View onCreateInputView() {
		// Runs again for each field from onStartInputView, so every view reference below is
		// replaced then.
		rootLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.dkhal_tarika, null);
		keyboardView = rootLayout.findViewById(R.id.keyboard);
		keyboardView.setOnKeyboardActionListener(this);
		keyboardView.setPreviewEnabled(false);
		languageLayout = rootLayout.findViewById(R.id.languageLayout);
		languageListView = rootLayout.findViewById(R.id.keyboardlang);
		popupLayout = rootLayout.findViewById(R.id.popupLayout);
		optionsLayout = rootLayout.findViewById(R.id.optionsLayout);
		menuBar = rootLayout.findViewById(R.id.menuBar);
		suggestionBar = rootLayout.findViewById(R.id.suggestionBar);
		suggestionView = rootLayout.findViewById(R.id.suggestionView);
		suggestionView.setOnTouchListener(new KeyboardTouchListener(suggestionView));
		suggestionPopup = rootLayout.findViewById(R.id.suggestionPopup);
		resultsView = rootLayout.findViewById(R.id.resultsView);
		emptyView = rootLayout.findViewById(R.id.emptyView);
		wordSource = new WordSuggestionAdapter(this, KeyboardSettings.dictionaryWords);
		resultsView.setAdapter(wordSource);

		rootLayout.findViewById(R.id.themesKey).setOnClickListener(new ChkilatClickListener(this));
		rootLayout.findViewById(R.id.fontsKey).setOnClickListener(new FontClickListener(this));
		rootLayout.findViewById(R.id.settingsKey).setOnClickListener(new ReturnClickListener(this));
		// Each toolbar key gets its own listener object, built with this service.
		rootLayout.findViewById(R.id.voiceKey).setOnClickListener(new LanguageClickListener(this));
		rootLayout.findViewById(R.id.languagesKey).setOnClickListener(new KeyboardResetListener(this));
		rootLayout.findViewById(R.id.layoutsKey).setOnClickListener(new ToggleGridListener(this));
		rootLayout.findViewById(R.id.editorKey).setOnClickListener(new EditorClickListener(this));
		languageLayout.findViewById(R.id.setKeyboardLay2Btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSecondLayout();
			}
		});

		// The background file matches the orientation; if it is missing, applyTheme copies the
		// current theme's image for both orientations before it is decoded at full size.
		String image = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? "keyboard_image_land.png" : "keyboard_image.png";
		File imageFile = new File(getFilesDir(), image);
		if (!imageFile.exists()) {
			KeyboardSettings.applyTheme(this, KeyboardSettings.themeIndex);
		}
		keyboardView.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(imageFile.getAbsolutePath())));
		keyboardWidth = getResources().getDisplayMetrics().widthPixels;
		// Each build starts on the language keyboard, not the editing keys or the layout picker.
		KeyboardState.editorMode = false;
		layoutPickerShown = false;
		reloadKeyboard();
		return rootLayout;
	}

	/** The view is built anew for each field, so that what the app's screens changed shows. */
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		setInputView(onCreateInputView());
		typedText = "";
		primaryLanguageActive = KeyboardSettings.currentLanguage == 0 && KeyboardSettings.suggestionEnabled;
		ShakeDetector.service = this;
		ShakeDetector.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		ShakeDetector.accelerometer = ShakeDetector.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// running keeps whether registration succeeded; onFinishInputView unregisters through
		// stopShakeDetection.
		ShakeDetector.running = ShakeDetector.sensorManager.registerListener(ShakeDetector.shakeListener,
				ShakeDetector.accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		ShakeDetector.stopShakeDetection();
		if (keyboardView != null) {
			keyboardView.dismissPreview();
		}
		super.onFinishInputView(finishingInput);
	}

	/** Rebuilds currentKeyboard: the editing keys, or the current language in its layout. */
	public void reloadKeyboard() {
		int xml;
		int mode = 0;
		// Worked cases: language 0 with layoutIndex 3 loads englishLayouts[1]; language 5 with
		// layoutIndex 1 loads languageKeyboards[5] in the numbers mode.
		if (KeyboardState.editorMode) {
			xml = R.xml.editor;
		} else {
			KeyboardSettings.keyboardMode = KeyboardSettings.currentLanguage;
			if (KeyboardSettings.currentLanguage == 0 && KeyboardSettings.layoutIndex >= 2) {
				xml = englishLayouts[KeyboardSettings.layoutIndex - 2];
			} else {
				xml = languageKeyboards[KeyboardSettings.currentLanguage];
				if (KeyboardSettings.layoutIndex == 1) {
					mode = R.id.numbers;
				}
			}
		}
		setKeyboard(xml, mode);
	}

	public void setKeyboard(int xml, int mode) {
		// A new CustomKeyboard on each switch, so the row heights from the settings apply each
		// time, and the current shift state carries over.
		currentKeyboard = new CustomKeyboard(this, xml, keyboardWidth, mode);
		currentKeyboard.setShifted(KeyboardSettings.shiftOn);
		keyboardView.setKeyboard(currentKeyboard);
	}

	public void showFirstLayout() {
		showLayout(0);
	}

	public void showSecondLayout() {
		showLayout(1);
	}

	public void showLayout(int index) {
		KeyboardSettings.layoutIndex = index;
		prefsEditor = prefs.edit();
		prefsEditor.putInt("layout", index);
		prefsEditor.commit();
		languageLayout.setVisibility(View.GONE);
		// Reloads through onKey's -2830 branch, which leaves editor mode, hides the popup layout
		// and rebuilds the keyboard; with no input connection onKey returns first, and the layout
		// is only stored and the panel hidden.
		onKey(-2830, null);
	}

	/** Shows the shift state on the keys, and hands it to the view through KeyboardSettings. */
	public void updateShiftKey() {
		// The view reads KeyboardSettings.shiftOn, so caps lock counts as shifted.
		KeyboardSettings.shiftOn = shiftOn || capsLock;
		KeyboardSettings.capsLocked = capsLock;
		if (currentKeyboard != null) {
			currentKeyboard.setShifted(KeyboardSettings.shiftOn);
		}
		keyboardView.invalidateAllKeys();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		// Without a connected field every key is ignored.
		if (ic == null) {
			return;
		}
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
			// One tap shifts the next letter, a second one locks caps, a third releases both.
			if (capsLock) {
				capsLock = false;
				shiftOn = false;
			} else if (shiftOn) {
				capsLock = true;
			} else {
				shiftOn = true;
			}
			updateShiftKey();
			break;
		case Keyboard.KEYCODE_DELETE:
			// No selection: one character before the cursor goes; a selection is replaced by
			// nothing. typedText loses its last letter either way.
			if (TextUtils.isEmpty(ic.getSelectedText(0))) {
				ic.deleteSurroundingText(1, 0);
			} else {
				ic.commitText("", 1);
			}
			if (typedText.length() > 0) {
				typedText = typedText.substring(0, typedText.length() - 1);
			}
			updateSuggestions();
			break;
		case Keyboard.KEYCODE_DONE:
			EditorInfo info = getCurrentInputEditorInfo();
			int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
			// The field's action runs when it defines one and doesn't ask for a plain enter, for
			// example a search field's search; otherwise a newline is typed.
			if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0 && action > EditorInfo.IME_ACTION_NONE) {
				ic.performEditorAction(action);
			} else {
				ic.commitText("\n", 1);
			}
			typedText = "";
			updateSuggestions();
			break;
		// Symbol keyboards are set directly without changing editorMode or layoutIndex, so the
		// next reloadKeyboard rebuilds what those select.
		case -2831:
		case -6003:
			setKeyboard(R.xml.symbols, 0);
			break;
		case -6002:
			setKeyboard(R.xml.symbols2, 0);
			break;
		case -2830:
			KeyboardState.editorMode = false;
			layoutPickerShown = false;
			popupLayout.setVisibility(View.GONE);
			keyboardView.setVisibility(View.VISIBLE);
			reloadKeyboard();
			break;
		case -5000:
			nextLanguage();
			break;
		// These six codes go to moveCursor, which maps them to left, right, line up, line down,
		// start and end.
		case -1762:
		case -1763:
		case -1764:
		case -1765:
		case -97255:
		case -978901:
			moveCursor(ic, primaryCode);
			break;
		case -978903:
			selecting = !selecting;
			selectAnchor = ic.getExtractedText(new ExtractedTextRequest(), 0).selectionEnd;
			break;
		case -97890:
			ic.performContextMenuAction(android.R.id.selectAll);
			break;
		case -9789001:
			ic.performContextMenuAction(android.R.id.copy);
			break;
		case -972550:
			ic.performContextMenuAction(android.R.id.cut);
			break;
		case -99255:
			ic.performContextMenuAction(android.R.id.paste);
			break;
		case -2264:
			// Deletes one character after the cursor.
			ic.deleteSurroundingText(0, 1);
			break;
		default:
			// Any other code is typed as its char, capitalised while shift or caps lock is on.
			char c = (char) primaryCode;
			if (KeyboardSettings.shiftOn) {
				c = Character.toUpperCase(c);
			}
			ic.commitText(String.valueOf(c), 1);
			// A one-tap shift lasts one character; caps lock stays.
			if (shiftOn && !capsLock) {
				shiftOn = false;
				updateShiftKey();
			}
			// Letters extend the prefix; anything else, a space included, ends the word.
			typedText = Character.isLetter(c) ? typedText + c : "";
			// A capital after a sentence end, while the caps setting is on.
			CharSequence before = ic.getTextBeforeCursor(2, 0);
			// After typing "end." and a space, the two characters before the cursor are ". ",
			// which matches, so the next letter is a capital.
			if (c == ' ' && KeyboardSettings.capsEnabled && before != null && before.toString().matches("[.!?] ")) {
				shiftOn = true;
				updateShiftKey();
			}
			updateSuggestions();
		}
	}

	/** Language key: the next of the selected languages, in its first layout. */
	public void nextLanguage() {
		// Also keeps the modulo below from dividing by zero.
		if (KeyboardSettings.selectedLanguages.isEmpty()) {
			return;
		}
		// Wraps: with three languages, position 2 goes to 0.
		KeyboardSettings.selectedLanguage = (KeyboardSettings.selectedLanguage + 1) % KeyboardSettings.selectedLanguages.size();
		String language = KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguage);
		// The number after the last dot: "English(QWERTZ).2" gives keyboard 2.
		KeyboardSettings.currentLanguage = Integer.parseInt(language.substring(language.lastIndexOf(".") + 1));
		KeyboardSettings.layoutIndex = 0;
		primaryLanguageActive = KeyboardSettings.currentLanguage == 0 && KeyboardSettings.suggestionEnabled;
		prefsEditor = prefs.edit();
		prefsEditor.putInt("CurrLang", KeyboardSettings.currentLanguage);
		prefsEditor.putInt("SelectLang", KeyboardSettings.selectedLanguage);
		prefsEditor.putInt("layout", 0);
		// The new language and its first layout are stored before the keyboard reloads.
		prefsEditor.commit();
		typedText = "";
		updateSuggestions();
		reloadKeyboard();
	}

	/** Editing keys: left, right, line up, line down, home and end; in select mode they select. */
	public void moveCursor(InputConnection ic, int code) {
		ExtractedText extracted = ic.getExtractedText(new ExtractedTextRequest(), 0);
		String text = extracted.text.toString();
		int cursor = extracted.selectionEnd;
		// With the cursor at 0, lastIndexOf from -1 returns -1, so the line starts at 0.
		int lineStart = text.lastIndexOf('\n', cursor - 1) + 1;
		int column = cursor - lineStart;
		int position;
		switch (code) {
		case -1762:
			position = Math.max(0, cursor - 1);
			break;
		case -1763:
			position = Math.min(text.length(), cursor + 1);
			break;
		case -1764:
			// Worked case for "ab\ncdef" with the cursor at 5: lineStart 3, column 2; the previous
			// line starts at 0, so the target is min(2, 2) = 2, the end of "ab", since shorter
			// lines clamp to their end.
			if (lineStart == 0) {
				position = 0;
			} else {
				int previousStart = text.lastIndexOf('\n', lineStart - 2) + 1;
				position = Math.min(previousStart + column, lineStart - 1);
			}
			break;
		case -1765:
			// Cursor 1 in "ab\ncdef": lineEnd 2, column 1, no further newline, so min(4, 7) = 4,
			// after the 'c'.
			int lineEnd = text.indexOf('\n', cursor);
			if (lineEnd < 0) {
				position = text.length();
			} else {
				int nextEnd = text.indexOf('\n', lineEnd + 1);
				position = Math.min(lineEnd + 1 + column, nextEnd < 0 ? text.length() : nextEnd);
			}
			break;
		case -97255:
			position = 0;
			break;
		default:
			position = text.length();
		}
		// In select mode the anchor stays fixed and only the moving end follows the keys.
		ic.setSelection(selecting ? selectAnchor : position, position);
	}

	/**
	 * While English is typed with suggestions on, the popup and the strip offer the words that
	 * start with the typed prefix; the first is the replacement a shake commits.
	 */
	public void updateSuggestions() {
		// The popup shows only while suggestions apply and a prefix exists; otherwise the strip
		// empties and no replacement stays ready.
		popupVisible = primaryLanguageActive && typedText.length() > 0;
		suggestionPopup.setVisibility(popupVisible ? View.VISIBLE : View.GONE);
		if (!popupVisible) {
			KeyboardSettings.currentWord = "";
			fillStrip(0);
			return;
		}
		resultsView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		menuBar.setVisibility(View.GONE);
		suggestionBar.setVisibility(View.VISIBLE);
		// Filtering finishes later; popupVisible is checked again since typing may have hidden the
		// popup meanwhile.
		wordSource.getFilter().filter(typedText, new Filter.FilterListener() {
			public void onFilterComplete(int count) {
				fillStrip(popupVisible ? count : 0);
			}
		});
	}

	/** The strip and the shake's replacement: the first of the words the popup shows. */
	public void fillStrip(int count) {
		// At most ten words. Before the strip's first layout its width is 0 and the adapter uses
		// the display width: 1080 px over three cells gives 360 each.
		suggestions = new ArrayList<String>(wordSource.shownItems.subList(0, Math.min(count, 10)));
		suggestionView.setAdapter(new SuggestionStripAdapter(getApplicationContext(), suggestions, suggestionSize,
				suggestionView.getWidth()));
		replacementReady = count > 0;
		replacementText = replacementReady ? suggestions.get(0) : "";
	}

	@Override
	public void onPress(int primaryCode) {
		if (KeyboardSettings.soundEnabled) {
			// The volume is soundLevel, 0.5 by default.
			audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, KeyboardSettings.soundLevel);
		}
		if (KeyboardSettings.vibrationEnabled) {
			// 30 ms per press.
			VibratorCompat.instance.vibrator.vibrate(30);
		}
		if (KeyboardSettings.previewEnabled && currentKeyboard != null) {
			// The preview shows the first key whose primary code matches and has a text label;
			// icon-only keys get none.
			for (Keyboard.Key key : currentKeyboard.getKeys()) {
				if (key.codes[0] == primaryCode && key.label != null) {
					keyboardView.showPreviewLabel(key);
					break;
				}
			}
		}
	}

	@Override
	public void onRelease(int primaryCode) {
		keyboardView.dismissPreview();
	}

	@Override
	public void onText(CharSequence text) {
		getCurrentInputConnection().commitText(text, 1);
	}

	/**
	 * Swipes are ignored.
	 */
	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
