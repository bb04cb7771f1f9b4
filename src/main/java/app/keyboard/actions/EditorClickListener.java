/*
 * Switches the input service into editor mode. It ensures the suggestion strip is showing with an
 * empty list, hides the language, overlay, popup and option panels, and shows the key area. It
 * then loads the R.xml.editor layout into a new CustomKeyboard, sets icons on its special keys,
 * and sets KeyboardState.editorMode. ToggleGridListener reads that flag when its picker closes,
 * and redoes the same icon pass there.
 */
package app.keyboard.actions;

import android.inputmethodservice.Keyboard;
import android.view.View;

import com.welratec.keyboards.DkhalTarikaWad;
import com.welratec.keyboards.R;

import java.util.ArrayList;
import java.util.List;

import app.keyboard.adapter.SuggestionStripAdapter;

public class EditorClickListener implements View.OnClickListener {
    public final DkhalTarikaWad service;

    public EditorClickListener(DkhalTarikaWad service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // The strip is rebuilt only when it is hidden; if it is already visible, its current
        // suggestions are kept.
        if (service.suggestionBar.getVisibility() == View.GONE) {
            service.menuBar.setVisibility(View.GONE);
            // A fresh empty list replaces the old suggestions, so the new adapter starts with no
            // entries.
            service.suggestions = new ArrayList<String>();
            service.suggestionView.setAdapter(new SuggestionStripAdapter(
                    service.getApplicationContext(), service.suggestions,
                    service.suggestionSize, service.suggestionView.getWidth()));
            service.suggestionBar.setVisibility(View.VISIBLE);
        }

        if (service.languageLayout.getVisibility() == View.VISIBLE) {
            service.languageLayout.setVisibility(View.GONE);
        }

        // Every other panel is hidden so that only the key area stays visible.
        service.rootLayout.removeView(service.overlayView);
        service.suggestionPopup.setVisibility(View.GONE);
        service.popupLayout.setVisibility(View.GONE);
        service.optionsLayout.setVisibility(View.GONE);

        service.keyboardView.setVisibility(View.VISIBLE);

        // The editor layout is built at the service's keyboard width; each click creates a new
        // keyboard object.
        service.currentKeyboard = new CustomKeyboard(
                service.getApplicationContext(),
                R.xml.editor, service.keyboardWidth,
                1);

        List<Keyboard.Key> keys = service.currentKeyboard.getKeys();

        for (Keyboard.Key key : keys) {
            // Each key is matched on its first code only, so every key needs at least one code.
            // Besides the framework delete, done and shift codes, -978903 gets the shift icon and
            // -2264 gets the delete icon.
            switch (key.codes[0]) {
                case Keyboard.KEYCODE_DELETE:
                    key.icon = service.deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = service.doneIcon;

                    break;
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = service.shiftIcon;
                    break;
                case -978903:
                    key.icon = service.shiftIcon;
                    break;
                case -2264:
                    key.icon = service.deleteIcon;
                    break;
                case 32:
                    // Code 32 is the space character.
                    key.icon = service.spaceIcon;
                default:
                    break;
            }

        }

        service.keyboardView.setKeyboard(service.currentKeyboard);

        // Set last, after the editor keyboard is on screen.
        KeyboardState.editorMode = true;

    }
}
