/*
 * Drives the WebView login screen. Both LoginActivity choices start it with the right first URL. A
 * session cookie makes it save the account and open the reels tray, and a failed info lookup still
 * saves the account. A cookie without a session keeps the page loading, and a page error offers a
 * retry. WebLogin plays the page's part by writing cookies and calling the client's
 * shouldOverrideUrlLoading, and waitUntil polls for results that arrive asynchronously. loadedUrl
 * builds a second activity from a recorded intent to read the URL its WebView loaded.
 */
package com.drareren.instastory.authtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.data.source.model.account.Account;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskreelstray.ReelsTrayActivity;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.storysaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

public class AuthWithInstaActivityTest extends AppTestCase {

    @Test
    public void bothLoginChoicesOpenTheWebLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLoginWithInsta).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // right after that click.
        Intent insta = shadowOf(login).getNextStartedActivity();
        // ButterKnife ignores a second click until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.btnLoginWithFacebook).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivity();

        assertEquals(AuthWithInstaActivity.class.getName(), insta.getComponent().getClassName());
        assertEquals("https://www.instagram.com/accounts/login/", loadedUrl(insta));
        // The Facebook choice is compared with the URL InstagramNavigator builds rather than with
        // a literal.
        assertEquals(InstagramNavigator.getFacebookLoginUrl(), loadedUrl(facebook));
    }

    @Test
    public void signInSavesTheAccountAndOpensTheTray() {
        // An older row of the same account is replaced, not kept beside the new one.
        AppRepository.getInstance().insertAccount(new Account.Builder()
                .setPk("1001").setUsername("old_alice").setCookies("old").build());
        AuthWithInstaActivity activity = WebLogin.open();

        // The cookie string from server.login carries alice's session, so the client takes over
        // the HOME URL and returns true.
        assertTrue(WebLogin.pageSetCookies(activity, server.login("alice", "alice-pass-1")));

        waitUntil(activity::isFinishing);
        assertTrayOpened(activity);
        // A single row for pk 1001 names alice, not old_alice, and holds the cookie now kept in
        // AppPreferences, so the older row was replaced.
        assertEquals(Collections.singletonList("1001 alice " + AppPreferences.getInstance().getCookies()),
                WebLogin.savedAccounts());
    }

    @Test
    public void infoFailureFallsBackToTheHomePage() {
        // ds_user_id names no user, so users/4242/info/ answers 404; the session is alice's.
        String cookie = server.login("alice", "alice-pass-1").replace("ds_user_id=1001", "ds_user_id=4242");
        AuthWithInstaActivity activity = WebLogin.open();

        WebLogin.pageSetCookies(activity, cookie);

        waitUntil(activity::isFinishing);
        assertTrayOpened(activity);
        // The row still reads pk 1001 and alice, so the fallback took her identity from the home
        // page and not from the rewritten ds_user_id.
        assertEquals(Collections.singletonList("1001 alice " + AppPreferences.getInstance().getCookies()),
                WebLogin.savedAccounts());
    }

    @Test
    public void cookieWithoutSessionIsRefusedAndPageErrorOffersRetry() {
        AuthWithInstaActivity activity = WebLogin.open();
        WebView webView = activity.findViewById(R.id.webView);

        // Only the login page's csrftoken: no session yet, so the page goes on loading, once: the
        // client loads it and tells the WebView not to load it again.
        assertTrue(WebLogin.pageSetCookies(activity, "csrftoken=abc"));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper lets the client's queued load of HOME reach the WebView before
        // the last loaded URL is read.
        assertEquals(WebLogin.HOME, shadowOf(webView).getLastLoadedUrl());
        assertTrue(WebLogin.savedAccounts().isEmpty());
        // Nothing was started and the activity is still open, so a cookie without a session
        // neither saves an account nor leaves the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A failed image leaves the page as it is; the page itself failing offers a retry.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), null);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the screen; the looper runs the queued work first so
        // isFinishing sees the result.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a minimal request in which only mainFrame varies. True gives the HOME URL and false
     * gives an image under it, so onReceivedError can tell a page failure from a failed
     * subresource.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(mainFrame ? WebLogin.HOME : WebLogin.HOME + "static/logo.png");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    private static String loadedUrl(Intent intent) {
        // setup runs create, start and resume with the given intent, so the WebView has already
        // been told its first URL when it is read.
        AuthWithInstaActivity activity = Robolectric.buildActivity(AuthWithInstaActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Reads the next recorded activity start; if none was started the intent is null and the
     * class-name lookup throws.
     */
    private static void assertTrayOpened(AuthWithInstaActivity activity) {
        Intent tray = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReelsTrayActivity.class.getName(), tray.getComponent().getClassName());
    }
}
