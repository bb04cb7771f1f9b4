/*
 * Starts speech recognition for the fixed language tag en-US when the service's voice input has a
 * session. Any exception is shown to the user in a long toast.
 */
package app.keyboard.actions;

import android.view.View;
import android.widget.Toast;

import com.welratec.keyboards.DkhalTarikaWad;

import app.voice.speech.input.SpeechSession;

public class LanguageClickListener implements View.OnClickListener {
    public final DkhalTarikaWad service;

    public LanguageClickListener(DkhalTarikaWad service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        try {
            SpeechSession session = service.voiceInput.session;
            // With no session, the click does nothing.
            if (session != null) {
                session.startListening("en-US");
            }
        } catch (Exception e) {
            // The message is added right after "Error" with no separator, e.g. "Errortimeout".
            Toast.makeText(service.getApplicationContext(), "Error" + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
