/*
 * Receives a colour picked in a ColorPickerDialog and applies it to the active theme. The keyColor
 * flag chooses the key-text or preview slot, and one hex string is written to the static
 * KeyboardSettings array, to shared preferences and to the matching swatch.
 */
package app.keyboard.actions;

import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;

import com.welratec.keyboards.Li3dadatDlclavieNachat;

import app.keyboard.actions.colorpicker.ColorPickerDialog;

public class ColorChangeCallback implements ColorPickerDialog.OnColorSelectedListener {
	public final Li3dadatDlclavieNachat settings;
	public final boolean keyColor;

	public ColorChangeCallback(Li3dadatDlclavieNachat settings, boolean keyColor) {
		this.settings = settings;
		this.keyColor = keyColor;
	}

	/**
	 * Stores the colour for the current theme, as key-text or preview colour, and repaints its
	 * swatch.
	 */
	public void onColorSelected(int color) {
		// Alpha is masked off first, so 0xFF3366CC becomes "#3366CC" and every colour yields six
		// hex digits.
		String hex = String.format("#%06X", color & 0xFFFFFF);
		// With themeIndex 2 the preference key is keyColor2 or previewColor2.
		String key = (keyColor ? "keyColor" : "previewColor") + KeyboardSettings.themeIndex;
		(keyColor ? KeyboardSettings.keyColors : KeyboardSettings.previewColors)[KeyboardSettings.themeIndex] = hex;
		// commit writes synchronously on the calling thread before the swatch is repainted.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().putString(key, hex).commit();
		((GradientDrawable) (keyColor ? settings.textColor : settings.previewColor).getBackground()).setColor(color);
	}

}
