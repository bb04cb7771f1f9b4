/*
 * Handles taps in the popup menu of ChkilatNachat, with the same three rows as the menu of
 * AchkalLktbaNachat. Row 0 opens Li3dadatDlclavieNachat, row 1 shares a Play Store link to the
 * running package, and row 2 opens its store page. After one of these rows the popup is dismissed;
 * other rows leave it showing.
 */
package app.keyboard.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welratec.keyboards.ChkilatNachat;
import com.welratec.keyboards.Li3dadatDlclavieNachat;
import com.welratec.keyboards.R;

public class ChkilatMenuItemListener implements AdapterView.OnItemClickListener {
    public final ChkilatNachat activity;
    public final PopupWindow popup;
    public final Context context;

    public ChkilatMenuItemListener(ChkilatNachat activity, PopupWindow popup, Context context) {
        this.activity = activity;
        this.popup = popup;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only rows 0 to 2 act; every other position reaches the default branch.
        switch (position) {
            case 0:

                Intent intent = new Intent(activity.getApplicationContext(),
                        Li3dadatDlclavieNachat.class);
                // backflg=false marks an entry from this menu; the keyboard's return button sends
                // true.
                intent.putExtra("backflg", false);
                activity.startActivity(intent);
                break;
            case 1:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                    // Builds the store link from context's package name, so the shared text always
                    // points at the installed package.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
                    // Failures while starting the share chooser are caught, and the popup is still
                    // dismissed afterwards.
                    activity.startActivity(Intent.createChooser(sharingIntent, "Choose one"));
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    // Tries the store app first; if no app handles market links, the catch opens
                    // the http page for the same id.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                break;
            default:
                // Returns before popup.dismiss(), so unknown rows keep the menu on screen.
                return;
        }
        popup.dismiss();
    }
}
