/*
 * Handles taps in the popup menu of AchkalLktbaNachat. Row 0 opens Li3dadatDlclavieNachat, row 1
 * shares a Play Store link to the running package, and row 2 opens that package's store page. The
 * popup is dismissed after any of these three rows; any other row returns early and leaves it
 * open.
 */
package app.keyboard.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welratec.keyboards.AchkalLktbaNachat;
import com.welratec.keyboards.Li3dadatDlclavieNachat;
import com.welratec.keyboards.R;

public class AchkalMenuItemListener implements AdapterView.OnItemClickListener {
    public final AchkalLktbaNachat activity;
    public final PopupWindow popup;
    public final Context context;

    public AchkalMenuItemListener(AchkalLktbaNachat activity, PopupWindow popup, Context context) {
        this.activity = activity;
        this.popup = popup;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the index of the tapped row; only 0, 1 and 2 have actions.
        switch (position) {
            case 0:
                Intent intent = new Intent(activity.getApplicationContext(),
                        Li3dadatDlclavieNachat.class);
                // backflg is false here, while ReturnClickListener opens the same screen with it
                // set to true.
                intent.putExtra("backflg", false);
                activity.startActivity(intent);
                break;
            case 1:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                    // The link ends with the running package name, so a package named a.b gives a
                    // link ending in details?id=a.b.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
                    // The chooser asks for the target app on every share; an exception while
                    // sharing is caught and execution falls through to dismiss the popup.
                    activity.startActivity(Intent.createChooser(sharingIntent, "Choose one"));
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    // The market scheme needs a store app to handle it; without one
                    // ActivityNotFoundException is thrown and the web page for the same package is
                    // opened instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                break;
            default:
                // Returning here rather than breaking skips popup.dismiss() below.
                return;
        }
        popup.dismiss();

    }
}
