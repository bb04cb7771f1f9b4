/*
 * Robolectric tests for the input method DkhalTarikaWad, run on the EditText of the BahtNachat
 * test screen. Harness.showKeyboard binds a fresh service to a field, and type and press find keys
 * by their first code on currentKeyboard and send press, key and release, so a code that is not on
 * the shown layout fails the test. Tests check the field's text and selection, KeyboardSettings
 * and KeyboardState statics, stored preferences and the keyboard's own views: preview, suggestion
 * lists, language and layout panels. Preferences are written before show(), since a new service is
 * what picks them up.
 */
package com.welratec.keyboards;

import static com.welratec.keyboards.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.view.ViewGroup;

import app.keyboard.actions.KeyboardSettings;
import app.keyboard.actions.KeyboardState;
import app.keyboard.actions.ShakeDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
    Context context = RuntimeEnvironment.getApplication();
    BahtNachat screen;
    EditText field;
    DkhalTarikaWad keyboard;

    @Before
    public void openTestScreen() {
        // Word-list statics survive between tests; resetting them makes the keyboard start its
        // loader again.
        KeyboardSettings.wordsLoaded = false;
        KeyboardSettings.dictionaryWords.clear();
        screen = Robolectric.buildActivity(BahtNachat.class).setup().get();
        field = screen.inputField;
    }

    void show() {
        // A new service each time, so tests that change preferences call this again to see the
        // change.
        keyboard = showKeyboard(field);
    }

    void prefs(String json) {
        // commit() writes synchronously, so the list is in place before show().
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SelectedLanguages", json).commit();
    }

    boolean hasKey(int code) {
        // Matches only a key's first code, the same rule press() uses.
        for (Keyboard.Key key : keyboard.currentKeyboard.getKeys()) {
            if (key.codes[0] == code) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void typesASentenceWithShiftSymbolsAndDelete() {
        show();
        // Shift (-1) capitalises one letter, delete (-5) removes the x, -2831 opens the page with
        // digits and -2830 returns to letters.
        type(keyboard, -1, "hellx", -5, "o", -2831, ",", -2830, " ", -1, "world ", -2831, "42", -2830, ".");
        assertEquals("Hello, World 42.", field.getText().toString());
    }

    @Test
    public void shiftCapitalisesOneLetterTwiceLocksThriceReleases() {
        show();
        // One shift gives "A"; two shifts lock, giving "CD"; a third releases, so "e" stays lower
        // case.
        type(keyboard, -1, "ab", -1, -1, "cd", -1, "e");
        assertEquals("AbCDe", field.getText().toString());
        // Two more presses lock caps again, in the statics and in the shown keyboard alike.
        type(keyboard, -1, -1);
        assertTrue(KeyboardSettings.capsLocked && KeyboardSettings.isShifted() && keyboard.currentKeyboard.isShifted());
    }

    @Test
    public void capitalAfterASentenceEndOnlyWhileTheCapsSettingIsOn() {
        show();
        // The first letter of the field stays lower case, but "b" after ". " is capitalised; once
        // capsEnabled is false, "c" is not.
        type(keyboard, "a. b");
        KeyboardSettings.capsEnabled = false;
        type(keyboard, ". c");
        assertEquals("a. B. c", field.getText().toString());
    }

    @Test
    public void symbolPagesAndBackToLetters() {
        show();
        type(keyboard, -2831);
        // The digits page has a key -6002 and no letters.
        assertTrue(hasKey('1') && hasKey(-6002) && !hasKey('q'));
        // -6002 leads to a page with "€", -6003 to one with "#", and -2830 back to letters.
        type(keyboard, -6002, "€", -6003, "#", -2830, "q");
        assertEquals("€#q", field.getText().toString());
    }

    @Test
    public void doneRunsTheFieldsActionOrTypesANewLine() {
        final int[] action = { 0 };
        field.setSingleLine();
        field.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Records the action id the field receives; a positive id counts as handled.
        field.setOnEditorActionListener((v, id, event) -> (action[0] = id) > 0);
        show();
        // On a single-line field with a search action, done (-4) runs that action.
        type(keyboard, "a", -4);
        assertEquals(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH, action[0]);
        // A second field with no action set: done types a line break instead.
        EditText notes = new EditText(screen);
        keyboard = showKeyboard(notes);
        type(keyboard, "a", -4, "b");
        assertEquals("a\nb", notes.getText().toString());
    }

    @Test
    public void pressedKeyShowsInThePreviewAndLongPressTypesTheHint() {
        // The static colour is red but the stored preference is green; the preview shows green, so
        // show() reads the preference.
        KeyboardSettings.previewColors[0] = "#FF0000";
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("previewColor0", "#00FF00").commit();
        show();
        keyboard.onPress('w');
        assertTrue(KeyboardSettings.previewWindow.isShowing());
        assertEquals("w", KeyboardSettings.previewText.getText().toString());
        assertEquals(Color.GREEN, KeyboardSettings.previewText.getCurrentTextColor());
        keyboard.onRelease('w');
        assertFalse(KeyboardSettings.previewWindow.isShowing());
        drawKeyboard();
        // Key 1, held down, types its hint "2"; a held space key types just a space.
        longPress(keyboard.currentKeyboard.getKeys().get(1));
        assertEquals("2", field.getText().toString());
        for (Keyboard.Key key : keyboard.currentKeyboard.getKeys()) {
            if (key.codes[0] == ' ') {
                longPress(key);
            }
        }
        assertEquals("2 ", field.getText().toString());
    }

    /** Holds a finger on the key past the long-press time, then lifts it. */
    void longPress(Keyboard.Key key) {
        // Down at the key's centre, one second of looper time, then up at 1000 ms at the same
        // point.
        keyboard.keyboardView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        keyboard.keyboardView.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2, 0));
        idle();
    }

    void drawKeyboard() {
        // Draws the keyboard once into a 480 x 400 bitmap before the long presses.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 400, android.graphics.Bitmap.Config.ARGB_8888);
        keyboard.keyboardView.draw(new android.graphics.Canvas(bitmap));
    }

    @Test
    public void lookFollowsTheSettings() {
        // Red key text, a 300 px keyboard and font 3 are stored before the keyboard is shown.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("keyColor0", "#FF0000")
                .putInt("keyboardHeight", 300).putInt("CurrFontStyle", 3).commit();
        show();
        assertEquals(Color.RED, keyboard.keyboardView.textPaint.getColor());
        assertEquals(300, keyboard.currentKeyboard.getHeight());
        assertNotNull(keyboard.keyboardView.keyTypeface);
        BitmapDrawable background = (BitmapDrawable) keyboard.keyboardView.getBackground();
        // With no theme chosen, the background carries theme 0's colour.
        assertEquals(Color.parseColor("#1E2A44"), background.getBitmap().getPixel(5, 5));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTakesItsOwnImageAndHeight() {
        // In landscape the keyboardHeightLand value, 150, is used, not the portrait 300.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("keyboardHeightLand", 150).putInt("keyboardHeight", 300).commit();
        KeyboardSettings.applyPortraitTheme(context, 0);
        // Portrait and landscape themes differ here, and the landscape one, theme 2, is shown.
        KeyboardSettings.applyLandscapeTheme(context, 2);
        show();
        assertEquals(150, keyboard.currentKeyboard.getHeight());
        BitmapDrawable background = (BitmapDrawable) keyboard.keyboardView.getBackground();
        assertEquals(Color.parseColor("#1F4D2B"), background.getBitmap().getPixel(5, 5));
    }

    @Implements(AudioManager.class)
    public static class ClickRecorder extends ShadowAudioManager {
        /**
         * Static so the test can read it; -1 means playSoundEffect was not called.
         */
        static float volume = -1;

        @Implementation
        protected void playSoundEffect(int effect, float level) {
            volume = level;
        }
    }

    @Test
    @Config(shadows = ClickRecorder.class)
    public void keyPressClicksAndVibratesWhileTheSettingsAreOn() {
        // The stored sound level reaches playSoundEffect, and a key press vibrates for 30 ms.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("soundLevel", 0.4f).commit();
        show();
        type(keyboard, "a");
        assertEquals(0.4f, ClickRecorder.volume, 0.001);
        assertEquals(30, shadowOf(app.keyboard.actions.VibratorCompat.instance.vibrator).getMilliseconds());
        ClickRecorder.volume = -1;
        // With sound off, the recorded volume stays at its -1 marker.
        KeyboardSettings.soundEnabled = false;
        type(keyboard, "b");
        assertEquals(-1, ClickRecorder.volume, 0.001);
    }

    /** Runs the loader that the keyboard starts while the word list isn't loaded. */
    void loadWords() throws InterruptedException {
        // While the word list is not loaded, the keyboard starts HalBootNachat; building that
        // screen with the same intent loads the words in the background.
        Intent loader = shadowOf(keyboard).getNextStartedActivity();
        assertEquals(HalBootNachat.class.getName(), loader.getComponent().getClassName());
        Robolectric.buildActivity(HalBootNachat.class, loader).setup();
        idleUntil(() -> KeyboardSettings.wordsLoaded);
    }

    @Test
    public void suggestionPopupAndStripReplaceTheTypedPrefix() throws Exception {
        show();
        loadWords();
        type(keyboard, "hel");
        // The list shrinks below 20 items once filtering on "hel" has run.
        idleUntil(() -> keyboard.wordSource.getCount() < 20);
        assertEquals(View.VISIBLE, DkhalTarikaWad.suggestionPopup.getVisibility());
        int hello = keyboard.wordSource.shownItems.indexOf("hello");
        // Tapping a popup row replaces the typed prefix with the word and a space.
        keyboard.wordSource.getView(hello, null, keyboard.resultsView).findViewById(R.id.llItem).performClick();
        assertEquals("hello ", field.getText().toString());
        type(keyboard, "tha");
        idleUntil(() -> keyboard.suggestionView.row.getChildCount() > 0);
        // A tap on the first strip cell replaces "tha" with the first suggestion and a space, and
        // hides the popup.
        keyboard.suggestionView.row.getChildAt(0).performClick();
        assertEquals("hello " + keyboard.suggestions.get(0) + " ", field.getText().toString());
        assertEquals(View.GONE, DkhalTarikaWad.suggestionPopup.getVisibility());
    }

    @Test
    public void noSuggestionsOutsideEnglishOrWithTheSettingOff() throws Exception {
        show();
        loadWords();
        type(keyboard, "zzq");
        // A prefix no word matches shows the empty view.
        idleUntil(() -> keyboard.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, keyboard.emptyView.getVisibility());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("suggestionEnable", false).commit();
        // A new service reads suggestionEnable as false, so the popup stays hidden while typing.
        show();
        type(keyboard, "hel");
        assertEquals(View.GONE, DkhalTarikaWad.suggestionPopup.getVisibility());
    }

    @Test
    public void languagePanelListsTheSelectionAndLoadsTheChosenLanguage() {
        prefs("[\"English.0\",\"Russian.31\",\"Greek.15\"]");
        show();
        keyboard.rootLayout.findViewById(R.id.languagesKey).performClick();
        assertEquals(View.VISIBLE, keyboard.languageLayout.getVisibility());
        ListAdapter languages = keyboard.languageListView.getAdapter();
        assertEquals(3, languages.getCount());
        // Row 1 is the second stored language; its keyboard is shown and the first letter typed
        // comes out capitalised.
        languages.getView(1, null, keyboard.languageListView).performClick();
        assertEquals(View.VISIBLE, keyboard.keyboardView.getVisibility());
        type(keyboard, "да");
        assertEquals("Да", field.getText().toString());
        // -5000 moves to the next selected language and wraps from the last back to the first,
        // giving Greek then English.
        type(keyboard, -5000, "ω", -5000, "q");
        assertEquals("Даωq", field.getText().toString());
    }

    GridView openLayoutPicker() {
        keyboard.rootLayout.findViewById(R.id.layoutsKey).performClick();
        // The picker grid is the first child of the first child of popupLayout.
        return (GridView) ((ViewGroup) keyboard.popupLayout.getChildAt(0)).getChildAt(0);
    }

    void pickLayout(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.GridItemButton).performClick();
    }

    @Test
    public void layoutPickerOffersEachLanguagesLayoutsAndLoadsTheChosenOne() {
        prefs("[\"English.0\",\"Russian.31\",\"Arabic.3\"]");
        show();
        GridView grid = openLayoutPicker();
        // English offers five layouts; layout 2 starts with an apostrophe key and is stored under
        // "layout".
        assertEquals(5, grid.getAdapter().getCount());
        pickLayout(grid, 2);
        assertEquals('\'', keyboard.currentKeyboard.getKeys().get(0).codes[0]);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("layout", 0));
        type(keyboard, -5000);
        grid = openLayoutPicker();
        // The next language offers two layouts; the second one has a "1" key.
        assertEquals(2, grid.getAdapter().getCount());
        pickLayout(grid, 1);
        assertEquals(View.VISIBLE, keyboard.keyboardView.getVisibility());
        type(keyboard, "1й");
        type(keyboard, -5000);
        // The last language, number 3, is in oneLayout below, so its picker shows one entry.
        assertEquals(1, openLayoutPicker().getAdapter().getCount());
    }

    @Test
    public void editingKeysMoveSelectCopyCutAndPaste() {
        show();
        type(keyboard, "hello world");
        keyboard.rootLayout.findViewById(R.id.editorKey).performClick();
        // The editor key sets editorMode and shows the editing keys, which stay after the layout
        // picker is opened and closed.
        assertTrue(KeyboardState.editorMode && hasKey(-97890));
        openLayoutPicker();
        keyboard.rootLayout.findViewById(R.id.layoutsKey).performClick();
        assertTrue(hasKey(-97890) && hasKey(-2264));
        assertSame(keyboard.shiftIcon, keyboard.currentKeyboard.getKeys().get(4).icon);
        type(keyboard, -97255, -1763, -978903, -978901);
        // These keys leave a selection from 1 to 11, the end of "hello world".
        assertEquals(1, field.getSelectionStart());
        assertEquals(11, field.getSelectionEnd());
        type(keyboard, -9789001, -978903, -97255, -99255, -2264, -1762);
        // The next keys leave "ello world" twice, and the two keys after that empty the field.
        assertEquals("ello worldello world", field.getText().toString());
        type(keyboard, -97890, -972550);
        assertEquals("", field.getText().toString());
        // -2830 brings back the letters, so "s" types after the pasted text.
        type(keyboard, -99255, -2830, "s");
        assertEquals("ello worldello worlds", field.getText().toString());
    }

    @Test
    public void cursorMovesUpAndDownByLines() {
        show();
        field.setText("abcd\nef\nghij");
        field.setSelection(11);
        keyboard.rootLayout.findViewById(R.id.editorKey).performClick();
        type(keyboard, -1764);
        // From 11, column 3 of "ghij", up lands on "ef", which is only two long, so at its end, 7.
        assertEquals(7, field.getSelectionStart());
        type(keyboard, -1764, -1765);
        // One up and one down come back to 7.
        assertEquals(7, field.getSelectionStart());
        type(keyboard, -1765, -1765);
        // Two downs end at 12, the end of the text.
        assertEquals(12, field.getSelectionStart());
    }

    @Test
    public void toolbarOpensThemesFontsAndSettings() {
        show();
        int[] buttons = { R.id.themesKey, R.id.fontsKey, R.id.settingsKey };
        Class<?>[] screens = { ChkilatNachat.class, AchkalLktbaNachat.class, Li3dadatDlclavieNachat.class };
        String[] flags = { "flgbool", "fontflg", "backflg" };
        for (int i = 0; i < 3; i++) {
            keyboard.rootLayout.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(keyboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Opened from the keyboard, each screen gets its extra set to true.
            assertTrue(intent.getBooleanExtra(flags[i], false));
        }
    }

    @Test
    public void voiceKeyTypesTheRecognisedText() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "speech";
        recognizer.serviceInfo.name = "speech.Service";
        // Registering a recognition service lets the voice key create a SpeechRecognizer.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        show();
        keyboard.rootLayout.findViewById(R.id.voiceKey).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("good morning", "could morning")));
        ShadowSpeechRecognizer speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        speech.triggerOnResults(results);
        // Only the first recognised result is typed.
        assertEquals("good morning", field.getText().toString());
    }

    @Test
    public void shakeReplacesTheLastWordWithThePendingSuggestion() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        show();
        loadWords();
        // The shake listener is registered once the words are loaded, and removed when the input
        // view finishes.
        assertTrue(shadowOf(sensors).hasListener(ShakeDetector.shakeListener));
        type(keyboard, "see you tomo");
        // Waits until a replacement for the last word, "tomo", is ready.
        idleUntil(() -> keyboard.replacementReady);
        long now = System.nanoTime();
        for (float[] values : new float[][] { { 0, 0, 9.8f }, { 14, 9, 9.8f } }) {
            // Timestamps are in nanoseconds, one second apart; the first reading is 9.8 at rest,
            // the second about 19.3 m/s² in total, nearly twice that.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(now += 1000000000L).setValues(values).build());
        }
        assertEquals("see you tomorrow", field.getText().toString());
        keyboard.onFinishInputView(true);
        assertFalse(shadowOf(sensors).hasListener(ShakeDetector.shakeListener));
    }

    @Test
    public void everyLanguageKeyboardLoadsWithItsKeys() {
        // Both arrays are sorted ascending, as binarySearch needs; hintModes lists the languages
        // whose first layout has exactly 33 keys.
        int[] hintModes = { 0, 1, 2, 5, 6, 7, 9, 13, 15, 18, 19, 20, 22, 24, 25, 28, 29, 30, 34, 36, 41, 42, 43, 45 };
        int[] oneLayout = { 3, 13, 17, 21, 22, 23, 27, 32, 37, 41, 42, 43, 44, 45 };
        for (int n = 0; n < 46; n++) {
            int layout1 = new app.keyboard.actions.CustomKeyboard(context, DkhalTarikaWad.languageKeyboards[n], 480, 0).getKeys().size();
            int layout2 = new app.keyboard.actions.CustomKeyboard(context, DkhalTarikaWad.languageKeyboards[n], 480, R.id.numbers).getKeys().size();
            assertEquals("language " + n, Arrays.binarySearch(hintModes, n) >= 0, layout1 == 33);
            // Loading with R.id.numbers adds 10 keys except for the languages in oneLayout, where
            // the count stays the same.
            assertEquals("language " + n, layout1 + (Arrays.binarySearch(oneLayout, n) >= 0 ? 0 : 10), layout2);
        }
        for (int xml : DkhalTarikaWad.englishLayouts) {
            // No English layout has the 33 keys of the hint layouts.
            assertNotEquals(33, new app.keyboard.actions.CustomKeyboard(context, xml, 480, 0).getKeys().size());
        }
    }
}
