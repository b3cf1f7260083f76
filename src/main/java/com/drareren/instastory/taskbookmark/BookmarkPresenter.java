/*
 * Loads bookmarked users from the repository for a BookmarkView and adds or removes bookmarks. The
 * constructor starts a load at once, so the view must be ready for showLoading when the presenter
 * is built. Each load is kept as a subscription in a shared composite, so stop can cancel it. Add
 * and remove are blocking repository calls, and the activity invokes them on an io thread.
 */
package com.drareren.instastory.taskbookmark;

import android.database.Cursor;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.database.CursorHelper;

import rx.Observer;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class BookmarkPresenter implements BasePresenter {
    private BookmarkView view;
    private rx.subscriptions.CompositeSubscription subscriptions;
    private AppRepository repository;

    public BookmarkPresenter(BookmarkView view) {
        this.view = view;
        this.repository = AppRepository.getInstance();
        this.subscriptions = new rx.subscriptions.CompositeSubscription();

        start();
    }

    public void recordView(User user) {
        repository.insertMostRecentVisited(user);
    }

    /**
     * The user's flag is cleared only after the repository delete succeeds. A failure is logged
     * and leaves the flag as it was.
     */
    public boolean removeBookmark(User user) {
        if (repository.deleteUser(user)) {
            user.setBookmark(false);
            return true;
        }

        timber.log.Timber.e("Error remove.");
        return false;
    }

    /**
     * Mirrors removeBookmark: the flag becomes true only when the insert succeeds.
     */
    public boolean addBookmark(User user) {
        if (repository.insertUser(user)) {
            user.setBookmark(true);
            return true;
        }

        timber.log.Timber.e("Error add.");
        return false;
    }

    public void loadBookmarks() {
        view.showLoading();

        // first takes a single query result. The query, the row mapping and the sorting all run on
        // the io thread, and the observer callbacks arrive on the main thread, where hideLoading
        // runs on both completion and error.
        Subscription subscription = repository.getUsers()
                .first()
                .map(queryResult -> {
                    List<User> bookmarks = null;

                    // Each cursor row becomes a user marked as bookmarked. A null or empty cursor
                    // leaves the list null, and the adapter then clears any rows it shows.
                    Cursor cursor = queryResult.run();
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            bookmarks = new ArrayList<>();
                            while (cursor.moveToNext()) {
                                User user = new User();
                                user.setPk(CursorHelper.getString(cursor, "PK"));
                                user.setUsername(CursorHelper.getString(cursor, "USER_NAME"));
                                user.setFullName(CursorHelper.getString(cursor, "FULL_NAME"));
                                user.setProfilePicUrl(CursorHelper.getString(cursor, "PROFILE_PIC_URL"));
                                user.setBookmark(true);

                                bookmarks.add(user);
                            }
                        }

                        // Closed only after every row has been read.
                        cursor.close();
                    }

                    return bookmarks;
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(UserListSorter.instance)
                .observeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        timber.log.Timber.e("Error load bookmark -> %s", e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(List<User> users) {
                        view.showBookmarks(users);
                    }
                });

        subscriptions.add(subscription);
    }

    public void cancelLoad(){
        // clear unsubscribes every held load but leaves the composite usable, so start can run
        // again after stop.
        subscriptions.clear();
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
