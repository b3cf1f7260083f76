package com.drareren.instastory.authtask;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.drareren.instastory.utils.AppPreferences;

/**
 * The login WebView's cookies: a session counts as logged in when its cookie string holds both a
 * non-empty sessionid and ds_user_id. The accepted string is saved as it is in the preferences.
 */
public class CookieHelper {

    public CookieHelper(Context context) {
    }

    public void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    public void enableCookies(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    public boolean isValidCookie(String cookie) {
        return !TextUtils.isEmpty(getCookieValue(cookie, "sessionid"))
                && !TextUtils.isEmpty(getCookieValue(cookie, "ds_user_id"));
    }

    public void saveCookie(String cookie) {
        AppPreferences.getInstance().setCookies(cookie);
    }

    public boolean isLoggedIn() {
        return isValidCookie(AppPreferences.getInstance().getCookies());
    }

    /**
     * The value of one cookie in a "name=value; name2=value2" string, or "" if it is absent.
     */
    static String getCookieValue(String cookie, String name) {
        if (cookie == null) {
            return "";
        }
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1].trim();
            }
        }
        return "";
    }
}
