// Stand-in for the push-notification service's set-up: it records the settings and connects to
// no push server.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** What the push service displays when a message arrives. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    /** The set-up builder. */
    public static class Builder {
        public OSInFocusDisplayOption display;
        public boolean unsubscribeWhenNotificationsDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption display) {
            this.display = display;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenNotificationsDisabled = unsubscribe;
            return this;
        }

        /** There is no push server to register with. */
        public void init() {
        }
    }
}
