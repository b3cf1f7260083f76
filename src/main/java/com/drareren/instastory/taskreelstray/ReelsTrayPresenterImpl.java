/*
 * Loads the reels tray for the signed-in account, turns each entry into a User with an
 * elapsed-seconds lastTakeAt, sorts the list by the saved preference and passes it to the view on
 * the main thread. The REST tray is tried first unless isFixStoryNotFound is set. An error or an
 * empty result there falls back to the GraphQL tray, and if that also fails the empty and error
 * views are shown. Cookie, account and bookmark work go through the same repository singleton.
 * Every subscription goes into one CompositeSubscription that stop() clears, and the constructor
 * starts loading at once.
 */
package com.drareren.instastory.taskreelstray;

import android.database.Cursor;
import android.text.TextUtils;

import com.drareren.instastory.MyApplication;
import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.data.source.model.reelstray.Tray;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.data.source.model.reelstray.graphql.Edges;
import com.drareren.instastory.data.source.model.reelstray.graphql.Node;
import com.drareren.instastory.data.source.model.reelstray.graphql.UserNode;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.database.CursorHelper;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.AppUtils2;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ReelsTrayPresenterImpl implements ReelsTrayPresenter {

    private ReelsTrayView view;
    /**
     * stop() calls clear(), which cancels every entry but, unlike unsubscribe(), leaves the
     * composite usable for a later start().
     */
    private CompositeSubscription subscriptions;
    private AppRepository repository;
    /**
     * The account pk that loadCurrentUser queries. It is set at construction and again after a
     * cookie loads.
     */
    private String userId;
    private final AppPreferences appPreferences = AppPreferences.getInstance();

    public ReelsTrayPresenterImpl(ReelsTrayView view) {
        this.view = view;
        repository = AppRepository.getInstance();
        subscriptions = new CompositeSubscription();
        userId = InstagramNavigator.getCurrentUserId();
        // Comes last because loadStories uses view, repository and subscriptions, and
        // loadCurrentUser reads userId, all assigned above.
        start();
    }

    /**
     * Null means no account row matched userId, and the view is left unchanged.
     */
    private void onCurrentUserLoaded(User user) {
        if (user != null) {
            view.showCurrentUser(user);
        }
    }

    /**
     * Sorts result in place and returns the same list, so the list must be mutable; a preference
     * of 0 keeps the response order.
     */
    private List sortStories(List<User> result) {
        int sortType = AppPreferences.getInstance().getSortStoryBy();
        if (sortType != 0) {
            // Any nonzero value below 3, negatives included, goes to usernameComparator; 3 orders
            // by lastTakeAt; anything above 3 uses the bookmark grouping below.
            if (sortType < 3) {
                Collections.sort(result, AppUtils2.usernameComparator(sortType));
            } else {
                if (sortType == 3) {
                    Collections.sort(result, AppUtils2.lastTakeAtComparator());
                } else {
                    // bookmarked users first, each group sorted by last story time
                    List<User> bookmarked = new ArrayList<>();
                    Iterator<User> it = result.iterator();
                    while (it.hasNext()) {
                        User user = it.next();
                        // A user counts as bookmarked when the repository holds a row for its pk,
                        // the same test the adapter uses for the icon.
                        if (repository.isUserExists(user.getPk())) {
                            bookmarked.add(user);
                        }
                    }
                    boolean isEmptyBookmark = bookmarked.isEmpty();
                    if (!isEmptyBookmark) {
                        // Example: [A bookmarked, B, C bookmarked] splits into [A, C] and [B].
                        // Each part is sorted by lastTakeAtComparator, then addAll at index 0 puts
                        // the sorted [A, C] ahead of B.
                        result.removeAll(bookmarked);
                        Collections.sort(bookmarked, AppUtils2.lastTakeAtComparator());
                    }
                    Collections.sort(result, AppUtils2.lastTakeAtComparator());
                    if (!isEmptyBookmark) {
                        result.addAll(0, bookmarked);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same ordering rules as sortStories, applied to the list built from the GraphQL tray.
     */
    private List sortGraphQLStories(List<User> items) {
        int sortType = AppPreferences.getInstance().getSortStoryBy();
        if (sortType != 0) {
            if (sortType < 3) {
                Collections.sort(items, AppUtils2.usernameComparator(sortType));
            } else {
                if (sortType == 3) {
                    Collections.sort(items, AppUtils2.lastTakeAtComparator());
                } else {
                    // bookmarked users first, each group sorted by last story time
                    List<User> bookmarked = new ArrayList<>();
                    Iterator<User> it = items.iterator();
                    while (it.hasNext()) {
                        User user = it.next();
                        if (repository.isUserExists(user.getPk())) {
                            bookmarked.add(user);
                        }
                    }
                    boolean isEmptyBookmark = bookmarked.isEmpty();
                    if (!isEmptyBookmark) {
                        items.removeAll(bookmarked);
                        Collections.sort(bookmarked, AppUtils2.lastTakeAtComparator());
                    }
                    Collections.sort(items, AppUtils2.lastTakeAtComparator());
                    if (!isEmptyBookmark) {
                        items.addAll(0, bookmarked);
                    }
                }
            }
        }

        return items;
    }

    /**
     * Any failure while reading the cookie asks the user to log in, including first() on a stream
     * that completes without emitting.
     */
    private void onCookieError(Throwable throwable) {
        view.showLoginRequired();
    }


    /**
     * A null or empty cookie, as when there is no cursor or no row, means there is no saved login.
     */
    private void onCookieLoaded(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            saveSession();
            // Calls fetchReelsTray directly, so isFixStoryNotFound is not checked here; its error
            // and empty fallback still reaches GraphQL.
            fetchReelsTray();
            // userId is refreshed first because loadCurrentUser reads the field when it builds its
            // query.
            setUserId(InstagramNavigator.getCurrentUserId());
            loadCurrentUser();
        } else {
            view.showLoginRequired();
        }
    }

    public void fetchReelsGraphQL() {
        view.showLoading();
        view.hideEmptyView();
        view.hideErrorView();

        Subscription subscription = repository.getGraphQLReelsTray()
                .map(result -> {
                    // A null link anywhere in this chain throws inside map and ends in onError,
                    // which shows the empty and error views.
                    List<Edges> edgesList = result.getData().getUser().getFeedReelsTray().getEdgeReelsTrayToReel().getEdges();
                    long currentTime = System.currentTimeMillis() / 1000;
                    // Stays null when there are no edges, and onNext treats that like a failure.
                    List<User> responseItems = null;

                    if (edgesList != null && !edgesList.isEmpty()) {
                        responseItems = new ArrayList<>();
                        User user;
                        for (Edges edges : edgesList) {
                            Node node = edges.getNode();
                            UserNode userNode = node.getUserNode();

                            user = new User();
                            user.setPk(userNode.getId());
                            user.setUsername(userNode.getUsername());
                            user.setProfilePicUrl(userNode.getProfilePicUrl());

                            try {
                                // Current seconds minus latestReelMedia, so 1000 and 400 give 600.
                                // A failure is logged, and the user is still added with lastTakeAt
                                // unset.
                                long timeDiff = currentTime - node.getLatestReelMedia();
                                user.setLastTakeAt(timeDiff);
                            } catch (Exception e) {
                                timber.log.Timber.e(e, "Error set last time -> ");
                            }

                            responseItems.add(user);
                        }
                    }
                    return responseItems;
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new SortOnLoadFunc(this))
                .observeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showEmptyView();
                        view.showErrorView();
                        timber.log.Timber.e("Error get reels tray -> %s", e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(List<User> item) {
                        // Null arrives only when there were no edges and the sort preference is 0;
                        // any other list holds at least one user.
                        if (item != null) {
                            view.hideErrorView();
                            view.showStories(item);
                        } else {
                            view.hideLoading();
                            view.showEmptyView();
                            view.showErrorView();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        subscriptions.clear();
    }

    @Override
    public void saveUser(User user) {
        repository.insertMostRecentVisited(user);
    }

    @Override
    public void loadStories() {
        // The flag skips the REST tray entirely; without it, fetchReelsTray runs and falls back to
        // GraphQL by itself.
        if (appPreferences.isFixStoryNotFound()) {
            fetchReelsGraphQL();
        } else {
            fetchReelsTray();
        }
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void loadCookie() {
        // Reads the saved cookie on io and hands it to onCookieLoaded on the main thread. first()
        // takes one emission, so the subscription ends after it.
        Subscription subscription = repository.getFirstAccount()
                .first()
                .doOnError(this::onCookieError)
                .map(result -> {
                    String cookie = null;
                    Cursor cursor = result.run();
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // Each row's COOKIE is written to preferences in turn, so with several
                            // rows the last one wins there and in the returned value.
                            while (cursor.moveToNext()) {
                                cookie = CursorHelper.getString(cursor, "COOKIE");
                                AppPreferences.getInstance().setCookies(cookie);
                            }
                        }
                        // The cursor is closed before the value leaves map.
                        cursor.close();
                    }
                    return cookie;
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCookieLoaded, this::onCookieError);

        subscriptions.add(subscription);
    }

    @Override
    public void saveSession() {
        repository.updateHeaders(repository.getHeaders());
    }

    @Override
    public boolean removeBookmark(User user) {
        // The in-memory flag changes only after the repository confirms the delete; on false the
        // user keeps its previous flag.
        if (repository.deleteUser(user)) {
            user.setBookmark(false);
            return true;
        } else {
            timber.log.Timber.e("Error remove user.");
            return false;
        }
    }

    @Override
    public boolean addBookmark(User user) {
        // Same rule as removeBookmark: the flag is set only when the insert succeeds.
        if (repository.insertUser(user)) {
            user.setBookmark(true);
            return true;
        } else {
            timber.log.Timber.e("Error add user.");
            return false;
        }
    }

    @Override
    public void start() {
        loadStories();
        loadCurrentUser();
    }

    @Override
    public void stop() {
        clearSubscriptions();
    }

    public void loadCurrentUser() {
        // Builds the User from the account row for userId on io and hands it to
        // onCurrentUserLoaded on the main thread.
        Subscription subscription = repository.getAccountByPk(userId)
                .first()
                .map(result -> {
                    User user = null;
                    Cursor cursor = result.run();
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            user = new User();
                            // Fields are overwritten for each row, so with several matching rows
                            // the last one is shown; no rows leave user null.
                            while (cursor.moveToNext()) {
                                user.setPk(CursorHelper.getString(cursor, "PK"));
                                user.setUsername(CursorHelper.getString(cursor, "USER_NAME"));
                                user.setFullName(CursorHelper.getString(cursor, "FULL_NAME"));
                                user.setProfilePicUrl(CursorHelper.getString(cursor, "PROFILE_PIC_URL"));
                            }
                        }
                        cursor.close();
                    }
                    return user;
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCurrentUserLoaded);
        subscriptions.add(subscription);
    }

    /**
     * This is the primary load. An error or an empty list triggers fetchReelsGraphQL, which resets
     * the indicators again.
     */
    public void fetchReelsTray() {
        view.showLoading();
        view.hideEmptyView();
        view.hideErrorView();

        Subscription subscription = repository.getReelsTray()
                .map(response -> {
                    List<Tray> trayList = response.getTray();
                    long currentTime = System.currentTimeMillis() / 1000;
                    List<User> responseItems = null;

                    // Trays without a user are skipped, so the list can be non-null but empty;
                    // onNext treats that as a fallback case too.
                    if (trayList != null && !trayList.isEmpty()) {
                        responseItems = new ArrayList<>();
                        for (Tray obj : trayList) {
                            User user = obj.getUser();
                            if (user != null) {
                                try {
                                    // seconds since posting, taking a story to live 24 hours
                                    long timeDiff = 86400L - (obj.getExpiringAt() - currentTime);
                                    user.setLastTakeAt(timeDiff);
                                } catch (Exception e) {
                                    timber.log.Timber.e(e, "Error set last time -> ");
                                }
                                responseItems.add(user);
                            }
                        }
                    }
                    return responseItems;
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new SortFunc(this))
                .observeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<User>>() {

                    // Request, mapping and sort errors are not shown to the user; the GraphQL tray
                    // is tried instead.
                    @Override
                    public void onError(Throwable e) {
                        fetchReelsGraphQL();
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(List<User> item) {
                        if (item != null && !item.isEmpty()) {
                            view.hideErrorView();
                            view.showStories(item);
                        } else {
                            fetchReelsGraphQL();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * SortFunc passes null here when the tray had no entries. With a nonzero preference the sort
     * throws and onError runs; with 0, onNext gets null. Both paths lead to fetchReelsGraphQL.
     */
    public List applySort(List<User> items) {
        sortStories(items);
        return items;
    }

    /**
     * Null reaches here when GraphQL returned no edges. A nonzero preference throws into onError
     * and 0 passes null to onNext, and both paths show the empty and error views.
     */
    public List applySortOnLoad(List<User> items) {
        sortGraphQLStories(items);
        return items;
    }
}
