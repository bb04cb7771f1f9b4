/*
 * Builds a colour picker dialog: a swatch above three sliders for red, green and blue, seeded from
 * the starting colour. Each slider change recomputes color from all three sliders, keeping the
 * existing alpha, and repaints the swatch; OK passes the current color to the listener. The dialog
 * is only created here, so the caller shows it.
 */
package app.keyboard.actions.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour picker: a swatch over red, green and blue sliders, seeded with the given colour. OK
 * hands the colour to the listener.
 */
public class ColorPickerDialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	public final AlertDialog dialog;
	public final SeekBar[] channels = new SeekBar[3];
	public final View swatch;
	public int color;

	/** Without alpha support the picked colour is always opaque. */
	public ColorPickerDialog(Context context, int initialColor, boolean supportsAlpha, final OnColorSelectedListener listener) {
		// Forcing the top byte: 0x00FF0000 becomes opaque red 0xFFFF0000.
		color = supportsAlpha ? initialColor : initialColor | 0xFF000000;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		swatch.setBackgroundColor(color);
		// The 120 is in pixels, across the full width.
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] values = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 3; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(values[i]);
			channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Alpha comes from the current colour, since no slider changes it.
					color = Color.argb(Color.alpha(color), channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
					swatch.setBackgroundColor(color);
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(channels[i]);
		}
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onColorSelected(color);
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
	}
}
