/*
 * Checks that opening the account list starts UserServiceService, and that running that service
 * saves the signed-in user, who has no saved row yet, and makes the list redraw with both
 * accounts. The test seeds one other account and waits for the list to show it. It then takes the
 * service intent the activity recorded and runs that service by hand, because Robolectric records
 * started services instead of running them.
 */
package com.drareren.instastory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.authtask.WebLogin;
import com.drareren.instastory.data.source.model.account.Account;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskaccount.AccountActivity;
import com.drareren.storysaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class UserServiceServiceTest extends AppTestCase {

    @Test
    public void refreshesTheSignedInAccountAndTheAccountListHearsIt() {
        // The returned cookie is the value alice's saved row must carry at the end.
        String cookie = signIn("alice", "alice-pass-1");
        AppRepository.getInstance().insertAccount(new Account.Builder()
                .setPk("1005").setUsername("bruno").setCookies("bruno-cookie").build());
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
        RecyclerView list = accounts.findViewById(R.id.recyclerView);
        // Waiting for bruno's single row first means the later count of 2 can only come from the
        // service's update.
        waitUntil(() -> list.getChildCount() == 1);
        Intent started = shadowOf(accounts).getNextStartedService();
        assertEquals(UserServiceService.class.getName(), started.getComponent().getClassName());

        // alice has no saved row yet: the service adds it, fills it from users/1001/info/ and
        // tells the list, which shows both accounts.
        Robolectric.buildService(UserServiceService.class, started).create().startCommand(0, 1);

        waitUntil(() -> list.getChildCount() == 2);
        // Rows come back in table order, so bruno, inserted first, precedes alice, whom the
        // service added.
        assertEquals(Arrays.asList("1005 bruno bruno-cookie", "1001 alice " + cookie), WebLogin.savedAccounts());
    }
}
