/*
 * Stand-in for the Google Mobile Ads SDK's AdListener: the ad service is not rebuilt here.
 * Only the callbacks that the app overrides; none of them is ever called, as no ad loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
