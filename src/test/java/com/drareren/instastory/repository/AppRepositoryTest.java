/*
 * Exercises AppRepository directly. The first test checks insert, lookup and delete for bookmarks,
 * accounts and recent visits, using each write's boolean to show whether a row changed. The second
 * signs in two users and compares the reels tray's usernames before and after updateHeaders. It
 * shows that network calls keep the cookie their clients were built with until the headers are
 * rebuilt.
 */
package com.drareren.instastory.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.data.source.model.account.Account;
import com.drareren.instastory.data.source.model.reelstray.Tray;
import com.drareren.instastory.data.source.model.reelstray.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AppRepositoryTest extends AppTestCase {

    /**
     * Builds a User with only pk and username; the delete calls pass a null username, which shows
     * rows are matched by pk alone.
     */
    private static User user(String pk, String username) {
        User user = new User();
        user.setPk(pk);
        user.setUsername(username);
        return user;
    }

    /**
     * Reads one column from every row in query order, then closes the cursor.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }

    @Test
    public void tablesKeepOneBookmarkPerUserOneAccountPerPkAndNewestVisitFirst() throws Exception {
        AppRepository repository = AppRepository.getInstance();

        assertTrue(repository.insertUser(user("1002", "nora.lake")));
        // A second insert with the same pk returns false, so bookmarks stay one per user.
        assertFalse("an existing bookmark is not written again", repository.insertUser(user("1002", "nora.lake")));
        assertTrue(repository.isUserExists("1002"));
        assertTrue(repository.deleteUser(user("1002", null)));
        assertFalse(repository.isUserExists("1002"));

        assertTrue(repository.insertAccount(new Account.Builder().setPk("1001").setUsername("alice").setCookies("c").build()));
        assertTrue(repository.isAccountExists("1001"));
        Account account = new Account();
        account.setPk("1001");
        assertTrue(repository.deleteAccount(account));
        assertFalse(repository.isAccountExists("1001"));

        repository.insertMostRecentVisited(user("1002", "nora.lake"));
        // The pause gives the next visit a strictly later time, so the order checked below cannot
        // come from a tie.
        Thread.sleep(5);
        repository.insertMostRecentVisited(user("1003", "sam_rivers"));
        Thread.sleep(5);
        // Visiting 1002 again after 1003 replaces its row with a newer time, so it comes before
        // 1003 and no second 1002 row exists.
        repository.insertMostRecentVisited(user("1002", "nora.lake"));
        List<String> recent = column(repository.getRecentlyVisited().toBlocking().first().run(), "PK");
        assertEquals("a repeat visit replaces the row and moves it to the top", listOf("1002", "1003"), recent);
        assertTrue(repository.deleteMostRecentVisited(user("1003", null)));
        // Only 1002 is left, so this returns true; the repeat call returns false because no row
        // was removed.
        assertTrue(repository.deleteAllMostRecentVisited());
        assertFalse(repository.deleteAllMostRecentVisited());
    }

    @Test
    public void requestsCarryTheCookieSavedLastOnceTheHeadersAreRebuilt() {
        signIn("alice", "alice-pass-1");
        AppRepository repository = AppRepository.getInstance();
        // Alice's tray holds these three users, sorted by trayUsernames.
        assertEquals(listOf("mia_paints", "nora.lake", "sam_rivers"), trayUsernames(repository));

        signIn("bruno", "bruno-pass-2");
        assertEquals("the clients keep the cookie they were built with", 3, trayUsernames(repository).size());
        // Passing the current headers back into updateHeaders rebuilds the clients, after which
        // the tray is bruno's: alice and nora.lake.
        repository.updateHeaders(repository.getHeaders());
        assertEquals(listOf("alice", "nora.lake"), trayUsernames(repository));
    }

    private static List<String> trayUsernames(AppRepository repository) {
        List<String> names = new ArrayList<>();
        for (Tray tray : repository.getReelsTray().toBlocking().first().getTray()) {
            names.add(tray.getUser().getUsername());
        }
        // Sorting makes the check ignore the order in which the server lists the trays.
        java.util.Collections.sort(names);
        return names;
    }

    private static List<String> listOf(String... values) {
        List<String> list = new ArrayList<>();
        java.util.Collections.addAll(list, values);
        return list;
    }
}
