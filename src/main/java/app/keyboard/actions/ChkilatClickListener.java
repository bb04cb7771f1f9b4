/*
 * Opens ChkilatNachat from the keyboard service, passing flgbool=true, then empties the service's
 * popupLayout.
 */
package app.keyboard.actions;

import android.content.Intent;
import android.view.View;

import com.welratec.keyboards.ChkilatNachat;
import com.welratec.keyboards.DkhalTarikaWad;

public class ChkilatClickListener implements View.OnClickListener {
    public final DkhalTarikaWad service;



    public ChkilatClickListener(DkhalTarikaWad service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(service.getApplicationContext(),
                ChkilatNachat.class);
        // A service is not an activity, so Android requires NEW_TASK to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flgbool", true);
        service.startActivity(intent);
        // Clears the popup's children only after the launch request has been made.
        service.popupLayout.removeAllViews();
    }
}
