package com.drareren.instastory.authtask;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens Instagram pages in a Custom Tab of the user's browser.
 */
public final class CustomTabUtils {

    private CustomTabUtils() {
    }

    public static void openInstagramProfile(Activity activity, String username) {
        new CustomTabsIntent.Builder().build()
                .launchUrl(activity, Uri.parse("https://www.instagram.com/" + username + "/"));
    }
}
