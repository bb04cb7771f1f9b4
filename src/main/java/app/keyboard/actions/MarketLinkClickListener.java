/*
 * Opens the store listing of the first entry in the activity's packages list. Before that, it
 * starts a ClickCounterTask that reports a click of type corner from this app to that package.
 */
package app.keyboard.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welratec.keyboards.MainActivity;

public class MarketLinkClickListener implements View.OnClickListener {
	public final MainActivity.ListItemHolder item;

	public MarketLinkClickListener(MainActivity.ListItemHolder item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setData(Uri.parse("market://details?id="
					+ item.mainActivity.packages.get(0)));
			// The counter starts before startActivity, so the click is reported even when the web
			// fallback is used.
			new ClickCounterTask(item.mainActivity.packages.get(0),
					item.mainActivity.getApplicationContext().getPackageName(), "corner")
					.execute();

			// An empty packages list throws inside this try, is swallowed by the last catch, and
			// nothing opens.
			item.mainActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app: the store's web page shows the same listing.
			item.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
					+ item.mainActivity.packages.get(0))));
		} catch (Exception e) {
		}
	}

}
