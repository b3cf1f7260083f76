/*
 * Stand-in for the ads consent library (com.google.android.ads.consent:consent-library), which
 * the Maven registry here does not serve. Only the members the app calls. There is no consent
 * server, so an info update always fails on the main thread, and the app falls back to
 * non-personalized ads, as it does when the real server cannot be reached.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
