package app.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keyboard.actions.KeyboardSettings;

import com.welratec.keyboards.DkhalTarikaWad;

import java.util.ArrayList;

/**
 * The suggestion strip: one cell per word, size cells across width. A tap replaces the typed
 * prefix with the word and a space, as the suggestion popup does.
 */
public class SuggestionStripAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<String> words;
	public int cellWidth;

	public SuggestionStripAdapter(Context context, ArrayList<String> words, int size, int width) {
		this.context = context;
		this.words = words;
		// Before its first layout the strip has no width yet; it then spans the display.
		cellWidth = (width > 0 ? width : KeyboardSettings.displayWidth) / size;
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView cell = new TextView(context);
		cell.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(Color.WHITE);
		cell.setSingleLine();
		cell.setText(words.get(position));
		cell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DkhalTarikaWad.suggestionCommitted = true;
				DkhalTarikaWad.instance.getCurrentInputConnection().deleteSurroundingText(
						KeyboardSettings.currentWord.length(), 0);
				DkhalTarikaWad.instance.getCurrentInputConnection().commitText(words.get(position) + " ", 1);
				KeyboardSettings.currentWord = "";
				DkhalTarikaWad.typedText = "";
				DkhalTarikaWad.suggestionPopup.setVisibility(View.GONE);
				DkhalTarikaWad.popupVisible = false;
			}
		});
		return cell;
	}
}
