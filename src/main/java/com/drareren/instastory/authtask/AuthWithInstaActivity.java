/*
 * Runs an in-app web sign-in: after clearing stored cookies, a WebView opens the Instagram login
 * page, or a Facebook login URL when the launching intent asks for it. Every navigation passes
 * through handleUrl, which reads the URL's cookies and, once CookieHelper accepts them, saves
 * them, stops the page and starts loadUserInfo. That chain fetches the user, replaces any stored
 * account with the same id, stores the new one with the cookie, opens the reels tray and closes
 * this screen; if the fetch fails it retries by parsing the user out of the home page HTML.
 */
package com.drareren.instastory.authtask;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.drareren.instastory.MyApplication;
import com.drareren.instastory.customview.LollipopFixedWebView;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.account.Account;
import com.drareren.instastory.data.source.model.userinfo.ResultUser;
import com.drareren.instastory.data.source.model.userinfo.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskreelstray.ReelsTrayActivity;
import com.drareren.instastory.utils.DialogBuilders;
import com.drareren.storysaver.R;

import rx.Observer;
import rx.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthWithInstaActivity extends AppCompatActivity {

    private LinearProgressIndicator progressBar;
    private LollipopFixedWebView webView;

    /**
     * Shared helper from MyApplication; set in setupWebView and used by handleUrl to test and save
     * cookies.
     */
    private CookieHelper authHelper;

    /**
     * Holds the user-loading chain that ran last; the fallback in loadUserFromPage replaces it,
     * and onDestroy unsubscribes it.
     */
    private Subscription subscription;

    /**
     * Read from the intent in onCreate before setupWebView picks the start URL.
     */
    private boolean loginByFacebook = false;

    /**
     * One instance is reused; besides popups it drives the progress bar.
     */
    private InstaChromeClient chromeClient = new InstaChromeClient();

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        authHelper = MyApplication.getInstance().getAuthHelper();
        // Cleared first so a cookie left from an earlier session cannot make handleUrl treat the
        // login as already finished.
        authHelper.clearCookies();

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // WebView calls onCreateWindow for a page's window.open only with multiple-window support
        // turned on.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);

        // Mixed-content mode exists only from API 21; below it neither call is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            authHelper.enableCookies(webView);

            // http resources are never loaded inside an https page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new InstaWebViewClient());

        webView.setWebChromeClient(chromeClient);

        // loginByFacebook must already be set here, as onCreate does before calling this.
        webView.loadUrl(loginByFacebook ?
                InstagramNavigator.getFacebookLoginUrl() : "https://www.instagram.com/accounts/login/");
    }

    private void bindViews() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Fallback that builds the user from the home page HTML instead of the user-info request; on
     * failure it shows a toast and leaves the login screen open.
     */
    private void loadUserFromPage(AppRepository repository, String cookie) {
        // Network, parsing and database work run on the io scheduler, and the observer runs on the
        // main thread where its Toast and startActivity calls are made.
        subscription = repository.getInstagramHomePage()
                .map(html -> {
                    // E.g. `x = {"config":{"viewer":{...}}};</script>` becomes
                    // `{"config":{"viewer":{...}}}`: first from the config key, then up to the
                    // `;</script>` that ends it.
                    html = html.substring(html.indexOf("{\"config\":{"));
                    // If either marker is missing, indexOf gives -1, substring throws, and the
                    // error reaches onError, which shows the toast.
                    html = html.substring(0, html.indexOf(";</script>"));
                    try {
                        JSONObject obj = new JSONObject(html);
                        // Only id, username, full_name and profile_pic_url are read; a missing key
                        // throws JSONException, caught below.
                        JSONObject user = obj.getJSONObject("config").getJSONObject("viewer");

                        User temp = new User();
                        temp.setPk(user.getString("id"));
                        temp.setUsername(user.getString("username"));
                        temp.setFullName(user.getString("full_name"));
                        temp.setProfilePicUrl(user.getString("profile_pic_url"));

                        ResultUser resultUser = new ResultUser();
                        resultUser.setUser(temp);
                        return resultUser;

                    } catch (JSONException e) {
                        timber.log.Timber.e(e, "Error parse info -> ");
                        // A null result continues down the chain; the getUser() call in the insert
                        // step then throws, so the observer's onError runs.
                        return null;
                    }

                })
                .map(resultUser -> {
                    // Clear a stored entry of the signed-in user before it is saved again
                    if (repository.isAccountExists(InstagramNavigator.getCurrentUserId())) {
                        // Only the id is set on the Account passed to deleteAccount.
                        Account account = new Account();
                        account.setPk(InstagramNavigator.getCurrentUserId());
                        repository.deleteAccount(account);
                    }
                    return resultUser;
                })
                .map(userInstagramResult -> {
                    BaseUser temp = userInstagramResult.getUser();
                    // The stored row keeps the cookie from handleUrl together with the profile
                    // fields.
                    ContentValues account = new Account.Builder()
                            .setPk(temp.getPk())
                            .setUsername(temp.getUsername())
                            .setFullName(temp.getFullName())
                            .setProfilePicUrl(temp.getProfilePicUrl())
                            .setCookies(cookie)
                            .build();

                    // insertAccount's Boolean becomes the single onNext value.
                    return repository.insertAccount(account);
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Boolean>() {
                            @Override
                            public void onError(Throwable e) {
                                timber.log.Timber.e("Error get user info %s", e.getMessage());
                                Toast.makeText(AuthWithInstaActivity.this, R.string.error_get_user_info, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCompleted() {
                                // RxJava calls either onCompleted or onError, never both, so this
                                // screen closes only after a successful insert.
                                finish();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                Intent intent = new Intent(getApplicationContext(), ReelsTrayActivity.class);
                                // CLEAR_TOP removes any activities stacked above an existing tray
                                // instance in its task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                );
    }

    private void loadUserInfo(String cookie) {
        final AppRepository repository = AppRepository.getInstance();
        // Headers are reapplied after handleUrl's saveCookie call and before the user request is
        // made.
        repository.updateHeaders(repository.getHeaders());

        subscription = repository.getUserInfo(InstagramNavigator.getCurrentUserId())
                .map(resultUser -> {
                    // Clear a stored entry of the signed-in user before it is saved again
                    if (repository.isAccountExists(InstagramNavigator.getCurrentUserId())) {
                        Account account = new Account();
                        account.setPk(InstagramNavigator.getCurrentUserId());
                        repository.deleteAccount(account);
                    }
                    return resultUser;
                })
                .map(userInstagramResult -> {
                    BaseUser temp = userInstagramResult.getUser();

                    ContentValues account = new Account.Builder()
                            .setPk(temp.getPk())
                            .setUsername(temp.getUsername())
                            .setFullName(temp.getFullName())
                            .setProfilePicUrl(temp.getProfilePicUrl())
                            .setCookies(cookie)
                            .build();

                    return repository.insertAccount(account);
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Boolean>() {
                            @Override
                            public void onError(Throwable e) {
                                timber.log.Timber.e("Error get user info %s", e.getMessage());

                                // Fall back to reading the user from the home page
                                loadUserFromPage(repository, cookie);
                            }

                            @Override
                            public void onCompleted() {
                                // The login screen closes once the chain completes; the tray is
                                // started first in onNext.
                                finish();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                Intent intent = new Intent(getApplicationContext(), ReelsTrayActivity.class);
                                // CLEAR_TOP removes any activities stacked above an existing tray
                                // instance in its task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                );
    }

    /**
     * Unsubscribes the current chain while it still runs; does nothing when none was started or it
     * has already ended.
     */
    public void disposeSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own history first; the activity closes only when no
        // earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity);

        // The default, false, opens the Instagram login page; LoginActivity sets the extra
        // explicitly for each button.
        loginByFacebook = getIntent().getBooleanExtra("EXTRA_LOGIN_BY_FACEBOOK", false);

        // Views must be bound before setupWebView, which uses webView and, through the chrome
        // client, progressBar.
        bindViews();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // destroy() is called only after the view has been detached from its parent just above, as
        // WebView requires.
        webView.destroy();

        // Stops a pending user load so its callbacks do not start activities or show toasts for a
        // destroyed screen.
        disposeSubscription();
        super.onDestroy();
    }

    /**
     * Sends every navigation through handleUrl, which watches for a finished login, and offers a
     * retry dialog when the main page fails to load.
     */
    private class InstaWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request,
                                    WebResourceError error) {
            // A failed image or script is left to the page; only the page itself offers a retry.
            if (!request.isForMainFrame()) {
                return;
            }

            // OK reloads the page; Cancel closes the login screen through onDialogCancel.
            DialogBuilders.create(AuthWithInstaActivity.this)
                    .setTitle(R.string.error_login_instagram)
                    .setMessage(R.string.retry_login)
                    .setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> onDialogCancel(dialog, which))
                    .setPositiveButton(getString(android.R.string.ok), (dialog, which) -> webView.reload())
                    .show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // WebView calls this request-based overload from API 24 and the string overload on
            // older platforms; both end in handleUrl.
            return handleUrl(view, request.getUrl().toString());
        }

        @Override
        @Deprecated
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        /**
         * Returns true for every URL, so the WebView never navigates on its own: the store link is
         * sent elsewhere, a finished login stops the page, and any other URL is loaded by hand in
         * this view.
         */
        private boolean handleUrl(WebView view, String url) {

            // The store page for the Instagram app is opened outside the WebView.
            if (url.contains("play.google.com/store/apps/details?id=com.instagram.android")) {
                InstagramNavigator.openInstagramInPlayStore(getApplicationContext());
                return true;
            }

            // Reads the cookies for the URL before it loads, so a session set by the previous
            // response is seen here.
            final String cookie = CookieManager.getInstance().getCookie(url);
            // A valid session cookie means the login has finished
            if (authHelper.isValidCookie(cookie)) {
                authHelper.saveCookie(cookie);

                // Halts the page so the web flow goes no further while the user info loads.
                view.stopLoading();

                loadUserInfo(cookie);
                return true;
            }
            // Loading by hand and returning true keeps every other navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }

        private void onDialogCancel(DialogInterface dialogInterface, int id) {
            finish();
        }
    }

    private class InstaChromeClient extends WebChromeClient {
        /**
         * Builds a child WebView for a page's popup, adds it inside the requesting view and hands
         * it back through the transport message; returning true tells WebView a window was
         * created.
         */
        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {

            final WebView newWebView = new WebView(AuthWithInstaActivity.this);
            final WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportMultipleWindows(true);
            view.addView(newWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            // Delivers the new WebView to the page that asked for the window.
            resultMsg.sendToTarget();

            // The popup loads its links itself and never passes through handleUrl, so cookie
            // checks happen only in the main view.
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // When the page closes the popup, it leaves the requesting view and is destroyed.
            newWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    view.removeView(window);
                    window.destroy();
                }
            });
            return true;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress < 100) {
                progressBar.show();
                progressBar.setProgressCompat(newProgress, true);
                webView.setVisibility(View.GONE);
            } else {
                progressBar.hide();
                webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
