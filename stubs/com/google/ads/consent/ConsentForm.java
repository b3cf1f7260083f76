/*
 * Stand-in for the ads consent library (com.google.android.ads.consent:consent-library), which
 * the Maven registry here does not serve. Only the members the app calls. There is no consent
 * server, so an info update always fails on the main thread, and the app falls back to
 * non-personalized ads, as it does when the real server cannot be reached.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /** The form page comes from the consent server, which is not reachable here. */
    public void load() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onConsentFormError("No consent server is reachable."));
        }
    }

    public void show() {
    }

    public static class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
