/*
 * Wraps one platform speech recogniser that reports back to this object: startListening asks for
 * free-form recognition in the given language, and onResults commits the first result to the
 * focused field. The other callbacks ignore their events.
 */
package app.voice.speech.input;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * One speech recogniser for the keyboard; the first result of each recognition is typed into the
 * field.
 */
public class SpeechSession implements RecognitionListener {
	public final InputMethodService service;
	public final SpeechRecognizer recognizer;

	public SpeechSession(InputMethodService service) {
		this.service = service;
		// Created against the service and bound to this listener once; each startListening call
		// reuses it.
		recognizer = SpeechRecognizer.createSpeechRecognizer(service);
		recognizer.setRecognitionListener(this);
	}

	public void startListening(String language) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// The language string is passed unchanged as the recogniser's language extra.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
		recognizer.startListening(intent);
	}

	public void onResults(Bundle results) {
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// Nothing is typed when the result list is missing or empty, or no field is connected.
		if (texts != null && !texts.isEmpty() && service.getCurrentInputConnection() != null) {
			service.getCurrentInputConnection().commitText(texts.get(0), 1);
		}
	}

	public void onReadyForSpeech(Bundle params) {
	}

	public void onBeginningOfSpeech() {
	}

	public void onRmsChanged(float rmsdB) {
	}

	public void onBufferReceived(byte[] buffer) {
	}

	public void onEndOfSpeech() {
	}

	public void onError(int error) {
	}

	public void onPartialResults(Bundle partialResults) {
	}

	public void onEvent(int eventType, Bundle params) {
	}
}
