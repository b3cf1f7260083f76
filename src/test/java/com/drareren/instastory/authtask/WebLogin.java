package com.drareren.instastory.authtask;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.drareren.instastory.repository.AppRepository;
import com.drareren.storysaver.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the WebView host's part of a login: the page's cookies land in CookieManager and the
 * client hears the next URL, as after the stand-in's login form redirects home.
 */
public final class WebLogin {

    public static final String HOME = "https://www.instagram.com/";

    private WebLogin() {
    }

    /** Opens the WebView login screen the way LoginActivity does. */
    public static AuthWithInstaActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthWithInstaActivity.class)
                .putExtra("EXTRA_LOGIN_BY_FACEBOOK", false);
        return Robolectric.buildActivity(AuthWithInstaActivity.class, intent).setup().get();
    }

    /** Puts each cookie of the header value into CookieManager, then reports the next URL. */
    public static boolean pageSetCookies(AuthWithInstaActivity activity, String cookie) {
        for (String part : cookie.split(";")) {
            CookieManager.getInstance().setCookie(HOME, part.trim());
        }
        WebView webView = activity.findViewById(R.id.webView);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HOME);
    }

    /** The saved accounts as "pk username cookie", in table order. */
    public static List<String> savedAccounts() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = AppRepository.getInstance().getAccounts().toBlocking().first().run();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndex("PK")) + " " + cursor.getString(cursor.getColumnIndex("USER_NAME"))
                    + " " + cursor.getString(cursor.getColumnIndex("COOKIE")));
        }
        cursor.close();
        return rows;
    }
}
