/*
 * Keeps a full word list and a filtered list for a suggestion popup. performFiltering lower-cases
 * the typed text, drops one leading space, records the result as KeyboardSettings.currentWord and
 * keeps the words that start with it. publishResults swaps in that result, and when nothing
 * matches while the popup is showing it replaces the results view with the empty view. Tapping a
 * row deletes currentWord's length of text before the cursor, commits the chosen word plus a space
 * through the service's input connection, and hides the popup. The filter and the row taps both
 * read and write static state on DkhalTarikaWad.
 */
package app.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keyboard.actions.KeyboardSettings;

import com.welratec.keyboards.DkhalTarikaWad;
import com.welratec.keyboards.R;

import java.util.ArrayList;
import java.util.Locale;

public class WordSuggestionAdapter extends BaseAdapter implements Filterable {

	public ArrayList<String> shownItems = new ArrayList<String>();
	public ArrayList<String> allItems = new ArrayList<String>();
	public LayoutInflater inflater;
	public SuggestionFilter filter;

	public WordSuggestionAdapter(Context con, ArrayList<String> words) {
		allItems = words;
		// Both fields start as the same list object; filtering later points shownItems at a new
		// list and leaves allItems unchanged.
		shownItems = words;
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filter = new SuggestionFilter();
	}

	@Override
	public int getCount() {
		return shownItems.size();
	}

	@Override
	public Object getItem(int position) {
		return shownItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	public class SuggestionFilter extends Filter {

		@Override
		public void publishResults(CharSequence cs, FilterResults fr) {
			shownItems = (ArrayList<String>) fr.values;

			// This only switches to the empty view; nothing in this method switches back to the
			// results view when matches return.
			if (shownItems.size() == 0) {

				if (DkhalTarikaWad.instance.wordSource != null) {

					if (DkhalTarikaWad.suggestionPopup.getVisibility() == View.VISIBLE) {

						if (DkhalTarikaWad.instance.emptyView.getVisibility() == View.GONE) {

							DkhalTarikaWad.instance.emptyView
									.setVisibility(View.VISIBLE);
							DkhalTarikaWad.instance.resultsView
									.setVisibility(View.GONE);

						}

					}

				}

			}

			notifyDataSetChanged();

		}

		@Override
		public FilterResults performFiltering(CharSequence constraint) {

			// Example: " Hel" becomes "hel", so "Hello" and "help" match while "shell" does not.
			// Only a single leading space is dropped.
			String constraintString = constraint.toString().toLowerCase(
					Locale.US);
			if (constraintString.startsWith(" ")) {
				constraintString = constraintString.substring(1,
						constraintString.length());
			}
			// The row click later deletes exactly this many characters before committing a
			// suggestion, so this must hold the text the user typed.
			KeyboardSettings.currentWord = constraintString;

			FilterResults fr = new FilterResults();

			ArrayList<String> allItems = WordSuggestionAdapter.this.allItems;

			int count = allItems.size();
			ArrayList<String> newItems = new ArrayList<String>(count);
			String item = null;

			for (int i = 0; i < count; i++) {
				item = allItems.get(i);
				// Both sides are lower-cased with Locale.US, so matching does not depend on the
				// device locale. An empty constraint keeps every word.
				if (item.toLowerCase(Locale.US).startsWith(constraintString)) {
					newItems.add(item);
				}
			}
			fr.values = newItems;
			fr.count = newItems.size();

			return fr;
		}
	}

	public class RowHolder {
		public TextView label;
		public LinearLayout row;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RowHolder holder;

		if (convertView == null) {
			holder = new RowHolder();
			convertView = inflater.inflate(R.layout.lkalab_tikniq, null);
			holder.label = convertView
					.findViewById(R.id.textView1);
			holder.row = convertView
					.findViewById(R.id.llItem);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		holder.label.setText(shownItems.get(position));
	

		// Even rows get the drawable and odd rows get white; both cases are set on every bind
		// because rows are recycled.
		if (position % 2 == 0) {

			holder.row.setBackgroundResource(R.drawable.template_patti);

		} else {

			holder.row.setBackgroundColor(Color.WHITE);

		}

		holder.row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				final String suggestion = String
						.valueOf(shownItems.get(position));
				// If the suggestion strip is hidden, the menu bar is hidden and the strip is given
				// a fresh empty list before it is shown.
				if (DkhalTarikaWad.instance.suggestionBar
						.getVisibility() == View.GONE) {

					DkhalTarikaWad.instance.menuBar
							.setVisibility(View.GONE);
					DkhalTarikaWad.instance.suggestions = new ArrayList<String>();

					DkhalTarikaWad.instance.suggestionView
							.setAdapter(new SuggestionStripAdapter(DkhalTarikaWad.instance
									.getApplicationContext(),
									DkhalTarikaWad.instance.suggestions,
									DkhalTarikaWad.instance.suggestionSize,
									DkhalTarikaWad.instance.suggestionView
											.getWidth()));
					DkhalTarikaWad.instance.suggestionBar
							.setVisibility(View.VISIBLE);

				}

				DkhalTarikaWad.suggestionCommitted = true;

				/* word corrections */
				DkhalTarikaWad.instance
						.getCurrentInputConnection().deleteSurroundingText(
								KeyboardSettings.currentWord.length(), 0);
				DkhalTarikaWad.instance
						.getCurrentInputConnection().commitText(
								suggestion + " ", 1);

				// Both typed-text holders are cleared so the next filter and the next tap start
				// from an empty word.
				KeyboardSettings.currentWord = "";
				DkhalTarikaWad.typedText = "";

				DkhalTarikaWad.suggestionPopup.setVisibility(View.GONE);
				DkhalTarikaWad.popupVisible = false;

			}

		});

		return convertView;

	}

}
