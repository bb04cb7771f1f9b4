/*
 * Forwards every touch on the view it is attached to to the gesture detector of the given
 * MostwaRoiyatLkaima; the detector's result tells Android whether the touch was consumed.
 */
package app.keyboard.actions;

import android.view.MotionEvent;
import android.view.View;

import com.welratec.keyboards.MostwaRoiyatLkaima;

public class KeyboardTouchListener implements View.OnTouchListener {
    public final MostwaRoiyatLkaima listView;



    public KeyboardTouchListener(MostwaRoiyatLkaima listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch continue to other handlers.
        return listView.gestureDetector.onTouchEvent(event);
    }
}
