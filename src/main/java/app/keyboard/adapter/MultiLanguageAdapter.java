/*
 * Lets the user tick several languages, each stored in KeyboardSettings.selectedLanguages as the
 * row text, a dot and the row position. Tapping the checkbox or the row adds or removes that
 * entry, but the last remaining entry cannot be removed. The tap then calls
 * KeyboardSettings.refreshLanguages and makes the last entry in the list the current language.
 * Finally it saves the list as a JSON array under "SelectedLanguages", along with "CurrLang",
 * "SelectLang" and "layout" set to 0. The two click handlers differ only in who flips the
 * checkbox.
 */
package app.keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.keyboard.actions.KeyboardSettings;

import com.welratec.keyboards.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class MultiLanguageAdapter extends BaseAdapter {

	public Context context = null;
	public ArrayList<String> items;
	public LayoutInflater inflater;

	/* shopprefrences */
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	public MultiLanguageAdapter(Context c, ArrayList<String> languages) {
		this.context = c;
		this.items = languages;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();
		// Defines a inflater to generate the Views
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The cut is at the first "(" if one exists, otherwise at the first "."; for example, "Hindi
	 * (India).2" gives "Hindi ". If neither character appears, indexOf returns -1 and substring
	 * throws.
	 */
	public void setCurrentLanguage(final String mInputLanguage) {
		// the trimmed name is computed but not used further
		String selectedMethod = mInputLanguage.substring(0,
				mInputLanguage.indexOf(mInputLanguage.contains("(") ? "(" : ".",
						0));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.loghat_tikniq, null);
			holder = new CheckHolder();
			holder.label = convertView
					.findViewById(R.id.textlang);
			holder.checkBox = convertView
					.findViewById(R.id.langselection);
			convertView.setTag(holder);
		} else {
			holder = (CheckHolder) convertView.getTag();
		}

		holder.label.setText(items.get(position));

		// The same "text.position" key is built here as in both click handlers, so what is drawn
		// matches what is stored. Example: row "French" at position 2 is ticked when the list
		// holds "French.2".
		if (KeyboardSettings.selectedLanguages
				.contains(items.get(position) + "." + position)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				KeyboardSettings.layoutIndex = 0;

				// A CheckBox toggles itself before its click listener runs, so isChecked already
				// gives the new state here.
				if (holder.checkBox.isChecked()) {

					KeyboardSettings.selectedLanguages
							.add(items.get(position) + "." + position);

				} else if (!holder.checkBox.isChecked()) {
					// At least one entry is kept: unticking the sole remaining language re-ticks
					// the box and leaves the list as it was.
					if (KeyboardSettings.selectedLanguages.size() > 1) {
						KeyboardSettings.selectedLanguages.remove(items.get(position) + "."
								+ position);

					} else {
						holder.checkBox.setChecked(true);

					}

				}

				KeyboardSettings.refreshLanguages(context);

				if (KeyboardSettings.selectedLanguages.size() == 1)
					KeyboardSettings.layoutIndex = 0;

				// The suffix of the last list entry becomes the current language. Example: a last
				// entry of "French.2" yields "2" after the last dot, so currentLanguage is 2,
				// which is the row position that entry was added from.
				KeyboardSettings.currentLanguage = Integer
						.parseInt(KeyboardSettings.selectedLanguages.get(
								KeyboardSettings.selectedLanguages.size() - 1).substring(
								(KeyboardSettings.selectedLanguages
										.get(KeyboardSettings.selectedLanguages.size() - 1)
										.lastIndexOf("."))+1,
								KeyboardSettings.selectedLanguages.get(
										KeyboardSettings.selectedLanguages.size() - 1)
										.length()));

				// This is the index of that last entry within selectedLanguages, not a row
				// position in this list.
				KeyboardSettings.selectedLanguage = KeyboardSettings.selectedLanguages.size() - 1;

				setCurrentLanguage(KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguages
						.size() - 1));

				KeyboardSettings.layoutIndex = 0;

				prefsEditor.putInt("layout", 0);
				// JSONArray keeps the strings in list order, so reading it back restores the order
				// that decides which language is current.
				prefsEditor
						.putString(
								"SelectedLanguages",
								new JSONArray(KeyboardSettings.selectedLanguages)
										.toString());
				prefsEditor.putInt("CurrLang", KeyboardSettings.currentLanguage);
				prefsEditor.putInt("SelectLang", KeyboardSettings.selectedLanguage);
				prefsEditor.commit();

			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {

				KeyboardSettings.layoutIndex = 0;

				// A row tap does not toggle the box, so this handler reads the old state and flips
				// it itself. An unticked box causes an add and a tick. A ticked box is cleared,
				// and its entry is removed unless it is the only one left.
				if (!holder.checkBox.isChecked()) {

					KeyboardSettings.selectedLanguages
							.add(items.get(position) + "." + position);
					holder.checkBox.setChecked(true);
				} else if (holder.checkBox.isChecked()) {

					holder.checkBox.setChecked(false);
					if (KeyboardSettings.selectedLanguages.size() > 1) {
						KeyboardSettings.selectedLanguages.remove(items.get(position) + "."
								+ position);

					} else {
						// When removal is refused, the box cleared just above is put back to
						// ticked.
						holder.checkBox.setChecked(true);
					}

				}

				KeyboardSettings.refreshLanguages(context);

				if (KeyboardSettings.selectedLanguages.size() == 1)
					KeyboardSettings.layoutIndex = 0;

				KeyboardSettings.currentLanguage = Integer
						.parseInt(KeyboardSettings.selectedLanguages.get(
								KeyboardSettings.selectedLanguages.size() - 1).substring(
								(KeyboardSettings.selectedLanguages
										.get(KeyboardSettings.selectedLanguages.size() - 1)
										.lastIndexOf("."))+1,
								KeyboardSettings.selectedLanguages.get(
										KeyboardSettings.selectedLanguages.size() - 1)
										.length()));

				KeyboardSettings.selectedLanguage = KeyboardSettings.selectedLanguages.size() - 1;

				setCurrentLanguage(KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguages
						.size() - 1));

				KeyboardSettings.layoutIndex = 0;

				prefsEditor.putInt("layout", 0);
				prefsEditor
						.putString(
								"SelectedLanguages",
								new JSONArray(KeyboardSettings.selectedLanguages)
										.toString());
				prefsEditor.putInt("CurrLang", KeyboardSettings.currentLanguage);
				prefsEditor.putInt("SelectLang", KeyboardSettings.selectedLanguage);
				prefsEditor.commit();

			}
		});

		return convertView;
	}

	public static class CheckHolder {
		public TextView label;
		public CheckBox checkBox;
	}

}
