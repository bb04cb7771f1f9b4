/*
 * Handles taps in a popup menu opened from MantojNachat. Entry 0 opens the Li3dadatDlclavieNachat
 * settings screen, entry 1 shares a store link to this app through a chooser, and entry 2 opens
 * this app's store listing. The popup is dismissed after any of those three.
 */
package app.keyboard.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welratec.keyboards.Li3dadatDlclavieNachat;
import com.welratec.keyboards.MantojNachat;
import com.welratec.keyboards.R;

public class MantojMenuItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	public final PopupWindow popup;
	public final MantojNachat activity;
	public final Context mcontext;

	public MantojMenuItemClickListener(MantojNachat activity,
			PopupWindow popup, Context mcontext) {
		this.activity = activity;
		this.popup = popup;
		this.mcontext = mcontext;
	}
	
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		 
		if (position == 0)
		{
			Intent i = new Intent(activity.getApplicationContext(),
					Li3dadatDlclavieNachat.class);
			// The opened settings screen receives backflg set to false.
			i.putExtra("backflg", false);
			activity.startActivity(i);
		}
		else if (position == 1)
		{
			  // Any failure while building or starting the share is swallowed, and the popup still
			  // closes afterwards.
			  try{
		            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		            sendIntent.setType("text/plain");
		            sendIntent.putExtra(Intent.EXTRA_SUBJECT,activity.getResources().getString(R.string.app_name));
		            String sAux = "\nLet me recommend you this application\n\n";
		            // The link uses mcontext's package name, so it points at the running app's own
		            // listing.
		            sAux = sAux + "https://play.google.com/store/apps/details?id=" + mcontext.getPackageName() + " \n\n";
		            
		            sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
		            activity.startActivity(Intent.createChooser(sendIntent, "Choose one"));
		        }
		        catch(Exception e)
		        {
		        }
		}
		else if (position == 2)
		{
			try {
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + mcontext.getPackageName())));
			} catch (android.content.ActivityNotFoundException anfe) {
				// With no app able to handle market: links, the same listing opens through its web
				// address instead.
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ mcontext.getPackageName())));
			}
		}
		else
		{
			// Unknown entries leave the popup open
			return;
		}
		
		popup.dismiss();
	}
}
