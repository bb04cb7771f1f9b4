package app.keyboard.actions;

import android.content.Intent;
import android.view.View;

import com.welratec.keyboards.AchkalLktbaNachat;
import com.welratec.keyboards.DkhalTarikaWad;

public class FontClickListener implements View.OnClickListener {
    public final DkhalTarikaWad service;

    public FontClickListener(DkhalTarikaWad service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(service.getApplicationContext(),
                AchkalLktbaNachat.class);
        // Needed because the launch comes from a service context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fontflg", true);
        // Unlike the other launchers, this one leaves the popup layout as it is.
        service.startActivity(intent);
    }
}
