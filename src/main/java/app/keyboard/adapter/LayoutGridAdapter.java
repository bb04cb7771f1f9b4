/*
 * Fills a grid of buttons, mapping positions 0 to 4 to the backgrounds lay1 to lay5. A tap
 * dispatches to the shared DkhalTarikaWad.instance. Positions 0 and 1 call showFirstLayout or
 * showSecondLayout. Positions 2 to 4 set KeyboardSettings.layoutIndex, send key code -2830 through
 * onKey, restore the keyboard view and persist the index under "layout". Each handled tap then
 * empties popupLayout; any other position returns before that step.
 */
package app.keyboard.adapter;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;

import app.keyboard.actions.KeyboardSettings;

import com.welratec.keyboards.DkhalTarikaWad;
import com.welratec.keyboards.R;

import java.util.ArrayList;

public class LayoutGridAdapter extends BaseAdapter {

	public ArrayList<String> items;
	public LayoutInflater inflater;

	public LayoutGridAdapter(Context context, ArrayList<String> itemnames) {
		this.items = itemnames;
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
		ButtonHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.tikniq_dlmostwayat, null);

			holder = new ButtonHolder();
			holder.button = convertView
					.findViewById(R.id.GridItemButton);

			convertView.setTag(holder);
		} else {
			holder = (ButtonHolder) convertView.getTag();
		}

		// There is no default case, so a position above 4 gets no background here and a recycled
		// button keeps its previous image.
		switch (position) {

		case 0:
			holder.button.setBackgroundResource(R.drawable.lay1);
			break;

		case 1:
			holder.button.setBackgroundResource(R.drawable.lay2);
			break;

		case 2:
			holder.button.setBackgroundResource(R.drawable.lay3);
			break;

		case 3:
			holder.button.setBackgroundResource(R.drawable.lay4);
			break;

		case 4:
			holder.button.setBackgroundResource(R.drawable.lay5);
			break;

		}

		holder.button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				DkhalTarikaWad service = DkhalTarikaWad.instance;

				switch (position) {

				case 0:
					service.popupLayout.setAnimation(AnimationUtils.loadAnimation(
							service.getApplicationContext(), R.anim.dieout));
					service.showFirstLayout();
					break;

				case 1:
					service.popupLayout.setAnimation(AnimationUtils.loadAnimation(
							service.getApplicationContext(), R.anim.dieout));
					service.showSecondLayout();
					break;

				case 2:
				case 3:
				case 4:
					service.popupLayout.setAnimation(AnimationUtils.loadAnimation(
							service.getApplicationContext(), R.anim.dieout));
					// panelOpen is cleared before the shift check below, so that check reduces to
					// KeyboardSettings.shiftOn.
					service.panelOpen = false;
					// This is set before the onKey call, so any read of
					// KeyboardSettings.layoutIndex during that call already sees the tapped
					// position.
					KeyboardSettings.layoutIndex = position;
					service.onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1, -1, -1 });
					service.languageLayout.setVisibility(View.GONE);
					service.keyboardView.setVisibility(View.VISIBLE);
					service.rootLayout.removeView(service.overlayView);
					service.suggestionPopup.setVisibility(View.GONE);
					service.prefsEditor = service.prefs.edit();
					// Example: tapping the fourth button (position 3) stores 3 under "layout".
					service.prefsEditor.putInt("layout", position);
					service.prefsEditor.commit();
					if (!service.panelOpen && KeyboardSettings.shiftOn) {
						service.shiftOn = false;
						service.capsLock = false;
						service.onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1,
								-1, -1, -1, -1, -1, -1 });
					}
					service.keyboardView.setAnimation(AnimationUtils.loadAnimation(
							service.getApplicationContext(), R.anim.diein));
					break;

				default:
					// This is reached only for positions outside 0 to 4, and it returns before
					// popupLayout is emptied, so the popup keeps its views.
					return;
				}

				// Shared cleanup for the three handled branches, run after each has started its
				// animation.
				service.popupLayout.removeAllViews();

			}
		});
		return convertView;
	}

	public static class ButtonHolder {
		public Button button;
	}
}
