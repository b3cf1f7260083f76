package com.drareren.instastory;

import static org.junit.Assert.fail;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.drareren.instastory.network.ApiClientFactory;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import com.google.firebase.provider.FirebaseInitProvider;

import standin.InstagramStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test in the app as Android would host it, with the stand-in server in place of
 * Instagram's: one server per test JVM, reached through the app's server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static InstagramStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = InstagramStandIn.start(0);
            System.setProperty(ApiClientFactory.SERVER_PROPERTY, server.baseUrl());
        }
    }

    /**
     * Robolectric gives every test a new application but keeps static fields, so the app's
     * singletons are made again for this test's application.
     */
    @Before
    public void freshSingletons() throws Exception {
        server.throttle(null);
        // ButterKnife ignores clicks until a message it posted has run; a past test's may not have.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        setStatic(AppRepository.class, "instance", null);
        setStatic(Class.forName("com.drareren.instastory.utils.AppPreferences$SingletonHolder"), "INSTANCE", new AppPreferences());
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        // The app set the night mode from the last test's preferences; this test's are the default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Android starts the manifest's content providers with the app; Robolectric leaves that
        // to the test, and Firebase (Crashlytics) starts from its provider.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.drareren.storysaver.firebaseinitprovider");
    }

    /**
     * The next test's app starts from fresh preferences, and no screen of this test hears a night
     * mode change made after it (AppCompat keeps every screen's delegate in a static list).
     */
    @After
    public void forgetThisTestsApp() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        setStatic(Class.forName("com.drareren.instastory.utils.AppPreferences$SingletonHolder"), "INSTANCE", new AppPreferences());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        releaseRequests();
    }

    /**
     * Holds the requests the app starts on its io scheduler until the returned scheduler runs them
     * (triggerActions), so a test can act while a load is still in flight.
     */
    protected static TestScheduler holdRequests() {
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(io -> held);
        return held;
    }

    /** Requests started from now on run at once again; held ones still wait for their scheduler. */
    protected static void releaseRequests() {
        RxJavaHooks.setOnIOScheduler(null);
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Signs in at the stand-in and keeps the session the way the login screen does.
     */
    protected static String signIn(String username, String password) {
        String cookie = server.login(username, password);
        AppPreferences.getInstance().setCookies(cookie);
        return cookie;
    }

    /**
     * Runs the main looper until the condition holds; network replies arrive on other threads.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("condition not met in time");
    }
}
