/*
 * Opens the language panel in place of the keys. It hides the second-layout button for a fixed
 * list of keyboardMode values, reattaches the shared language adapter, and adjusts the shift state
 * from the character before the cursor. It then swaps the key area for the panel and finally
 * clears shiftOn.
 */
package app.keyboard.actions;

import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.welratec.keyboards.DkhalTarikaWad;
import com.welratec.keyboards.R;

public class KeyboardResetListener implements View.OnClickListener {
    public final DkhalTarikaWad service;

    public KeyboardResetListener(DkhalTarikaWad service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        int type = KeyboardSettings.keyboardMode;
        // These modes are the same ones for which ToggleGridListener offers a single layout, so
        // the button to a second layout is hidden for them.
        if (type == 3 || type == 13 ||
                type == 17 || type == 21 ||
                type == 22 || type == 23 ||
                type == 27 || type == 32 ||
                type == 37 || type == 41 ||
                type == 42 || type == 43 ||
                type == 44 || type == 45) {
            service.languageLayout.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        } else {
            // The button is shown again only if it was hidden, so a visible button is left alone.
            if (service.languageLayout.findViewById(R.id.setKeyboardLay2Btn).getVisibility() == View.GONE)
                service.languageLayout.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
        }
        service.panelOpen = false;
        service.languageListView = service.languageLayout.findViewById(R.id.keyboardlang);
        // The adapter is shared through KeyboardState; while it is null, the list keeps whatever
        // adapter it already had.
        if (KeyboardState.languageAdapter != null) {
            service.languageListView.setAdapter(KeyboardState.languageAdapter);
        }
        try {
            // With caps lock on, only shiftOn is set here, and the final line of the method clears
            // it again.
            if (service.capsLock) {
                service.shiftOn = true;
                service.capsLock = true;
            } else {
                // Reads one character before the cursor; with no text there charAt(0) throws, and
                // control moves to the catch block.
                char previousCharacter = service.getCurrentInputConnection()
                        .getTextBeforeCursor(1, 0).charAt(0);
                // Example: if the character before the cursor is 'A' and capsEnabled is set, shift
                // is released and a shift key press is sent through onKey with twelve -1 codes.
                if (Character.isLetter(previousCharacter)
                        && Character.isUpperCase(previousCharacter) && KeyboardSettings.capsEnabled) {
                    service.capsLock = false;
                    service.shiftOn = false;
                    service.onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1,
                            -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
            }
        } catch (Exception e) {
            // On any failure, such as an empty field, shift is shown as on unless caps lock is
            // set; updateShiftKey runs while shiftOn is still true.
            if (!service.capsLock) {
                service.shiftOn = true;
                service.capsLock = false;
                service.updateShiftKey();
            }
        }
        if (service.popupLayout.getVisibility() == View.VISIBLE) {
            service.popupLayout.setVisibility(View.GONE);
        }

        service.languageLayout.setVisibility(View.VISIBLE);
        // The panel takes the place of the keyboard view, which is hidden on the next line.
        service.languageLayout.setAnimation(AnimationUtils.loadAnimation(
                service.getApplicationContext(), R.anim.diein));
        service.keyboardView.setVisibility(View.GONE);
        service.rootLayout.removeView(service.overlayView);
        service.suggestionPopup.setVisibility(View.GONE);
        // Runs last, so shiftOn is false on every path. capsLock keeps whatever the branches set.
        service.shiftOn = false;
    }
}
