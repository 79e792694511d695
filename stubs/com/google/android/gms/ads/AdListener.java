// Stand-in for the Google Mobile Ads SDK: the callbacks an interstitial gives.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
