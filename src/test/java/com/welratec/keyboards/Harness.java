package com.welratec.keyboards;

import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.keyboard.actions.KeyboardSettings;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Test helpers: the keyboard shown on a field, as the system shows it, and waiting for work. */
public class Harness {

    /** Creates the keyboard, binds it to the field and shows its window. */
    public static DkhalTarikaWad showKeyboard(EditText field) {
        KeyboardSettings.previewWindow = null;
        DkhalTarikaWad keyboard = Robolectric.buildService(DkhalTarikaWad.class).create().get();
        EditorInfo info = new EditorInfo();
        keyboard.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        ReflectionHelpers.callInstanceMethod(keyboard.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        keyboard.showWindow(true);
        idle();
        return keyboard;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts to it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Presses the keys of the shown keyboard with these codes: each char of a String, or an Integer. */
    public static void type(DkhalTarikaWad keyboard, Object... keys) {
        for (Object key : keys) {
            if (key instanceof String) {
                for (char c : ((String) key).toCharArray()) {
                    press(keyboard, c);
                }
            } else {
                press(keyboard, (Integer) key);
            }
        }
        idle();
    }

    public static void press(DkhalTarikaWad keyboard, int code) {
        for (Keyboard.Key key : keyboard.currentKeyboard.getKeys()) {
            if (key.codes[0] == code) {
                keyboard.onPress(code);
                keyboard.onKey(code, key.codes);
                keyboard.onRelease(code);
                return;
            }
        }
        throw new AssertionError("no key " + code + " (" + (char) code + ") on the shown keyboard");
    }
}
