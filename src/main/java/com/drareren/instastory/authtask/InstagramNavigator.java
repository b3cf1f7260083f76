package com.drareren.instastory.authtask;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drareren.instastory.utils.AppPreferences;

/**
 * The signed-in user's id, read from the saved session cookie, and the intents that leave the app
 * for Instagram: a profile, a link, the Instagram app or its store page.
 */
public final class InstagramNavigator {

    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    private InstagramNavigator() {
    }

    /**
     * The ds_user_id of the saved cookie, or "" when nobody is signed in.
     */
    public static String getCurrentUserId() {
        return CookieHelper.getCookieValue(AppPreferences.getInstance().getCookies(), "ds_user_id");
    }

    public static String getFacebookLoginUrl() {
        return "https://www.facebook.com/login.php?skip_api_login=1&next="
                + Uri.encode("https://www.instagram.com/accounts/login/");
    }

    /**
     * Opens the profile in the Instagram app, or in a browser when the app is missing.
     */
    public static void openInstagramProfile(Context context, String username) {
        Uri uri = Uri.parse("https://www.instagram.com/" + username + "/");
        try {
            start(context, new Intent(Intent.ACTION_VIEW, uri).setPackage(INSTAGRAM_PACKAGE));
        } catch (ActivityNotFoundException e) {
            openUrl(context, uri.toString());
        }
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openInstagramApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(INSTAGRAM_PACKAGE);
        if (intent == null) {
            openInstagramInPlayStore(context);
        } else {
            start(context, intent);
        }
    }

    public static void openInstagramInPlayStore(Context context) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + INSTAGRAM_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + INSTAGRAM_PACKAGE);
        }
    }

    // Callers may pass the application context, which needs a new task.
    private static void start(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
