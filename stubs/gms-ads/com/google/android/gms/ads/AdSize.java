/*
 * Stand-in for the Google Mobile Ads client (an ad service that is not rebuilt here): only the
 * members that the app calls. It loads no ad, so InterstitialAd.isLoaded() stays false and
 * nothing is ever shown. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

/** An ad's size in dp; the stand-in keeps none. */
public class AdSize {
    public AdSize(int width, int height) {
    }
}
