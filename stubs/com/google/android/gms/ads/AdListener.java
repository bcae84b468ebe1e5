// Stand-in for the ad service's listener: onAdLoaded() when an ad has loaded, onAdClosed() when
// one is closed.
// No ad loads here, so the stand-ins never call either.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
