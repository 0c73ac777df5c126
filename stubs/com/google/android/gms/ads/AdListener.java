/*
 * Stand-in for the Google Mobile Ads listener: the interstitial reports a load to onAdLoaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
