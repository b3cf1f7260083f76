/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the Maven
 * registry here does not serve. Only the members the app calls; there is no ad server, so every
 * load reports "no fill" on the main thread and no ad is ever shown.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
