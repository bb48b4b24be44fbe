/*
 * Stand-in for the Google Mobile Ads client (an ad service that is not rebuilt here): only the
 * members that the app calls. It loads no ad, so InterstitialAd.isLoaded() stays false and
 * nothing is ever shown. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
