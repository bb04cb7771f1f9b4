// Stand-in for the ad library's ad request; it carries nothing, since no ad is ever loaded.
package com.google.android.gms.ads;

public class AdRequest {
    /** The request builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
