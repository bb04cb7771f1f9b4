/*
 * Opens Li3dadatDlclavieNachat from the keyboard service with backflg=true, then empties the
 * service's popupLayout.
 */
package app.keyboard.actions;

import android.content.Intent;
import android.view.View;

import com.welratec.keyboards.DkhalTarikaWad;
import com.welratec.keyboards.Li3dadatDlclavieNachat;

public class ReturnClickListener implements View.OnClickListener {
    public final DkhalTarikaWad service;

    public ReturnClickListener(DkhalTarikaWad service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(service.getApplicationContext(),
                Li3dadatDlclavieNachat.class);
        // Required because the launch comes from a service, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // true here, unlike the false sent by the two popup menus, which open this screen with
        // backflg=false.
        intent.putExtra("backflg", true);
        service.startActivity(intent);
        service.popupLayout.removeAllViews();
    }
}
