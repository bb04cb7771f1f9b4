package com.welratec.keyboards;

import static com.welratec.keyboards.Harness.*;
import static org.junit.Assert.*;

import android.inputmethodservice.Keyboard;
import android.widget.EditText;

import app.keyboard.actions.KeyboardSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
    BahtNachat screen;
    EditText field;
    DkhalTarikaWad keyboard;

    @Before
    public void openTestScreen() {
        screen = Robolectric.buildActivity(BahtNachat.class).setup().get();
        field = screen.inputField;
        keyboard = showKeyboard(field);
    }

    @Test
    public void typesASentenceWithShiftSymbolsAndDelete() {
        type(keyboard, -1, "hellx", -5, "o", -2831, ",", -2830, " ", -1, "world ", -2831, "42", -2830, ".");
        assertEquals("Hello, World 42.", field.getText().toString());
    }
}
