package app.voice.speech.input;

import android.inputmethodservice.InputMethodService;
import android.speech.SpeechRecognizer;

/**
 * The keyboard's voice input: session is there only while the device can recognise speech.
 */
public class VoiceInput {
	public SpeechSession session;

	public VoiceInput(InputMethodService service) {
		if (SpeechRecognizer.isRecognitionAvailable(service)) {
			session = new SpeechSession(service);
		}
	}
}
