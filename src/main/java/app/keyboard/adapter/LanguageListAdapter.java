/*
 * Shows languages as a single-choice list whose items have the form "name.number". The text before
 * the last dot is displayed, and the number after it becomes KeyboardSettings.currentLanguage when
 * the row is tapped. The row at KeyboardSettings.selectedLanguage gets the selected background. A
 * tap also reconfigures the shared DkhalTarikaWad.instance: it hides the language panel, shows the
 * keyboard view, resets the layout to 0 and reloads the keyboard. It then saves "CurrLang" and
 * "SelectLang" to the default preferences and refreshes the list.
 */
package app.keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.keyboard.actions.KeyboardSettings;

import com.welratec.keyboards.DkhalTarikaWad;
import com.welratec.keyboards.R;

import java.util.ArrayList;

public class LanguageListAdapter extends BaseAdapter {

	public Context context = null;
	public ArrayList<String> items;
	public LayoutInflater inflater;

	/* shopprefrences */
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	public LanguageListAdapter(Context con, ArrayList<String> values) {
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

	@SuppressLint("ResourceAsColor")
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LabelHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.clavie_loghat, null);
			holder = new LabelHolder();
			holder.label = convertView
					.findViewById(R.id.textlang);
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}

		// Example: "English.3" displays "English". An item with no dot gives lastIndexOf -1, and
		// substring then throws StringIndexOutOfBoundsException.
		String languageName = items.get(position).substring(0,
				items.get(position).lastIndexOf("."));
		holder.label.setText(languageName);
		
		// Both backgrounds are set on every bind because a recycled row keeps whatever background
		// it last had.
		if(KeyboardSettings.selectedLanguage==position){
			convertView.setBackgroundResource(R.drawable.patti_bg_selected);
			
		}else{
			convertView.setBackgroundResource(R.drawable.patti_bg_unselected);
		}

		
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KeyboardSettings.selectedLanguage = position;

				// selectedLanguage was just set to position, so both lookups read the same item.
				// Example: for "English.3" the substring starts at index 8 and yields "3", so
				// currentLanguage becomes 3. A non-numeric suffix throws NumberFormatException.
				KeyboardSettings.currentLanguage =Integer.parseInt(items.get(
						KeyboardSettings.selectedLanguage).substring(
						items.get(position).lastIndexOf(".") + 1,
						items.get(position).length()));
					

				DkhalTarikaWad service = DkhalTarikaWad.instance;
				service.languagePending = false;
				// Only language 0 can turn the primary language back on, and only when
				// suggestionEnabled is set. Any other number turns it off.
				if (KeyboardSettings.currentLanguage != 0) {
					service.primaryLanguageActive = false;
				} else if (KeyboardSettings.suggestionEnabled) {
					service.primaryLanguageActive = true;
				}
				service.panelOpen = false;
				service.languageLayout.setVisibility(View.GONE);
				service.keyboardView.setVisibility(View.VISIBLE);
				service.rootLayout.removeView(service.overlayView);
				service.suggestionPopup.setVisibility(View.GONE);
				// A fresh editor is taken from the service's own prefs before "layout" is written
				// through it.
				service.prefsEditor = service.prefs.edit();
				KeyboardSettings.layoutIndex = 0;
				// KeyboardSettings.layoutIndex is already 0 at this point, so anything
				// reloadKeyboard reads from it sees the first layout.
				service.reloadKeyboard();
				service.prefsEditor.putInt("layout", 0);
				service.prefsEditor.commit();
				// panelOpen was cleared just above, so this test depends only on
				// KeyboardSettings.shiftOn. The service's shift and caps flags are cleared first,
				// and then a shift key event is sent through onKey with a twelve-entry array of
				// -1.
				if (!service.panelOpen && KeyboardSettings.shiftOn) {
					service.shiftOn = false;
					service.capsLock = false;
					service.onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1, -1, -1 });
				}
				service.keyboardView.setAnimation(AnimationUtils.loadAnimation(
						service.getApplicationContext(), R.anim.diein));

				// These writes go through this adapter's own editor; the commit through
				// service.prefsEditor above is a separate one.
				prefsEditor.putInt("CurrLang", KeyboardSettings.currentLanguage);
				prefsEditor.putInt("SelectLang", KeyboardSettings.selectedLanguage);
				prefsEditor.commit();
				
				notifyDataSetChanged();

			}
		});

		
		return convertView;
	}

	public static class LabelHolder {
		public TextView label;
	}

}
