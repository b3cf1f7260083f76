/*
 * Runs user searches for a SearchUserView and records chosen users through AppRepository.
 * searchUsers tries the repository's plain search first and, on error, falls through to
 * searchUsersGraphQL. Both searches fetch on a new thread and deliver to the view on the main
 * thread. They call showLoading at the start, showUsers on results and hideLoading on completion.
 * Every subscription, whether its own or handed in through addSubscription, goes into one
 * CompositeSubscription that stop clears.
 */
package com.drareren.instastory.tasksearchuser;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.data.source.model.searchuser.ResultSearchUser;
import com.drareren.instastory.data.source.model.searchuser.User;
import com.drareren.instastory.data.source.model.searchuser.graphql.Users;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppPreferences;

import rx.Observer;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * useGraphQLSearch is read once from preferences. After the first GraphQL success it becomes true,
 * so later searches skip the first path for this presenter's lifetime.
 */
public class SearchUserPresenter implements BasePresenter {

    private SearchUserView view;
    private AppRepository repository;
    /**
     * stop uses clear, which unsubscribes everything but leaves the composite usable for later
     * adds.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private boolean useGraphQLSearch;

    public SearchUserPresenter(SearchUserView view) {
        this.view = view;
        this.repository = AppRepository.getInstance();
        subscriptions = new rx.subscriptions.CompositeSubscription();
        useGraphQLSearch = AppPreferences.getInstance().isUseGraphQLSearch();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void saveRecentUser(User user) {
        repository.insertMostRecentVisited(user);
    }

    /**
     * A new query does not cancel an earlier request still running, so each result reaches
     * showUsers whenever it arrives.
     */
    public void searchUsers(String query) {
        view.showLoading();
        if (!useGraphQLSearch) {
            Subscription subscription = repository.searchUsers(query)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultSearchUser>() {
                        @Override
                        public void onError(Throwable e) {
                            // fall back to the GraphQL search
                            searchUsersGraphQL(query);
                        }

                        @Override
                        public void onCompleted() {
                            view.hideLoading();
                        }

                        @Override
                        public void onNext(ResultSearchUser resultUserSearch) {
                            // A null list is passed on as is, and the view treats null as no
                            // results.
                            List<User> users = resultUserSearch.getUsers();
                            view.showUsers(users);
                        }
                    });

            subscriptions.add(subscription);
        } else {
            searchUsersGraphQL(query);
        }
    }

    /**
     * Also called from the plain search's onError, so a fallback calls showLoading a second time.
     */
    public void searchUsersGraphQL(String query) {
        view.showLoading();
        Subscription subscription = repository.getGraphQLUsers(query)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(result -> {
                    List<Users> usersList = result.getUsersList();
                    List<User> users = new ArrayList<>();
                    // Each wrapper yields its inner User, so three wrappers give three users. A
                    // null usersList throws inside map and reaches onError, which shows no
                    // results.
                    for (Users item : usersList) {
                        users.add(item.getUser());
                    }
                    return users;
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Shows the empty-results text and leaves the adapter's current list in
                        // place.
                        view.showNoResults();
                        timber.log.Timber.e("Error get data from search -> %s", e.getLocalizedMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(List<User> users) {
                        // Only this field changes; no preference is written here.
                        useGraphQLSearch = true;
                        view.showUsers(users);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void start() {
        // Nothing is loaded up front: work starts from the view's calls.
    }

    @Override
    public void stop() {
        subscriptions.clear();
    }
}
