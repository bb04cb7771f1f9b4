/*
 * Click handler that opens a colour picker for the current theme's preview colour. The picker is
 * seeded from KeyboardSettings.previewColors, and the chosen colour comes back through a
 * ColorChangeCallback in preview mode.
 */
package app.keyboard.actions;

import android.graphics.Color;
import android.view.View;

import com.welratec.keyboards.Li3dadatDlclavieNachat;

import app.keyboard.actions.colorpicker.ColorPickerDialog;

public class KeyColorPickerAltClickListener implements View.OnClickListener {
	public final Li3dadatDlclavieNachat settings;

	public KeyColorPickerAltClickListener(Li3dadatDlclavieNachat settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View view) {
		// Same as the key-color listener but reads previewColors. Out-of-range index or bad color
		// strings throw.
		settings.previewColorDefault = Color.parseColor(KeyboardSettings.previewColors[KeyboardSettings.themeIndex]);
		// The callback's false flag makes the choice land in previewColors and on the preview
		// swatch.
		new ColorPickerDialog(settings, settings.previewColorDefault, false, new ColorChangeCallback(settings, false)).dialog.show();
	}
}
