package app.keyboard.actions;

import android.view.MotionEvent;
import android.view.View;

import com.welratec.keyboards.MostwaRoiyatLkaima;

/**
 * Passes each touch to the keyboard's gesture detector, whose return value reports whether the
 * event was consumed.
 */
public class KeyboardTouchListener implements android.view.View.OnTouchListener {
    public final MostwaRoiyatLkaima keyboard;



    public KeyboardTouchListener(MostwaRoiyatLkaima keyboardView) {
        this.keyboard = keyboardView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return keyboard.gestureDetector.onTouchEvent(event);
    }
}
