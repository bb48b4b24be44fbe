/*
 * Stand-in for the Google Mobile Ads client (an ad service that is not rebuilt here): only the
 * members that the app calls. It loads no ad, so InterstitialAd.isLoaded() stays false and
 * nothing is ever shown. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

/** An ad's size in dp. */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
