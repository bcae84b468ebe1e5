// Stand-in for the ad service's full-screen ad: none ever loads, so isLoaded() answers false,
// show() shows nothing, and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * This is always false here, unlike the real ad, which turns true once it has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
