/*
 * Toggles a layout picker over the keyboard, using layoutPickerShown to choose the branch. On
 * opening, it hides the keys and the other panels and fills popupLayout with a three-column grid
 * of layout numbers. The number of entries depends on KeyboardSettings.keyboardMode. On closing,
 * it shows the keys again. If KeyboardState.editorMode is set, it reloads the keyboard and applies
 * the same special-key icons that EditorClickListener sets.
 */
package app.keyboard.actions;

import android.inputmethodservice.Keyboard;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welratec.keyboards.DkhalTarikaWad;
import com.welratec.keyboards.R;

import java.util.ArrayList;
import java.util.List;

import app.keyboard.adapter.LayoutGridAdapter;

public class ToggleGridListener implements View.OnClickListener {
    public final DkhalTarikaWad service;

    public ToggleGridListener(DkhalTarikaWad service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // The flag alternates on each click, so two clicks open the picker and then close it.
        if (!service.layoutPickerShown) {
            service.layoutPickerShown = true;
            // The height is read from keyboardView further down after it is hidden here; getHeight
            // still returns the size from the last layout pass, because hiding takes effect only
            // at the next layout.
            service.keyboardView.setVisibility(View.GONE);
            if (service.languageLayout.getVisibility() == View.VISIBLE) {
                service.languageLayout.setVisibility(View.GONE);
            }
            service.rootLayout.removeView(service.overlayView);
            service.suggestionPopup.setVisibility(View.GONE);
            service.popupLayout.setVisibility(View.GONE);
            service.optionsLayout.setVisibility(View.GONE);
            // Both containers are emptied before the new picker is added, so each opening holds
            // exactly one picker.
            service.optionsLayout.removeAllViews();
            service.popupLayout.removeAllViews();

            LinearLayout layout = new LinearLayout(
                    service.getApplicationContext());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Margins in pixels: 10 on the left and right, 15 at the bottom, none at the top.
            params.setMargins(10, 0, 10, 15);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundResource(R.drawable.popup_box_bg);
            layout.setLayoutParams(params);

            GridView gridView = new GridView(service.getApplicationContext());
            gridView.setNumColumns(3);
            gridView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            gridView.setVerticalSpacing(15);
            ArrayList<String> items = new ArrayList<String>();

            int type = KeyboardSettings.keyboardMode;
            // Mode 0 offers five layouts, labelled "1" to "5".
            if (type == 0) {

                items.add("1");
                items.add("2");
                items.add("3");
                items.add("4");
                items.add("5");

            } else if (type == 3 || type == 13
                    || type == 17 || type == 21
                    || type == 22
                    || type == 23
                    || type == 27 || type == 32
                    || type == 37
                    || type == 41
                    || type == 42
                    || type == 43
                    || type == 44
                    || type == 45) {
                // These are the same modes for which KeyboardResetListener hides the second-layout
                // button, so only layout "1" is offered.
                items.add("1");
            } else {
                // Any other mode offers two layouts.
                items.add("1");
                items.add("2");
            }

            gridView.setAdapter(new LayoutGridAdapter(
                    service.getApplicationContext(), items));

            layout.addView(gridView);
            layout.setAnimation(AnimationUtils.loadAnimation(
                    service.getApplicationContext(), R.anim.diein));

            // The popup takes the height of the key area, so the picker covers exactly the space
            // of the keyboard.
            RelativeLayout.LayoutParams paramsPopup = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, service.keyboardView.getHeight());
            service.popupLayout.setLayoutParams(paramsPopup);
            // The container's own background is removed; the picker's popup_box_bg background is
            // what shows.
            service.popupLayout.setBackground(null);
            service.popupLayout.setVisibility(View.VISIBLE);
            service.popupLayout.addView(layout);

        } else {
            // Closing clears layoutPickerShown. The picker stays as a hidden child until the next
            // open removes it.
            service.layoutPickerShown = false;
            if (service.languageLayout.getVisibility() == View.VISIBLE) {
                service.languageLayout.setVisibility(View.GONE);
            }

            service.rootLayout.removeView(service.overlayView);
            service.suggestionPopup.setVisibility(View.GONE);
            service.popupLayout.setVisibility(View.GONE);

            service.keyboardView.setVisibility(View.VISIBLE);
            service.optionsLayout.setVisibility(View.GONE);

            service.keyboardView.setAnimation(AnimationUtils.loadAnimation(
                    service.getApplicationContext(), R.anim.diein));
            // Outside editor mode the keyboard on screen is left as it was.
            if (KeyboardState.editorMode) {

                // Icons are set again on whatever keyboard reloadKeyboard leaves in
                // currentKeyboard.
                service.reloadKeyboard();

                List<Keyboard.Key> keys = service.currentKeyboard.getKeys();

                for (Keyboard.Key key : keys) {
                    // This is the same mapping as in EditorClickListener: -978903 shows the shift
                    // icon, -2264 shows the delete icon, and code 32 (space) shows the space icon.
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
                            key.icon = service.spaceIcon;
                        default:
                            break;
                    }
                }

                // The view is given the keyboard again so the new icons are drawn.
                service.keyboardView.setKeyboard(service.currentKeyboard);
            }
        }
    }
}
