package com.drareren.instastory.tasksearchuser;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.data.source.model.searchuser.ResultSearchUser;
import com.drareren.instastory.data.source.model.searchuser.User;
import com.drareren.instastory.data.source.model.searchuser.graphql.Users;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppPreferences;

import g.f_2;
import g.l;

import java.util.ArrayList;
import java.util.List;

/**
 * useLocalSearch is read once from preferences. After the first GraphQL success it becomes true,
 * so later searches skip the first path for this presenter's lifetime.
 */
public class SearchUserPresenter implements BasePresenter {

    private SearchUserView view;
    private AppRepository repository;
    private g.t.b_2 subscriptions;
    private boolean useLocalSearch;

    public SearchUserPresenter(SearchUserView view) {
        this.view = view;
        this.repository = AppRepository.getInstance();
        subscriptions = new g.t.b_2();
        useLocalSearch = AppPreferences.getInstance().isUseLocalSearch();
    }

    public void addSubscription(l subscription) {
        subscriptions.a(subscription);
    }

    public void saveRecentUser(User user) {
        repository.insertRecentUser(user);
    }

    /**
     * If the first path fails, the GraphQL search runs instead and shows loading again.
     */
    public void searchUsers(String query) {
        view.showLoading();
        if (!useLocalSearch) {
            l subscription = repository.searchUser(query)
                    .J(g.r.a_2.d())
                    .w(g.m.b.a_2.b())
                    .D(new f_2<ResultSearchUser>() {
                        @Override
                        public void a(Throwable e) {
                            // fall back to the GraphQL search
                            searchUsersRemote(query);
                        }

                        @Override
                        public void b() {
                            view.hideLoading();
                        }

                        @Override
                        public void c(ResultSearchUser resultUserSearch) {
                            List<User> users = resultUserSearch.getUsers();
                            view.showUsers(users);
                        }
                    });

            subscriptions.a(subscription);
        } else {
            searchUsersRemote(query);
        }
    }

    public void searchUsersRemote(String query) {
        view.showLoading();
        l subscription = repository.searchUserGraphQL(query)
                .J(g.r.a_2.d())
                .w(g.r.a_2.a())
                .v(result -> {
                    // A null users list would throw here. Each entry contributes its inner user,
                    // in the same order.
                    List<Users> usersList = result.getUsersList();
                    List<User> users = new ArrayList<>();
                    for (Users item : usersList) {
                        users.add(item.getUser());
                    }
                    return users;
                })
                .w(g.m.b.a_2.b())
                .D(new f_2<List<User>>() {
                    @Override
                    public void a(Throwable e) {
                        // The current list stays; only the no-results message is shown.
                        view.showNoResults();
                        h.a.a_2.b("Error get data from search -> %s", e.getLocalizedMessage());
                    }

                    @Override
                    public void b() {
                        view.hideLoading();
                    }

                    @Override
                    public void c(List<User> users) {
                        useLocalSearch = true;
                        view.showUsers(users);
                    }
                });

        subscriptions.a(subscription);
    }

    @Override
    public void stop() {
        subscriptions.b();
    }
}
