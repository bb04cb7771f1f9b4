/*
 * Runs the app in Robolectric from its splash screen through the home screen, each screen behind
 * the home buttons and the test screen, and draws each one into a PNG. Every step takes the intent
 * that the previous screen started and builds the next activity from it. At the end, the keyboard
 * service is connected to the test screen's input field, given a window token and shown, and
 * "hello " is typed through its onKey.
 */
package com.welratec.keyboards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric as a user would and saves a PNG of each screen under
 * target/screens. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LpageDdkhla splash = Robolectric.buildActivity(LpageDdkhla.class).setup().get();
        save(splash.getWindow().getDecorView(), "1-splash");
        // Moves the main looper's clock forward five seconds so that what the splash screen posts
        // can run; by then it must have started the home activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        save(home.getWindow().getDecorView(), "2-home");

        // This order sets the file suffixes: 2a for themes through 2e for settings.
        int[] buttons = { R.id.themesButton, R.id.photoButton, R.id.fontsButton, R.id.languagesButton, R.id.settingsButton };
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // The screen class comes from the started intent, so the test builds whichever
            // activity each button opens.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // A real pause followed by an idle of the main looper, so that work queued during the
            // pause runs before the screen is drawn.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // For example, i = 0 gives "2a-" followed by the themes screen's class name.
            save(activity.getWindow().getDecorView(), "2" + (char) ('a' + i) + "-" + screen.getSimpleName());
        }
        home.findViewById(R.id.testButton).performClick();
        Intent testScreen = shadowOf(home).getNextStartedActivity();
        BahtNachat test = Robolectric.buildActivity(BahtNachat.class, testScreen).setup().get();
        DkhalTarikaWad keyboard = Robolectric.buildService(DkhalTarikaWad.class).create().get();
        EditorInfo info = new EditorInfo();
        // Links the keyboard to the test field's input connection, so the keys sent below go into
        // that field.
        keyboard.onCreateInputMethodInterface().startInput(test.inputField.onCreateInputConnection(info), info);
        // Uses reflection to give the keyboard's window a new Binder as its token, so that
        // showWindow has a token to attach the window with.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(keyboard.getWindow(), "setToken",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, new android.os.Binder()));
        keyboard.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Sends the code -1 first and then the characters of "hello" followed by a space, each
        // with no key-code array.
        for (int code : new int[] { -1, 'h', 'e', 'l', 'l', 'o', ' ' }) {
            keyboard.onKey(code, null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Typed on the test screen: " + test.inputField.getText());
        save(test.getWindow().getDecorView(), "3-test-screen");
        // The keyboard's getWindow returns a dialog, and its inner window holds the view that gets
        // drawn.
        save(keyboard.getWindow().getWindow().getDecorView(), "4-keyboard");
    }

    static void save(View view, String name) throws Exception {
        // A view that was never laid out has a width of 0. It is measured at exactly 480 pixels
        // wide and at most 800 pixels tall, then laid out at that size, so the bitmap takes its
        // measured size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, so the screens land under the
        // directory the run starts in.
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/screens/" + name + ".png");
    }
}
