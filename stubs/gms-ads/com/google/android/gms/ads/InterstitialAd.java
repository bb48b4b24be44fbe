/*
 * Stand-in for the Google Mobile Ads client (an ad service that is not rebuilt here): only the
 * members that the app calls. It loads no ad, so InterstitialAd.isLoaded() stays false and
 * nothing is ever shown. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Fetches nothing; the real client loads an ad and notifies the listener.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
