/*
 * When a cookie string is stored, syncs the stored accounts, then fetches the current user's info
 * on an io thread. It makes sure an account row exists for the current user id and writes the
 * fetched pk, username, full name, picture url and cookies into it. On the main thread it sends a
 * local ACTION_LOAD_USER_INFO broadcast when that update reports success. The service stops itself
 * on completion, on error, or at once when no cookies are stored, and onDestroy unsubscribes any
 * chain still running.
 */
package com.drareren.instastory;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.account.Account;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppPreferences;

public class UserServiceService extends Service {

    /**
     * Set anew on each start that has cookies and released in onDestroy; it stays null while every
     * start has found no cookies.
     */
    private rx.Subscription userInfoSubscription;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        // The check skips starts that never subscribed and chains that have already finished.
        if (userInfoSubscription != null && !userInfoSubscription.isUnsubscribed()) {
            userInfoSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Read once per start and captured by the second map, so the account is saved with the
        // cookies seen at start.
        String cookies = AppPreferences.getInstance().getCookies();
        if (!TextUtils.isEmpty(cookies)) {

            AppRepository userRepository = AppRepository.getInstance();

            // Runs synchronously on the main thread, where onStartCommand is called, before the
            // request chain is built.
            userRepository.syncAccounts(userRepository.getAccounts());

            // Each start drops the chain of the start before it, so onDestroy reaches the only
            // running one.
            if (userInfoSubscription != null) {
                userInfoSubscription.unsubscribe();
            }
            // The current user id is read here for the request and read again inside the first
            // map, which runs on the io thread.
            userInfoSubscription = userRepository.getUserInfo(InstagramNavigator.getCurrentUserId())
                    .map(resultUser -> {
                        // Add an account holding only the pk when none is stored for it yet
                        if (userRepository.isMissingAccount(InstagramNavigator.getCurrentUserId())) {
                            Account account = new Account();
                            account.setPk(InstagramNavigator.getCurrentUserId());
                            userRepository.addAccount(account);
                        }
                        return resultUser;
                    })
                    .map(resultUser -> {
                        BaseUser baseUser = resultUser.getUser();
                        // Only the cookie value comes from preferences; every other field comes
                        // from the fetched user.
                        ContentValues userValue = new Account.Builder()
                                .setPk(baseUser.getPk())
                                .setUsername(baseUser.getUsername())
                                .setFullName(baseUser.getFullName())
                                .setProfilePicUrl(baseUser.getProfilePicUrl())
                                .setCookies(cookies)
                                .build();
                        // This Boolean is what onNext(Boolean) receives, and only true sends the
                        // broadcast.
                        return userRepository.updateAccount(userValue);
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Observer<Boolean>() {
                        @Override
                        public void onCompleted() {
                            stopSelf();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Errors stop the service just like completion, so a failed refresh
                            // leaves no running service; only the message is logged.
                            stopSelf();
                            timber.log.Timber.e("Error get user info %s", throwable.getMessage());
                        }

                        @Override
                        public void onNext(Boolean isSaved) {
                            if (isSaved) {
                                //Notify
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(UserServiceService.this).sendBroadcast(new Intent("ACTION_LOAD_USER_INFO"));
                            }
                        }
                    });
        } else {
            // No session: there is nothing to refresh.
            stopSelf();
        }
        // If the process is killed, the system does not recreate the service, so an interrupted
        // refresh waits for the next explicit start.
        return START_NOT_STICKY;
    }
}
