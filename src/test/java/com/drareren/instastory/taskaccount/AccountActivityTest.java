/*
 * Tests the accounts screen opened from the reels tray's drawer with two accounts signed in.
 * Tapping an account returns RESULT_OK and the tray reloads for it. Long-pressing the signed-in
 * account removes it, and the tray then shows the other account. The shared setup signs in bruno
 * and then alice through the web login, opens alice's tray, and picks the drawer's accounts item.
 * It then builds AccountActivity from the recorded for-result request. The fields keep the tray,
 * its list and that request so each test can deliver the result back by hand.
 */
package com.drareren.instastory.taskaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.authtask.AuthWithInstaActivity;
import com.drareren.instastory.authtask.LoginActivity;
import com.drareren.instastory.authtask.WebLogin;
import com.drareren.instastory.taskreelstray.ReelsTrayActivity;
import com.drareren.storysaver.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountActivityTest extends AppTestCase {

    private ReelsTrayActivity tray;
    private RecyclerView trayList;
    private ShadowActivity.IntentForResult request;
    private RecyclerView accountList;

    /** Bruno and then alice signed in, alice's tray, and the accounts screen opened from its drawer. */
    private AccountActivity openAccountsOfTwo() {
        // Alice signs in last, so her tray is the one shown, while the account list keeps bruno
        // first.
        logIn("bruno", "bruno-pass-2");
        logIn("alice", "alice-pass-1");
        tray = Robolectric.buildActivity(ReelsTrayActivity.class).setup().get();
        trayList = tray.findViewById(R.id.recyclerView);
        waitUntil(() -> userNames(trayList).equals(Arrays.asList("mia_paints", "nora.lake", "sam_rivers")));

        NavigationView navigation = tray.findViewById(R.id.nav_view);
        // Calls the drawer handler directly instead of opening the drawer and clicking.
        tray.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_accounts));
        request = shadowOf(tray).getNextStartedActivityForResult();
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class, request.intent).setup().get();
        accountList = accounts.findViewById(R.id.recyclerView);
        waitUntil(() -> userNames(accountList).equals(Arrays.asList("bruno", "alice")));
        return accounts;
    }

    @Test
    public void switchingAccountReloadsTheTrayForThatUser() {
        AccountActivity accounts = openAccountsOfTwo();
        // The menu signs in another account on the login screen.
        shadowOf(accounts).clickMenuItem(R.id.action_add_account);
        assertEquals(LoginActivity.class.getName(), shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());
        // Row 0 is bruno, the account that is not signed in.
        accountList.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
        // Robolectric does not pass results between activities by itself, so the test hands the
        // result to the tray.
        shadowOf(tray).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Bruno's tray lists nora.lake and then alice; these are on-screen rows, so the order is
        // not sorted.
        waitUntil(() -> userNames(trayList).equals(Arrays.asList("nora.lake", "alice")));
    }

    @Test
    public void removingTheSignedInAccountByALongPressLeavesTheTrayToTheOther() {
        openAccountsOfTwo();

        // Row 1 is alice, the account signed in last.
        accountList.getChildAt(1).performLongClick();
        waitUntil(() -> userNames(accountList).equals(Arrays.asList("bruno")));

        // Even with a cancelled result the tray reloads, now for bruno, the only account left.
        shadowOf(tray).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> userNames(trayList).equals(Arrays.asList("nora.lake", "alice")));
    }

    private static void logIn(String username, String password) {
        AuthWithInstaActivity login = WebLogin.open();
        WebLogin.pageSetCookies(login, server.login(username, password));
        // The login screen finishing shows the account was taken in before the next sign-in
        // starts.
        waitUntil(login::isFinishing);
    }

    /** The user names of the rows on screen. */
    private static List<String> userNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only rows already laid out are children, so callers compare names inside waitUntil.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtUserName)).getText().toString());
        }
        return names;
    }
}
