package app.keyboard.actions;

import app.keyboard.adapter.LanguageListAdapter;

/**
 * State of the running keyboard: whether the editing keys show, and the language panel's list.
 */
public class KeyboardState {
	public static boolean editorMode = false;
	public static LanguageListAdapter languageAdapter;
}
