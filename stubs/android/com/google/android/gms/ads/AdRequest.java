// Stand-in for the mobile ads SDK's ad request (an ad service): carries nothing.
package com.google.android.gms.ads;

/**
 * A request for ads.
 */
public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
