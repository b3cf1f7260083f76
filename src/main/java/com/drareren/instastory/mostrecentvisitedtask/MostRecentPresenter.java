/*
 * Loads, records and deletes recently visited users through AppRepository and pushes the results
 * to a MostRecentView. Loading and clear-all run on the IO scheduler and deliver on the main
 * thread. Each of their subscriptions goes into one CompositeSubscription, so stop cancels all of
 * them. recordView and removeUserAt call the repository directly on the calling thread. The
 * constructor starts the first load, so the view must be ready to show progress when the presenter
 * is created.
 */
package com.drareren.instastory.mostrecentvisitedtask;

import android.database.Cursor;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.data.source.model.mostrecent.MostRecent;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.database.CursorHelper;

import rx.Observer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class MostRecentPresenter implements BasePresenter {

    private MostRecentView view;

    private AppRepository repository;

    private CompositeSubscription disposables;

    public MostRecentPresenter(MostRecentView view) {
        this.view = view;
        repository = AppRepository.getInstance();
        disposables = new CompositeSubscription();
        // start calls loadRecent(TRUE), so the progress indicator is shown during construction.
        start();
    }

    private Boolean deleteAllRecords() {
        return repository.deleteAllMostRecentVisited();
    }

    private void onAllDeleted(Boolean aBoolean) {
        // The rows are cleared only when the repository reports success; false leaves the list as
        // it is.
        if (aBoolean) {
            view.clearItems();
        }
    }

    public void recordView(User user) {
        // Writes the user through insertMostRecentVisited; removeUserAt is what deletes a record.
        repository.insertMostRecentVisited(user);
    }

    public void clearAll() {
        // fromCallable runs the delete on the IO thread when subscribed; an exception goes to the
        // Timber error handler instead of onAllDeleted.
        Subscription subscription = Observable.fromCallable(() -> deleteAllRecords())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> onAllDeleted(aBoolean), throwable -> Timber.e(throwable, "Error clear most recent -> "));

        disposables.add(subscription);
    }

    public void loadRecent(Boolean showProgress) {
        // Only the caller decides whether to show progress; hiding happens in both onCompleted and
        // onError.
        if (showProgress) {
            view.showProgress();
        }

        // Maps the query cursor to a list; stays null when there are no rows
        Subscription subscription = repository.getRecentlyVisited().first().map(r -> {

            // Because of first() above, only the first emission is mapped and the stream then
            // completes, which triggers onCompleted.
            Cursor cursor = r.run();

            List<MostRecent> list = null;

            // A null cursor and a cursor with zero rows both give a null list; any non-null cursor
            // is closed after reading.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    list = new ArrayList<>();

                    // moveToNext starts before the first row, so each row is read once, with its
                    // columns looked up by name.
                    while (cursor.moveToNext()) {
                        MostRecent recent = new MostRecent();
                        recent.setPk(CursorHelper.getString(cursor, "PK"));
                        recent.setUsername(CursorHelper.getString(cursor, "USER_NAME"));
                        recent.setFullName(CursorHelper.getString(cursor, "FULL_NAME"));
                        recent.setProfilePicUrl(CursorHelper.getString(cursor, "PROFILE_PIC_URL"));
                        recent.setLastTime(CursorHelper.getLong(cursor, "LAST_TIME"));
                        list.add(recent);
                    }
                }
                cursor.close();
            }

            return list;
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MostRecent>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        // Only the message is logged, not the stack trace.
                        Timber.e("Error load bookmark -> %s", e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onNext(List<MostRecent> recents) {
                        // recents is null when no rows exist; the activity hands it straight to
                        // the adapter, which then shows zero rows.
                        view.showItems(recents);
                    }
                });

        disposables.add(subscription);
    }

    public void removeUserAt(User user, int index) {
        // The delete runs synchronously on the caller's thread; when it returns false, the list on
        // screen stays unchanged.
        if (repository.deleteMostRecentVisited(user)) {
            // A reload that started before the delete (the menu records the visit first) would
            // bring the row back, so it is dropped.
            disposables.clear();
            // The row is removed at the long-pressed index without a reload; clear() above also
            // cancels any clear-all still in progress.
            view.removeItem(index);
        }
    }

    @Override
    public void start() {
        loadRecent(Boolean.TRUE);
    }

    @Override
    public void stop() {
        disposeAll();
    }

    public void disposeAll() {
        // CompositeSubscription.clear unsubscribes everything but leaves the container usable, so
        // later loads can still be added to it.
        disposables.clear();
    }
}
