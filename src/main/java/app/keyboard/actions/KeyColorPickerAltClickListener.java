package app.keyboard.actions;

import android.graphics.Color;
import android.view.View;

import com.welratec.keyboards.Li3dadatDlclavieNachat;

import app.keyboard.actions.colorpicker.ColorPickerDialog;

public class KeyColorPickerAltClickListener implements View.OnClickListener {
	public final Li3dadatDlclavieNachat keyboard;

	public KeyColorPickerAltClickListener(Li3dadatDlclavieNachat keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		// Same as the key-color listener but reads previewColors. Out-of-range index or bad color
		// strings throw.
		keyboard.previewColorDefault = Color.parseColor(KeyboardSettings.previewColors[KeyboardSettings.themeIndex]);
		// false marks the alternate-key picker.
		new ColorPickerDialog(keyboard, keyboard.previewColorDefault, false, new ColorChangeCallback(keyboard, false)).dialog.show();
	}
}
