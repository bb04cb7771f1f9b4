/*
 * Binds a list of font names to rows with a label and a checkbox, draws each label in its own
 * font, and checks the row whose index equals KeyboardSettings.fontStyle. Tapping either the
 * checkbox or the row does the same thing. It saves the position under "CurrFontStyle" in the
 * default shared preferences, copies it into KeyboardSettings.fontStyle, resets
 * KeyboardSettings.layoutIndex to 0 and calls notifyDataSetChanged so every visible row re-reads
 * that shared state. Row positions double as indexes into KeyboardSettings.fontAssets, so the two
 * lists must line up.
 */
package app.keyboard.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

public class FontListAdapter extends BaseAdapter {

	public Context context = null;
	public ArrayList<String> items;
	public LayoutInflater inflater;

	/* shopprefrences */
	public SharedPreferences prefs;
	/**
	 * The editor is created once in the constructor and reused for every commit.
	 */
	public SharedPreferences.Editor prefsEditor;

	/* set font to menu items */
	public Typeface tf;

	public FontListAdapter(Context con, ArrayList<String> values) {
		this.context = con;
		this.items = values;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FontHolder holder;

		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; the holder caches both
			// child views so reused rows skip findViewById.
			convertView = inflater.inflate(R.layout.fontdlktba_tikniq, null);
			holder = new FontHolder();
			holder.label = convertView
					.findViewById(R.id.textlang);
			holder.checkBox = convertView
					.findViewById(R.id.langselection);
			convertView.setTag(holder);
		} else {
			holder = (FontHolder) convertView.getTag();
		}

		// Position 0 uses the platform default typeface, and every other position loads
		// KeyboardSettings.fontAssets[position] from the app assets. fontAssets therefore needs at
		// least getCount() entries, and its entry 0 is not read here.
		if (position == 0) {
			holder.label.setTypeface(Typeface.DEFAULT);
		} else {
			tf = Typeface.createFromAsset(context.getAssets(),
					KeyboardSettings.fontAssets[position]);
			holder.label.setTypeface(tf);
		}

		holder.label.setText(items.get(position));

		// Both branches are needed because a recycled row may still carry the checked state of an
		// earlier position.
		if (KeyboardSettings.fontStyle == position) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// Listeners are replaced on each bind so that they capture the current position rather
		// than the one the row was first built for.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KeyboardSettings.layoutIndex = 0;
				prefsEditor.putInt("CurrFontStyle", position);
				prefsEditor.commit();
				KeyboardSettings.fontStyle = position;
				// The refresh is what unchecks the previously chosen row, since only the bound
				// position's box changes on its own.
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KeyboardSettings.layoutIndex = 0;
				prefsEditor.putInt("CurrFontStyle", position);
				prefsEditor.commit();
				KeyboardSettings.fontStyle = position;
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public static class FontHolder {
		public TextView label;
		public CheckBox checkBox;
	}

}
