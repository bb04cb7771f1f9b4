package app.keyboard.actions;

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

}
