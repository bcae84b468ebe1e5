// Stand-in for the ad service's request: the ad service is not rebuilt here, and no ad loads.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
