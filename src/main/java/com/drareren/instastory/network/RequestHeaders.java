/*
 * Builds HTTP headers that present requests as coming from the Instagram Android app on this
 * device. defaultHeaders is computed once, when HeaderBuilder is first loaded, from the installed
 * Instagram version, the locale, the CPU ABI and the screen metrics; mergeHeaders joins it with
 * caller pairs in the flat name/value form that createHeadersInterceptor takes.
 */
package com.drareren.instastory.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.drareren.instastory.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class RequestHeaders {

    /**
     * Reads versionName of the installed com.instagram.android package; if the package is not
     * installed (NameNotFoundException) or the name is empty, the fixed fallback version is used.
     */
    private static String getInstagramVersion(Context context) {
        String appVersion;

        try {
            appVersion = context.getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_META_DATA).versionName;
        } catch (Exception e) {
            appVersion = "181.0.0.33.117";
        }

        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "181.0.0.33.117";
        }

        return appVersion;
    }

    private static String getLocale() {

        // Reads the system configuration rather than an app context; the first locale's BCP 47 tag
        // has its dashes turned into underscores, e.g. en-US becomes en_US.
        final Configuration configuration = Resources.getSystem().getConfiguration();
        final LocaleListCompat localeListCompat = ConfigurationCompat.getLocales(configuration);
        final Locale locale = localeListCompat.get(0);
        final String localeValue = locale.toLanguageTag();

        if (TextUtils.isEmpty(localeValue)) {
            return "en_US";
        } else {
            return localeValue.replace("-", "_");
        }
    }

    private static String getCpuAbi() {
        // Prefers the first 64-bit ABI, then the first 32-bit one; the fixed string is used only
        // if the device reports neither.
        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            return Build.SUPPORTED_64_BIT_ABIS[0];
        }

        if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
            return Build.SUPPORTED_32_BIT_ABIS[0];
        }

        return "armani";
    }

    public static class HeaderBuilder {

        /**
         * headersFirst puts the caller's pairs before the defaults, otherwise after them.
         * Duplicate names are kept rather than overwritten, so a caller User-Agent gives two
         * User-Agent entries, and callers must pass an even count to keep names and values
         * aligned.
         */
        public static String[] mergeHeaders(boolean headersFirst, String... headers) {
            final List<String> list;
            if (headersFirst) {
                list = new ArrayList<>(Arrays.asList(headers));
                for (String s : defaultHeaders) {
                    list.add(s);
                }
            } else {
                list = new ArrayList<>(Arrays.asList(defaultHeaders));
                for (String s : headers) {
                    list.add(s);
                }
            }
            final String[] arr = new String[list.size()];
            return list.toArray(arr);
        }

        // Header names and values in pairs
        private static final String[] defaultHeaders = new String[]{
                "X-IG-Connection-Type", "WIFI",
                "X-IG-Capabilities", "3Q4=",
                "Accept-Language", "en-US",
                "User-Agent", getUserAgent(),
                "Accept-Encoding", "deflate, sdch"
        };

        /**
         * Yields a string like Instagram 181.0.0.33.117 Android (28/9; 420dpi; 1080x1920; ...); it
         * runs during class initialization, so MyApplication.getInstance() must already return a
         * context by then.
         */
        private static String getUserAgent() {
            //Build User Agent
            String version;
            final String model = Build.MODEL;
            final String manufacturer = Build.MANUFACTURER;
            final int apiVersion = Build.VERSION.SDK_INT;
            final String cpuInfo = getCpuAbi();
            final String hardWare = Build.HARDWARE;
            final String locale = getLocale();

            //Get Version
            switch (apiVersion) {
                // API levels 21 to 28 map to fixed release names; any other level uses
                // Build.VERSION.RELEASE as the device reports it.
                case 28:
                    version = "9";
                    break;
                case 27:
                    version = "8.1";
                    break;
                case 26:
                    version = "8.0";
                    break;
                case 25:
                    version = "7.1";
                    break;
                case 24:
                    version = "7.0";
                    break;
                case 23:
                    version = "6.0";
                    break;
                case 22:
                    version = "5.1";
                    break;
                case 21:
                    version = "5.0";
                    break;
                default:
                    version = Build.VERSION.RELEASE;
            }

            Context context = MyApplication.getInstance();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getMetrics reports the size available to apps, which may leave out system
            // decorations.
            display.getMetrics(displayMetrics);
            int densityDpi = displayMetrics.densityDpi;
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            String appVersion = getInstagramVersion(context);

            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "Instagram %s Android (%d/%s; %ddpi; %dx%d; %s; %s; %s; %s; %s)",
                    appVersion, apiVersion, version, densityDpi, width, height, manufacturer, model, cpuInfo, hardWare, locale);
        }
    }
}
