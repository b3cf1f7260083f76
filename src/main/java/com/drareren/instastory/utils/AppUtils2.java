/*
 * Static helpers for sorting users, formatting text and time, checking connectivity, opening a
 * user's media screen, and starting share, rate and feedback intents. No method holds state; those
 * that take a Context or Activity use it to reach system services and resources or to start
 * activities.
 */
package com.drareren.instastory.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.text.PrecomputedTextCompat;

import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.taskigtv.IGTVMediaActivity;
import com.drareren.instastory.taskposts.PostMediaActivity;
import com.drareren.instastory.taskreelsmedia.ReelMediaActivity;
import com.drareren.storysaver.R;

import java.text.Collator;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AppUtils2 {

    /**
     * Compares usernames with a Collator for the default locale, so the order follows locale rules
     * rather than raw character codes. An ascending value of 1 sorts A to Z; any other value swaps
     * the arguments for Z to A.
     */
    public static Comparator<User> usernameComparator(final int ascending) {
        return new Comparator<User>() {
            // Created once per comparator and reused for every comparison.
            final Collator collator = Collator.getInstance(Locale.getDefault());

            @Override
            public int compare(User user1, User user2) {
                if (ascending == 1) { //ascending
                    return collator.compare(user1.getUsername(), user2.getUsername());
                } else {
                    return collator.compare(user2.getUsername(), user1.getUsername());
                }
            }
        };
    }

    /**
     * Sorts by getLastTakeAt in ascending order, so smaller values come first.
     */
    public static Comparator<User> lastTakeAtComparator() {
        return (user1, user2) -> Long.compare(user1.getLastTakeAt(), user2.getLastTakeAt());
    }

    /**
     * Precomputes the text layout off the main thread through PrecomputedTextCompat; a null
     * executor lets the library pick its default. Null or empty text clears the view at once.
     */
    public static void setTextAsync(AppCompatTextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setTextFuture(PrecomputedTextCompat.getTextFuture(text, textView.getTextMetricsParamsCompat(), null));
        } else {
            textView.setText(null);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static String formatDateTime(long millisecond) {
        // Date and time style of the default locale, shown in the device's time zone.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(millisecond));
    }

    /**
     * Turns seconds into a short relative label using the largest unit present: weeks from 7 days
     * up, then days, hours, minutes, seconds. For 3725 seconds, days is 0, hours is 1, minutes is
     * toMinutes(125) = 2 and seconds is 5, so the result is "1 hour ago", or " 1h" without text;
     * zero or negative input returns null.
     */
    @SuppressWarnings("SameParameterValue")
    public static String formatElapsed(long secondsElapsed, boolean showText) {
        long diffDays = TimeUnit.SECONDS.toDays(secondsElapsed);
        // Total hours, not hours within the day; it is used only after the days check fails, when
        // it is under 24.
        long diffHours = TimeUnit.SECONDS.toHours(secondsElapsed);
        long diffMinutes = TimeUnit.SECONDS.toMinutes(secondsElapsed - TimeUnit.HOURS.toSeconds(diffHours));
        long diffSeconds = TimeUnit.SECONDS.toSeconds(secondsElapsed - TimeUnit.HOURS.toSeconds(diffHours) - TimeUnit.MINUTES.toSeconds(diffMinutes));
        if (diffDays > 0) {
            if (diffDays >= 7) {
                if (showText) {
                    // Weeks round to the nearest whole number: 10 days gives round(1.43) = 1w, and
                    // 11 days gives round(1.57) = 2w.
                    return Math.round(diffDays / 7.0f) + "w ago";
                }
                return Math.round(diffDays / 7.0f) + "w";
            }

            if (showText) {
                return diffDays + "d ago";
            }
            return diffDays + "d";

        } else if (diffHours > 0) {
            String textFormat;
            if (showText) {
                textFormat = diffHours > 1 ? "%d hours ago" : "%d hour ago";
            } else {
                // %2d pads to two characters, so 5 hours becomes " 5h".
                textFormat = "%2dh";
            }
            return String.format(Locale.getDefault(), textFormat, diffHours);
        } else if (diffMinutes > 0) {
            String textFormat;
            if (showText) {
                textFormat = "%d minutes ago";
            } else {
                textFormat = "%2dm";
            }
            return String.format(Locale.getDefault(), textFormat, diffMinutes);
        } else if (diffSeconds > 0) {
            String textFormat;
            if (showText) {
                textFormat = "%d seconds ago";
            } else {
                textFormat = "%2ds";
            }
            return String.format(Locale.getDefault(), textFormat, diffSeconds);
        }

        return null;
    }

    /**
     * Starts from true and becomes false only when a ConnectivityManager exists and reports no
     * active network, or one that is not connected; a missing manager or any exception leaves the
     * answer true.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean connected = true;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    connected = false;
                }
            }
        } catch (Exception ignored) {

        }

        return connected;
    }

    /**
     * Q is API level 29; MediaDownloader uses this check to choose scoped MediaStore storage.
     */
    public static boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Index 0 opens reels, 1 opens posts, and any other value, including negatives, opens IGTV;
     * the user is passed as the EXTRA_USER extra.
     */
    public static void openUserMedia(Context context, int index, User user) {
        Intent intent;
        switch (index) {
            case 0:
                intent = new Intent(context, ReelMediaActivity.class);
                break;
            case 1:
                intent = new Intent(context, PostMediaActivity.class);
                break;
            default:
                intent = new Intent(context, IGTVMediaActivity.class);
                break;
        }

        context.startActivity(intent.putExtra("EXTRA_USER", user));
    }

    /**
     * Full display width in pixels, taken from the context's resources.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The version name from the package manager, or an empty text when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Formats the share text with the app name and the package name, and offers it through a
     * chooser whose title comes from resources.
     */
    public static void shareApp(String packageName, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), packageName));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
    }

    /**
     * The store app's page of this app, or the store's web page when no store app is installed.
     */
    public static void rateApp(String packageName, Activity activity) {
        try {
            // An ActivityNotFoundException here means no app handles market links, so the store
            // web page opens instead; if that also has no handler, the exception propagates.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void sendFeedback(Activity activity) {
        // ACTION_SENDTO with a bare mailto URI limits the handlers to email apps; only the subject
        // is filled.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject, activity.getString(R.string.app_name)));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback)));
    }
}
