package com.drareren.instastory;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.drareren.instastory.authtask.AuthSession;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.account.Account;
import com.drareren.instastory.repository.UserRepository;

/**
 * Started service that saves the signed-in user's profile and cookies into the stored account,
 * then stops itself when the chain completes or fails.
 */
public class UserServiceService extends Service {

    private h.k userInfoSubscription;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        if (userInfoSubscription != null && !userInfoSubscription.b()) {
            userInfoSubscription.c();
        }

        super.onDestroy();
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {

        String cookies = MyApplication.getInstance().getAppSettings().getCookies();
        if (!TextUtils.isEmpty(cookies)) {

            UserRepository userRepository = UserRepository.getInstance();

            userRepository.syncAccounts(userRepository.getAccounts());

            // Each start overwrites this field, so onDestroy only reaches the subscription from
            // the latest start.
            userInfoSubscription = userRepository.getUserInfo(AuthSession.getUserPk())
                    .c(resultUser -> {
                        // Add an account holding only the pk when none is stored for it yet
                        if (userRepository.isMissingAccount(AuthSession.getUserPk())) {
                            // This runs before the update step below, so an account with this pk
                            // is already stored when its fields are written.
                            Account account = new Account();
                            account.setPk(AuthSession.getUserPk());
                            userRepository.addAccount(account);
                        }
                        return resultUser;
                    })
                    .c(resultUser -> {
                        BaseUser baseUser = resultUser.getUser();
                        ContentValues userValue = new Account.Builder()
                                .setPk(baseUser.getPk())
                                .setUsername(baseUser.getUsername())
                                .setFullName(baseUser.getFullName())
                                .setProfilePicUrl(baseUser.getProfilePicUrl())
                                .setCookies(cookies)
                                .build();
                        // This Boolean is what b(Boolean) receives, and only true sends the
                        // broadcast.
                        return userRepository.updateAccount(userValue);
                    })
                    .b(h.q.a.d())
                    .a(h.l.b.a.b())
                    .a(new h.e_2<Boolean>() {
                        @Override
                        public void a() {
                            stopSelf();
                        }

                        @Override
                        public void a(Throwable throwable) {
                            // Completion and error both stop the service; an error is also logged
                            // with its message.
                            stopSelf();
                            i.a.a.b("Error get user info %s", throwable.getMessage());
                        }

                        @Override
                        public void b(Boolean isSaved) {
                            if (isSaved) {
                                //Notify
                                d.o.a.a.a(UserServiceService.this).a(new Intent("ACTION_LOAD_USER_INFO"));
                            }
                        }
                    });
        }
        // The system does not recreate this service after killing it, so a later refresh needs a
        // new start.
        return START_NOT_STICKY;
    }
}
