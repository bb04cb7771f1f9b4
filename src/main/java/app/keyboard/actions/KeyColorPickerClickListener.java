package app.keyboard.actions;

import android.graphics.Color;
import android.view.View;

import com.welratec.keyboards.Li3dadatDlclavieNachat;

import app.keyboard.actions.colorpicker.ColorPickerDialog;

public class KeyColorPickerClickListener implements View.OnClickListener {
    public final Li3dadatDlclavieNachat settings;

    public KeyColorPickerClickListener(Li3dadatDlclavieNachat settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
	    // Seeds the dialog with the current key color. An invalid string throws
	    // IllegalArgumentException, and an out-of-range themeIndex throws too.
	    settings.previewColorDefault = Color.parseColor(KeyboardSettings.keyColors[KeyboardSettings.themeIndex]);
        // true marks this as the main key-color picker.
        new ColorPickerDialog(settings, settings.previewColorDefault, false, new ColorChangeCallback(settings, true)).dialog.show();
    }
}
