// Stand-in for the support library's notification builder; it hands on to
// android.app.Notification.Builder.
package b.g.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class m {
    public final Context context;
    /** The content intent. */
    public PendingIntent f;
    /** The notification whose icon and time the caller sets. */
    public Notification v = new Notification();
    public CharSequence title, text, ticker;
    public int defaults;

    public m(Context context, String channelId) {
        this.context = context;
    }

    /** Sets or clears a notification flag. */
    public m f(int flag, boolean on) {
        v.flags = on ? v.flags | flag : v.flags & ~flag;
        return this;
    }

    public m d(CharSequence title) {
        this.title = title;
        return this;
    }

    public m c(CharSequence text) {
        this.text = text;
        return this;
    }

    public m e(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public m j(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    /** Builds the notification. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification notification = new Notification.Builder(context).setContentTitle(title)
                .setContentText(text).setTicker(ticker).setDefaults(defaults).setContentIntent(f)
                .setSmallIcon(v.icon).setWhen(v.when).build();
        notification.flags |= v.flags;
        return notification;
    }
}
