/*
 * Stand-in for the AdMob adapter class of Google Mobile Ads (not served here). The app only names
 * it as the key of the network extras bundle.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
