package com.drareren.instastory.taskbookmark;

import android.database.Cursor;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.database.CursorHelper;

import g.f_2;
import g.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and edits bookmarks. Every load is added to subscriptions so stop() can cancel it.
 */
public class BookmarkPresenter implements BasePresenter {
    private BookmarkView view;
    private g.t.b_2 subscriptions;
    private AppRepository repository;

    public BookmarkPresenter(BookmarkView view) {
        this.view = view;
        this.repository = AppRepository.getInstance();
        this.subscriptions = new g.t.b_2();

        // Loading starts inside the constructor, so the view must be fully set up before the
        // presenter is created.
        start();
    }

    public void recordView(User user) {
        repository.insertMostRecentVisited(user);
    }

    /**
     * The user's flag changes only after the delete succeeds, so it stays in step with storage.
     */
    public boolean removeBookmark(User user) {
        if (repository.deleteUser(user)) {
            user.setBookmark(false);
            return true;
        }

        h.a.a_2.b("Error remove.");
        return false;
    }

    public boolean addBookmark(User user) {
        if (repository.insertUser(user)) {
            user.setBookmark(true);
            return true;
        }

        h.a.a_2.b("Error add.");
        return false;
    }

    public void loadBookmarks() {
        view.showLoading();

        l subscription = repository.getUsers()
                .p()
                .v(queryResult -> {
                    // Stays null for a null or empty cursor, so an empty table reaches the view as
                    // null, not an empty list.
                    List<User> bookmarks = null;

                    Cursor cursor = queryResult.a();
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            bookmarks = new ArrayList<>();
                            while (cursor.moveToNext()) {
                                User user = new User();
                                user.setPk(CursorHelper.getString(cursor, "PK"));
                                user.setUsername(CursorHelper.getString(cursor, "USER_NAME"));
                                user.setFullName(CursorHelper.getString(cursor, "FULL_NAME"));
                                user.setProfilePicUrl(CursorHelper.getString(cursor, "PROFILE_PIC_URL"));
                                // Every row in this table is a bookmark.
                                user.setBookmark(true);

                                bookmarks.add(user);
                            }
                        }

                        // Closed once all rows are read; a null cursor needs no close.
                        cursor.close();
                    }

                    return bookmarks;
                })
                .J(g.r.a_2.c())
                .v(UserListSorter.instance)
                .w(g.r.a_2.a())
                .w(g.m.b.a_2.b())
                .D(new f_2<List<User>>() {
                    @Override
                    public void a(Throwable e) {
                        // The spinner is hidden on error too, and the list keeps its previous
                        // contents.
                        view.hideLoading();
                        h.a.a_2.b("Error load bookmark -> %s", e.getMessage());
                    }

                    @Override
                    public void b() {
                        view.hideLoading();
                    }

                    @Override
                    public void c(List<User> users) {
                        view.showBookmarks(users);
                    }
                });

        // Each reload, such as on every refresh broadcast, adds another subscription; cancelLoad
        // drops them all.
        subscriptions.a(subscription);
    }

    public void cancelLoad(){
        subscriptions.b();
    }

    @Override
    public void start() {
        loadBookmarks();
    }

    @Override
    public void stop() {
        cancelLoad();
    }
}
