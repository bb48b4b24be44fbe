/*
 * Stand-in for the Google Mobile Ads client (an ad service that is not rebuilt here): only the
 * members that the app calls. It loads no ad, so InterstitialAd.isLoaded() stays false and
 * nothing is ever shown. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

/** Callbacks of an ad; the stand-in never calls them, since no ad loads. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
