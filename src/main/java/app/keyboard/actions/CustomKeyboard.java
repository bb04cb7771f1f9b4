package app.keyboard.actions;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard loaded for one keyboard mode and width, whose rows are stretched to the height chosen
 * in settings for the current orientation.
 */
public class CustomKeyboard extends Keyboard {
	public int height;

	public CustomKeyboard(Context context, int xml, int width, int mode) {
		super(context, xml, mode, width, 0);
		height = super.getHeight();
		int chosen = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? KeyboardSettings.keyboardHeightLand : KeyboardSettings.keyboardHeight;
		if (chosen > 0 && height > 0) {
			for (Key key : getKeys()) {
				key.y = key.y * chosen / height;
				key.height = key.height * chosen / height;
			}
			height = chosen;
		}
	}

	@Override
	public int getHeight() {
		return height;
	}
}
