// Stand-in for the push-notification service's set-up: it records the settings and connects to
// no push server.
package c.f;

import android.content.Context;

public class g2 {
    public static g_2 F(Context context) {
        return new g_2();
    }

    /** What the push service displays when a message arrives. */
    public enum n {
        Notification
    }

    /** The set-up builder. */
    public static class g_2 {
        public n display;
        public boolean unsubscribeWhenNotificationsDisabled;

        public g_2 a(n display) {
            this.display = display;
            return this;
        }

        public g_2 c(boolean unsubscribe) {
            unsubscribeWhenNotificationsDisabled = unsubscribe;
            return this;
        }

        /** Init: there is no push server to register with. */
        public void b() {
        }
    }
}
