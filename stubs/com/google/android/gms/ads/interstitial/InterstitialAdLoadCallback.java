/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the Maven
 * registry here does not serve. Only the members the app calls; there is no ad server, so every
 * load reports "no fill" on the main thread and no ad is ever shown.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
