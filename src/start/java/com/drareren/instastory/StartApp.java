/*
 * Drives a whole sign-in under Robolectric: a local server started on port 0 backs the app's API,
 * the tray opens signed out, the login screens lead through the auth WebView, and the tray comes
 * back signed in. Each screen is built from the intent its predecessor started, as Android would
 * pass it on. show prints each tray state and returns the decor view that start draws into a PNG.
 * Every wait pumps the main looper through idle under a 60-second deadline, because network
 * replies arrive on other threads.
 */
package com.drareren.instastory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.authtask.AuthWithInstaActivity;
import com.drareren.instastory.authtask.LoginActivity;
import com.drareren.instastory.network.ApiClientFactory;
import com.drareren.instastory.taskreelstray.ReelsTrayActivity;
import com.drareren.storysaver.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.InstagramStandIn;

/**
 * Starts the app the way Android would, with Robolectric as the host: the stand-in server on
 * 127.0.0.1, the app pointed at it, the launcher screen of a fresh install, then a new user's path:
 * "Log in again", the login screens, back on the tray. Prints what the tray shows before and after
 * and writes a PNG of the signed-in tray to target/screens/.
 * Run: mvn -q test -Dtest=StartApp [-Daccount=bruno]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick its own port and baseUrl carries it; the property is set
        // before any screen is built, so the app talks to this address.
        InstagramStandIn server = InstagramStandIn.start(0);
        System.setProperty(ApiClientFactory.SERVER_PROPERTY, server.baseUrl());
        // The host starts the manifest's content providers with the app.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.drareren.storysaver.firebaseinitprovider");
        // Without -Daccount the run signs in as alice; the password is looked up in the server's
        // accounts map when the form is posted.
        String account = System.getProperty("account", "alice");
        System.out.println("stand-in: " + server.baseUrl() + ", signing in as " + account);

        // Android starts the launcher; on a fresh install nobody is signed in.
        ActivityController<ReelsTrayActivity> controller = Robolectric.buildActivity(ReelsTrayActivity.class).setup();
        ReelsTrayActivity tray = controller.get();
        // The tray loads asynchronously, so its rows or its relogin button are only read after
        // waitForTray.
        waitForTray(tray);
        show(tray);

        // "Log in again", the login screen, then its "Instagram" button.
        tray.findViewById(R.id.btnRelogin).performClick();
        // The tray's relogin click started LoginActivity, and that screen's Instagram button
        // starts AuthWithInstaActivity; each is built from the intent the previous screen
        // recorded.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(tray).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.btnLoginWithInsta).performClick();
        Intent authIntent = shadowOf(login).getNextStartedActivity();
        AuthWithInstaActivity auth = Robolectric.buildActivity(AuthWithInstaActivity.class, authIntent).setup().get();

        // The WebView's part: the page posts the form, the cookies land, the page moves on.
        for (String cookie : postLoginForm(server.baseUrl(), account, server.accounts().get(account))) {
            // The session cookies go into the shared CookieManager for the instagram.com URL, so
            // that a cookie lookup for that site finds them, as after a real page login.
            CookieManager.getInstance().setCookie("https://www.instagram.com/", cookie);
        }
        WebView webView = auth.findViewById(R.id.webView);
        // Calling the client's URL hook directly plays the page moving on after login; the auth
        // screen then starts the tray, and waitForStarted polls for that intent.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.instagram.com/");
        Intent trayIntent = waitForStarted(auth);

        // The tray is singleTop and under the login screens: the intent reaches it, and it recreates.
        controller.newIntent(trayIntent);
        // newIntent delivers the intent to the existing tray; the loop waits until the controller
        // holds a different instance, meaning the tray recreated, or for 60 seconds, and then
        // carries on with whatever instance it holds.
        long deadline = System.currentTimeMillis() + 60000;
        while (controller.get() == tray && System.currentTimeMillis() < deadline) {
            idle();
        }
        tray = controller.get();
        waitForTray(tray);
        View screen = show(tray);

        File png = new File("target/screens/reels_tray.png");
        png.getParentFile().mkdirs();
        // show already laid the decor view out at 720 by 1280, so the bitmap and the PNG are
        // 720x1280; PNG is lossless, so the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Either a non-empty list or a visible relogin layout ends the wait; the 20 extra idle passes
     * (about a second of 50 ms sleeps) let posts that follow the data run before the screen is
     * read.
     */
    private static void waitForTray(ReelsTrayActivity tray) {
        RecyclerView list = tray.findViewById(R.id.recyclerView);
        View relogin = tray.findViewById(R.id.reloginLayout);
        long deadline = System.currentTimeMillis() + 60000;
        while (list.getAdapter().getItemCount() == 0 && relogin.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < deadline) {
            idle();
        }
        for (int i = 0; i < 20; i++) {
            idle();
        }
    }

    /** Prints what the tray shows: its title, the no-story text and button, or its rows. */
    private static View show(ReelsTrayActivity tray) {
        View screen = tray.getWindow().getDecorView();
        // Nothing in the host lays out the window, so it is laid out here first; only rows that
        // fit in the 1280-pixel height exist as children and get printed.
        layout(screen);
        System.out.println("toolbar: " + ((MaterialToolbar) tray.findViewById(R.id.toolbar)).getTitle());
        TextView txtNoStory = tray.findViewById(R.id.txtNoStory);
        if (txtNoStory.getVisibility() == View.VISIBLE) {
            System.out.println(txtNoStory.getText());
        }
        if (tray.findViewById(R.id.reloginLayout).getVisibility() == View.VISIBLE) {
            System.out.println("button: " + ((TextView) tray.findViewById(R.id.btnRelogin)).getText());
        }
        RecyclerView list = tray.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.txtUserName)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.txtFullName)).getText());
        }
        return screen;
    }

    /**
     * Returns the values of the Set-Cookie header; a non-200 answer or a missing header throws.
     * The name is matched ignoring case because HttpURLConnection keeps the server's spelling, and
     * its map also has a null key for the status line.
     */
    private static List<String> postLoginForm(String baseUrl, String username, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/accounts/login/ajax/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("the stand-in refused the login of " + username);
        }
        for (java.util.Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        throw new IllegalStateException("the stand-in set no session cookie");
    }

    /**
     * Checks the auth screen's started intents after each idle pass and returns the first one;
     * after 60 seconds without one it throws.
     */
    private static Intent waitForStarted(AuthWithInstaActivity auth) {
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Intent intent = shadowOf(auth).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        throw new IllegalStateException("the login did not open the tray");
    }

    /**
     * Runs the tasks queued on the paused main looper, then sleeps 50 ms so network threads can
     * post their replies; an interrupt restores the flag and ends the sleep early.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void layout(View view) {
        // Exact specs make the view 720 by 1280 pixels, the configured 360x640 dp screen at xhdpi
        // density 2.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
