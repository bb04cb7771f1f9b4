/*
 * Robolectric tests for the app's screens: splash timer, home buttons, theme choice, gallery photo
 * editing, font and language lists, settings and the test screen. Each test builds its activity
 * with real layouts and native graphics, clicks views directly, then checks started intents,
 * SharedPreferences values, KeyboardSettings static fields and pixels of the saved keyboard
 * images. Background work is awaited with Harness.idle and idleUntil, which run the main looper.
 */
package com.welratec.keyboards;

import static com.welratec.keyboards.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.keyboard.actions.KeyboardSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.time.Duration;

/**
 * Native graphics mode lets saved PNG files decode to real pixels, which pixel() reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * The default preferences file, the one the app's screens store to, as the assertions below
     * show.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void freshSettings() {
        // Static KeyboardSettings fields outlive a single test and tests set some of them directly
        // (isPhotoSet), so they are reloaded from preferences first.
        KeyboardSettings.loadSettings(context);
    }

    <T extends Activity> T open(Class<T> screen, String flag, boolean value) {
        // setup() runs create, start and resume, so the screen's listeners are in place on return.
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra(flag, value)).setup().get();
    }

    static Intent next(Activity activity) {
        // Removes the intent from Robolectric's queue: repeated calls return later launches in
        // order, and null when nothing is pending.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The popup menu of a screen's menu button: taps row position. */
    static void menu(Activity activity, int button, int position) {
        activity.findViewById(button).performClick();
        // getLatestPopupWindow only sees the popup after the click above has shown it.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        list.performItemClick(null, position, position);
    }

    int pixel(String file) {
        // Reads the pixel at (1, 1) of a file in the app's files directory; a missing file makes
        // decodeFile return null and the call throw.
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), file).getPath()).getPixel(1, 1);
    }

    @Test
    public void splashShowsTheTitleThenOpensHomeAfterFiveSeconds() {
        LpageDdkhla splash = Robolectric.buildActivity(LpageDdkhla.class).setup().get();
        assertNotEquals(Typeface.DEFAULT, ((TextView) splash.findViewById(R.id.textView1)).getTypeface());
        // After 4900 ms nothing has started; 100 ms more reaches 5000 ms and the home screen
        // starts, so the delay is over 4900 and at most 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeOpensEachScreenWithTheExtrasItReads() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The service started in onCreate is the first one in the started-service queue.
        assertEquals(GadLkhadimDlclavie.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        int[] buttons = { R.id.themesButton, R.id.photoButton, R.id.fontsButton, R.id.languagesButton, R.id.settingsButton, R.id.testButton };
        Class<?>[] screens = { ChkilatNachat.class, GadTswiraNachat.class, AchkalLktbaNachat.class, LoghatNachat.class, Li3dadatDlclavieNachat.class, BahtNachat.class };
        String[] flags = { "flgbool", "NotificationFlg", "fontflg", null, "backflg", null };
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent intent = next(home);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The default true makes a missing extra, or one set to true, fail for flagged
            // screens.
            assertTrue(flags[i] == null || intent.hasExtra(flags[i]) && !intent.getBooleanExtra(flags[i], true));
        }
        home.findViewById(R.id.enableButton).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next(home).getAction());
        home.findViewById(R.id.cornerButton).performClick();
        assertEquals("market://details?id=com.example.app", next(home).getDataString());
        menu(home, R.id.menuButton, 0);
        assertEquals(Li3dadatDlclavieNachat.class.getName(), next(home).getComponent().getClassName());
        menu(home, R.id.menuButton, 2);
        assertEquals("market://details?id=com.welratec.keyboards", next(home).getDataString());
    }

    @Test
    public void pickingAThemeWritesItsBackgroundForBothOrientations() throws Exception {
        ChkilatNachat themes = open(ChkilatNachat.class, "flgbool", false);
        ListView list = (ListView) themes.findViewById(R.id.listView1);
        assertEquals(7, list.getAdapter().getCount());
        // Each list row wraps a ViewGroup holding two ImageViews whose images arrive later, so the
        // test waits for both drawables.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(0);
        idleUntil(() -> ((ImageView) row.getChildAt(0)).getDrawable() != null && ((ImageView) row.getChildAt(1)).getDrawable() != null);
        assertNotNull(((ImageView) row.getChildAt(1)).getDrawable());
        // Position 3 is stored as theme_no and its background is written to both the portrait and
        // the landscape file.
        list.performItemClick(null, 3, 3);
        assertEquals(3, prefs.getInt("theme_no", 0));
        assertEquals(Color.parseColor("#5A1E1E"), pixel("keyboard_image.png"));
        assertEquals(Color.parseColor("#5A1E1E"), pixel("keyboard_image_land.png"));
    }

    @Test
    public void withAPhotoSetNoKeepsItAndYesDropsIt() {
        ChkilatNachat themes = open(ChkilatNachat.class, "flgbool", false);
        KeyboardSettings.applyTheme(context, 0);
        // With a photo marked as set, picking a theme first asks through a dialog.
        KeyboardSettings.isPhotoSet = true;
        ListView list = (ListView) themes.findViewById(R.id.listView1);
        list.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.parseColor("#1E2A44"), pixel("keyboard_image.png"));
        assertEquals(Color.parseColor("#DDDDDD"), pixel("keyboard_image_land.png"));
        assertTrue(KeyboardSettings.isPhotoSet);
        list.performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.parseColor("#1F4D2B"), pixel("keyboard_image.png"));
        assertFalse(KeyboardSettings.isPhotoSet || prefs.getBoolean("isPhotoSet", true));
    }

    @Test
    public void galleryPhotoIsEditedSavedAsTheKeyboardImageAndReset() throws Exception {
        // Gives the final reset a theme colour to return to, checked at the end of the test.
        KeyboardSettings.applyTheme(context, 0);
        GadTswiraNachat photo = open(GadTswiraNachat.class, "NotificationFlg", false);
        assertEquals(View.GONE, photo.photoButton.getVisibility());
        photo.findViewById(R.id.button1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        // Request code 98 marks the gallery pick; the editor follows with request code 7.
        assertEquals(98, pick.requestCode);
        // Robolectric's media store hands back a black 100 x 100 picture.
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult edit = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(7, edit.requestCode);

        MantojNachat editor = Robolectric.buildActivity(MantojNachat.class, edit.intent).setup().get();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        editor.touchListener.onTouch(editor.imageView, down);
        // Down at (10, 10), move to (30, 50): the picture moves by (20, 40), which are the
        // translate-x and translate-y entries at indexes 2 and 5 of the matrix.
        editor.touchListener.onTouch(editor.imageView, MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 30, 50, 0));
        float[] matrix = new float[9];
        editor.imageMatrix.getValues(matrix);
        assertEquals(20, matrix[2], 0.01);
        assertEquals(40, matrix[5], 0.01);
        editor.findViewById(R.id.save_btn).performClick();
        // Saving runs off the main thread; the editor finishes when the file is written.
        idleUntil(editor::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(new File(context.getFilesDir(), "keyboard_image.png").getPath());
        // The picture, dragged to (20, 40), reaches 25 px into the band that starts at 115.
        assertEquals(Color.BLACK, saved.getPixel(70 * saved.getWidth() / 320, 5));
        // Outside the dragged picture the saved band is fully transparent, so the pixel is 0.
        assertEquals(0, saved.getPixel(70 * saved.getWidth() / 320, 30));
        int band = (int) context.getResources().getDimension(R.dimen.keyboard_height);
        // Saved height is the keyboard_height dimension less 30 dp, and its width the stored
        // display width.
        assertEquals(band - KeyboardSettings.convertDpToPx(context, 30), saved.getHeight());
        assertEquals(KeyboardSettings.displayWidth, saved.getWidth());
        assertTrue(KeyboardSettings.isPhotoSet && prefs.getBoolean("isPhotoSet", false));

        // Returning from the editor with RESULT_OK makes the photo button appear; switching to
        // landscape hides it.
        shadowOf(photo).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, photo.photoButton.getVisibility());
        photo.findViewById(R.id.landscapeButton).performClick();
        assertEquals(View.GONE, photo.photoButton.getVisibility());
        photo.findViewById(R.id.potraitButton).performClick();
        photo.photoButton.performClick();
        // The reset finishes in the background and hides the button, clears the photo flag, leaves
        // no alarm scheduled and writes theme 0's colour back.
        idleUntil(() -> photo.photoButton.getVisibility() == View.GONE);
        assertFalse(KeyboardSettings.isPhotoSet);
        assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertEquals(Color.parseColor("#1E2A44"), pixel("keyboard_image.png"));
    }

    /**
     * xy holds x, y pairs, one per finger, with ids 0, 1 and so on; an odd last value is dropped
     * by the halving.
     */
    static MotionEvent touch(MantojNachat editor, int action, float... xy) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // One event with every finger: meta state 0, button state 0, precision 1 on both axes,
        // then device, edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        editor.touchListener.onTouch(editor.imageView, event);
        return event;
    }

    @Test
    public void editorPinchScalesAndTwistRotatesThePhoto() {
        GadTswiraNachat.tempPhotoFile = new File(context.getFilesDir(), "temp_photo.jpeg");
        MantojNachat editor = Robolectric.buildActivity(MantojNachat.class, new Intent().putExtra("flg", true)).setup().get();
        touch(editor, MotionEvent.ACTION_DOWN, 100, 100);
        // Second finger down: the pointer index 1 is shifted into the action, giving two fingers
        // 100 px apart on one line.
        touch(editor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Fingers now 200 px apart, twice the starting gap, so scale-x (index 0) becomes 2.
        touch(editor, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        float[] matrix = new float[9];
        editor.imageMatrix.getValues(matrix);
        assertEquals(2, matrix[0], 0.01);
        // Fingers 100 px apart again, now on a vertical line: scale 1 turned 90 degrees leaves cos
        // 0 at index 0 and a sine of magnitude 1 at index 1.
        touch(editor, MotionEvent.ACTION_MOVE, 150, 50, 150, 150);
        editor.imageMatrix.getValues(matrix);
        assertEquals(0, matrix[0], 0.01);
        assertEquals(1, Math.abs(matrix[1]), 0.01);
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoThatKeepsTheRequestedSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000 x 3000 at sample 4 gives 1000 x 750, both at least 1000 x 700; sample 8 would give
        // 500 x 375, too small.
        assertEquals(4, KeyboardSettings.calculateInSampleSize(options, 1000, 700));
        // Any sample above 1 takes the 4000 width below the 4000 requested.
        assertEquals(1, KeyboardSettings.calculateInSampleSize(options, 4000, 100));
        // A request larger than the picture gives 1, never a value below 1.
        assertEquals(1, KeyboardSettings.calculateInSampleSize(options, 5000, 5000));
    }

    @Test
    public void fontListShowsEachFontAndStoresTheCheckedOne() {
        AchkalLktbaNachat fonts = open(AchkalLktbaNachat.class, "fontflg", false);
        ListView list = (ListView) fonts.findViewById(R.id.fontlist);
        // 33 fonts; row 32 is the last, drawn in its own typeface.
        assertEquals(33, list.getAdapter().getCount());
        View row = list.getAdapter().getView(32, null, list);
        assertNotEquals(Typeface.DEFAULT, ((TextView) row.findViewById(R.id.textlang)).getTypeface());
        row.performClick();
        assertEquals(32, prefs.getInt("CurrFontStyle", 0));
        // A row built after the click shows its box checked, so the choice is read back from the
        // stored value.
        assertTrue(((CheckBox) list.getAdapter().getView(32, null, list).findViewById(R.id.langselection)).isChecked());
    }

    @Test
    public void languageSelectionIsStoredAndKeepsOneLanguage() {
        // Cleared so the screen's own loading is seen: opening it refills three entries.
        KeyboardSettings.selectedLanguages.clear();
        LoghatNachat languages = Robolectric.buildActivity(LoghatNachat.class).setup().get();
        assertEquals(3, KeyboardSettings.selectedLanguages.size());
        ListView list = (ListView) languages.findViewById(R.id.listlang);
        // Row 31 is stored as the current language and added to the JSON list under
        // SelectedLanguages.
        list.getAdapter().getView(31, null, list).performClick();
        assertEquals(31, prefs.getInt("CurrLang", 0));
        assertTrue(prefs.getString("SelectedLanguages", "").contains("Russian.31"));
        // Clicks on 0, 1 and 2 drop those entries; the last click hits the only language left,
        // which stays, so the list ends with one entry.
        for (int position : new int[] { 0, 1, 2, 31 }) {
            list.getAdapter().getView(position, null, list).performClick();
        }
        assertEquals("[\"Russian.31\"]", prefs.getString("SelectedLanguages", ""));
        assertEquals(1, KeyboardSettings.selectedLanguages.size());
    }

    @Test
    public void settingsStoreEachControlAndTheChosenColour() {
        Li3dadatDlclavieNachat settings = open(Li3dadatDlclavieNachat.class, "backflg", false);
        int[] boxes = { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5 };
        String[] keys = { "capsEnable", "prevEnable", "vibEnable", "soundEnable", "suggestionEnable" };
        for (int i = 0; i < boxes.length; i++) {
            // Each box starts checked: one click stores false, and the default true makes a
            // missing key fail.
            settings.findViewById(boxes[i]).performClick();
            assertFalse(keys[i], prefs.getBoolean(keys[i], true));
        }
        assertFalse(KeyboardSettings.capsEnabled || KeyboardSettings.suggestionEnabled);
        SeekBar height = (SeekBar) settings.findViewById(R.id.seekBarHeight);
        // setProgress alone stores nothing; the listener's onStopTrackingTouch is called on the
        // next line, and with progress 3 the stored height is portraitHeight plus 110 dp.
        height.setProgress(3);
        ((SeekBar.OnSeekBarChangeListener) org.robolectric.util.ReflectionHelpers.getField(height, "mOnSeekBarChangeListener")).onStopTrackingTouch(height);
        assertEquals(settings.portraitHeight + KeyboardSettings.convertDpToPx(context, 110), prefs.getInt("keyboardHeight", 0));
        settings.findViewById(R.id.textColorBtn).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds the sliders in its first child; slider 2 starts at 255.
        ViewGroup sliders = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(255, ((SeekBar) sliders.getChildAt(2)).getProgress());
        ((SeekBar) sliders.getChildAt(2)).setProgress(0);
        ((SeekBar) sliders.getChildAt(3)).setProgress(0);
        // With sliders 2 and 3 at 0, confirming stores red as a hex string and paints the colour
        // button's background red.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("#FF0000", prefs.getString("keyColor0", ""));
        assertEquals(Color.RED, ((GradientDrawable) settings.textColor.getBackground()).getColor().getDefaultColor());
        // In the settings menu, position 1 opens the app's own store page.
        menu(settings, R.id.btnkeyboardSetting, 1);
        assertEquals("market://details?id=com.welratec.keyboards", next(settings).getDataString());
    }

    @Test
    public void testScreenDoneCloses() {
        BahtNachat test = Robolectric.buildActivity(BahtNachat.class).setup().get();
        // The static flag is true only while the test screen is open; Done finishes the screen and
        // clears it.
        assertTrue(KeyboardSettings.inputScreenOpen);
        test.findViewById(R.id.DoneBtn).performClick();
        assertTrue(test.isFinishing());
        assertFalse(KeyboardSettings.inputScreenOpen);
    }

    @Test
    public void applicationIsTheProjectsOwn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
    }
}
