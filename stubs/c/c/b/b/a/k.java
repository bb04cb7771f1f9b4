// Stand-in for the ad library's interstitial ad: nothing is loaded, so nothing is ever shown.
package c.c.b.b.a;

import android.content.Context;

public class k {
    public String adUnitId;

    public k(Context context) {
    }

    /** Sets the ad unit id. */
    public void d(String id) {
        adUnitId = id;
    }

    /** Load: the stand-in loads nothing. */
    public void b(e_2 request) {
    }

    /** Loaded? Never. */
    public boolean a() {
        return false;
    }

    /** Show: there is never a loaded ad to show. */
    public void f() {
    }
}
