// Stand-in for the ad service's listener: a() when an ad has loaded, c() when one is closed.
// No ad loads here, so the stand-ins never call either.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void c() {
    }
}
