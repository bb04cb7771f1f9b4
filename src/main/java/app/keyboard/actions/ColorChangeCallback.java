package app.keyboard.actions;

import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;

import com.welratec.keyboards.Li3dadatDlclavieNachat;

import app.keyboard.actions.colorpicker.ColorPickerDialog;

public class ColorChangeCallback implements ColorPickerDialog.OnColorSelectedListener {
	public final Li3dadatDlclavieNachat keyboard;
	/**
	 * The key-color listener passes true; the alternate-key listener passes false.
	 */
	public final boolean enabled;

	public ColorChangeCallback(Li3dadatDlclavieNachat keyboard, boolean enabled) {
		this.keyboard = keyboard;
		this.enabled = enabled;
	}

	/**
	 * Stores the colour for the current theme, as key-text or preview colour, and repaints its
	 * swatch.
	 */
	public void onColorSelected(int color) {
		String hex = String.format("#%06X", color & 0xFFFFFF);
		String key = (enabled ? "keyColor" : "previewColor") + KeyboardSettings.themeIndex;
		(enabled ? KeyboardSettings.keyColors : KeyboardSettings.previewColors)[KeyboardSettings.themeIndex] = hex;
		PreferenceManager.getDefaultSharedPreferences(keyboard).edit().putString(key, hex).commit();
		((GradientDrawable) (enabled ? keyboard.textColor : keyboard.previewColor).getBackground()).setColor(color);
	}

}
