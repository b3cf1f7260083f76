package com.drareren.instastory.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import c.b.a.b_2;
import c.b.a.c_2;

import com.drareren.instastory.MyApplication;
import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.account.Account;
import com.drareren.instastory.data.source.model.bigprofile.ResultBigProfile;
import com.drareren.instastory.data.source.model.bigprofile.graphql.GraphQLBigProfileResult;
import com.drareren.instastory.data.source.model.highlightitem.HighLightTray;
import com.drareren.instastory.data.source.model.highlightitem.graphql.GraphQLHighLightItemsResult;
import com.drareren.instastory.data.source.model.highlightmedia.ReelsAdapter;
import com.drareren.instastory.data.source.model.highlightmedia.ResultReels;
import com.drareren.instastory.data.source.model.highlightmedia.graphql.GraphQLHighLightMediaDataResult;
import com.drareren.instastory.data.source.model.igtv.IGTVResult;
import com.drareren.instastory.data.source.model.mediainfo.MediaInfoResult;
import com.drareren.instastory.data.source.model.mediainfo.graphql.GraphQLMediaInfoDataResult;
import com.drareren.instastory.data.source.model.mostrecent.MostRecent;
import com.drareren.instastory.data.source.model.post.PostResult;
import com.drareren.instastory.data.source.model.post.graphql.GraphQLPostDataResult;
import com.drareren.instastory.data.source.model.post.graphql.GraphQLPostResult;
import com.drareren.instastory.data.source.model.reelmedia.ResultReelMedia;
import com.drareren.instastory.data.source.model.reelmedia.graphql.GraphQLReelMediaDataResult;
import com.drareren.instastory.data.source.model.reels.ResultReelsMedia;
import com.drareren.instastory.data.source.model.reelstray.ResultReelsTray;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.data.source.model.reelstray.graphql.GraphQLDataResult;
import com.drareren.instastory.data.source.model.saved.SavedResult;
import com.drareren.instastory.data.source.model.saved.graphql.GraphQLMediaSavedDataResult;
import com.drareren.instastory.data.source.model.saved.graphql.GraphQLMediaSavedResult;
import com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media.MediaInfoDataResult;
import com.drareren.instastory.data.source.model.searchuser.ResultSearchUser;
import com.drareren.instastory.data.source.model.searchuser.graphql.GraphQLUsersResult;
import com.drareren.instastory.data.source.model.userinfo.ResultUser;
import com.drareren.instastory.database.DatabaseHelper;
import com.drareren.instastory.network.ApiClientFactory;
import com.drareren.instastory.network.IgtvApi;
import com.drareren.instastory.network.InstagramApi;
import com.drareren.instastory.network.InstagramGraphQlApi;
import com.drareren.instastory.network.InstagramUrls;
import com.drareren.instastory.network.RequestHeaders;
import com.drareren.instastory.utils.Uuids;

import e.a0;

import g.e_2;

import retrofit2.adapter.rxjava.h_2;
import retrofit2.t;
import retrofit2.y.b.k;

/**
 * Singleton repository. Holds three HTTP clients, one per base URL, and a database handle. Network
 * methods look up the current client field on every call, so they pick up whatever updateHeaders
 * last built.
 */
public class AppRepository {

    private c.b.a.a_2 database;
    private t apiRetrofit;
    private t graphqlRetrofit;
    private t queryRetrofit;
    /**
     * Only apiRetrofit and graphqlRetrofit are built from this array; queryRetrofit takes its
     * headers from getQueryHeaders.
     */
    private String[] headers;

    /**
     * Created lazily by getInstance.
     */
    private static AppRepository instance;

    /**
     * Each client gets its own instance with ReelsAdapter registered.
     */
    private com.squareup.moshi.t createMoshi() {
        return new com.squareup.moshi.t.a_2()
                .b(new ReelsAdapter())
                .c();
    }

    /**
     * Reads the headers field, so headers must be assigned before this runs.
     */
    private t createGraphqlRetrofit() {
        return new t.b_2()
                .c("https://www.instagram.com/graphql/")
                .a(h_2.d())
                .b(retrofit2.y.a.a_2.g(createMoshi()).f())
                .g(ApiClientFactory.createClient(ApiClientFactory.forHeaders(headers)))
                .e();
    }

    private t createApiRetrofit() {
        return new t.b_2()
                .c("https://i.instagram.com/api/v1/")
                .a(h_2.d())
                .b(retrofit2.y.a.a_2.g(createMoshi()).f())
                .g(ApiClientFactory.createClient(ApiClientFactory.forHeaders(headers)))
                .e();
    }

    /**
     * Unlike the other two, this client gets an extra k.f() factory, and it sends only the cookie
     * header read from preferences.
     */
    private t createQueryRetrofit() {
        return new t.b_2()
                .c("https://www.instagram.com/graphql/query/")
                .a(h_2.d())
                .b(k.f())
                .b(retrofit2.y.a.a_2.g(createMoshi()).f())
                .g(ApiClientFactory.createClient(ApiClientFactory.forHeaders(getQueryHeaders())))
                .e();
    }

    /**
     * One name/value pair. The cookie is read when a client is built, so a changed cookie is sent
     * only after the clients are rebuilt.
     */
    private String[] getQueryHeaders() {
        return new String[]{
                "cookie",
                MyApplication.getInstance().getPreferences().getCookie()
        };
    }

    public AppRepository() {
        // Must run first: it assigns headers, which the three create methods below read.
        updateHeaders(getHeaders());
        apiRetrofit = createApiRetrofit();
        graphqlRetrofit = createGraphqlRetrofit();
        queryRetrofit = createQueryRetrofit();

        DatabaseHelper databaseHelper = new DatabaseHelper(MyApplication.getInstance());
        database = new c_2.c_3()
                .a()
                .a(databaseHelper, g.r.a_2.c());
    }

    /**
     * Synchronized so that concurrent first calls still construct only one instance.
     */
    public static synchronized AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    /**
     * Rebuilds all three clients, which also re-reads the cookie for queryRetrofit. Requests
     * created afterwards use the new values.
     */
    public void updateHeaders(String[] headers) {
        this.headers = headers;
        apiRetrofit = createApiRetrofit();
        graphqlRetrofit = createGraphqlRetrofit();
        queryRetrofit = createQueryRetrofit();
    }

    public String[] getHeaders() {
        return RequestHeaders.HeaderBuilder.mergeHeaders(false,
                "cookie",
                MyApplication.getInstance().getPreferences().getCookie());
    }

    /**
     * All three values go into the body exactly as passed.
     */
    public e_2<ResultReelsMedia> getReelsMediaByUser(String userId, String pageSize, String maxId) {
        a0 requestBody = new a0.a_2()
                .e(a0.f_4)
                .a("target_user_id", userId)
                .a("page_size", pageSize)
                .a("max_id", maxId)
                .d();

        return apiRetrofit.b(InstagramApi.class).getReelsMedia(requestBody);
    }

    public e_2<ResultReelMedia> getReelMedia(String userId) {
        return apiRetrofit.b(InstagramApi.class).getReelMedia(userId);
    }

    public e_2<GraphQLReelMediaDataResult> getGraphQLReelMediaData(String userId) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getReelMedia(userId);
    }

    public e_2<GraphQLHighLightMediaDataResult> getGraphQLHighlightMedia(String highlightId) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getHighlightMedia(InstagramUrls.getHighlightStoriesUrl(highlightId));
    }

    public e_2<GraphQLHighLightItemsResult> getGraphQLHighlights(String userId) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getHighlightItems(InstagramUrls.getUserStoriesQueryUrl(userId));
    }

    public e_2<GraphQLUsersResult> getGraphQLUsers(String username) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .searchUsers(InstagramUrls.getSearchUrl(username));
    }

    public e_2<ResultSearchUser> searchUsers(String username) {
        // Example: user id 42 gives "42_" followed by a fresh random UUID. A new token is made on
        // every search.
        String rankToken = InstagramNavigator.getCurrentUserId() + "_" + Uuids.randomUuid(false);
        // String.valueOf(true) sends the text "true".
        return apiRetrofit.b(InstagramApi.class).searchUsers(String.valueOf(true), username, rankToken);
    }

    public e_2<GraphQLBigProfileResult> getGraphQLBigProfile(String userName) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getBigProfile(InstagramUrls.getProfileUrl(userName));
    }

    public e_2<ResultBigProfile> getBigProfile(String userName) {
        return apiRetrofit.b(InstagramApi.class).getBigProfile(userName);
    }

    public e_2<HighLightTray> getHighlightTray(String userId) {
        return apiRetrofit.b(InstagramApi.class).getHighlightTray(userId);
    }

    public e_2<ResultUser> getUserInfo(String userId) {
        return apiRetrofit.b(InstagramApi.class).getUserInfo(userId);
    }

    public e_2<ResultReels> getReels(String userId) {
        return apiRetrofit.b(InstagramApi.class).getReels(userId);
    }

    public e_2<IGTVResult> getIgtv(String userId) {
        return graphqlRetrofit.b(IgtvApi.class).getIgtv(userId);
    }

    public e_2<IGTVResult> getIgtvPage(String userId, String endCursor) {

        String query = buildPaginationQuery(userId, endCursor);

        return graphqlRetrofit.b(IgtvApi.class).getIgtvPage("bc78b344a68ed16dd5d7f264681c4c76", query);
    }

    // JSON variables of the paged query: 12 items after the given cursor
    private String buildPaginationQuery(String userId, String endCursor) {
        // userId and endCursor are spliced in as they are, so they must not contain quotes or
        // backslashes. Example: "42" and "abc" give {"id":"42","first":12,"after":"abc"}.
        return "{\"id\":\"" + userId + "\",\"first\":12,\"after\":\"" + endCursor + "\"}";
    }

    public e_2<SavedResult> getSavedMedia(String userName) {
        return apiRetrofit.b(InstagramApi.class).getSavedMedia(userName);
    }

    public e_2<GraphQLMediaSavedResult> getGraphQLSavedMedia(String userName) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getSavedMedia(InstagramUrls.getSavedPostsUrl(userName));
    }

    public e_2<GraphQLMediaSavedDataResult> getGraphQLSavedMediaList(String userId, String userName, String cursor) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getSavedMediaData(InstagramUrls.getUserFeedPageUrl(userId, userName, cursor));
    }

    public e_2<MediaInfoResult> getMediaInfo(String url) {
        return apiRetrofit.b(InstagramApi.class).getMediaInfo(url);
    }

    public e_2<GraphQLMediaInfoDataResult> getGraphQLMediaInfo(String shortcode) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getMediaInfo(InstagramUrls.getPostQueryUrl(shortcode));
    }

    public e_2<MediaInfoDataResult> getMediaInfoData(String shortcode) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getMediaInfoData(InstagramUrls.getPostQueryUrl(shortcode));
    }

    public e_2<ResultReelsTray> getReelsTray() {
        return apiRetrofit.b(InstagramApi.class).getReelsTray();
    }
    
    public e_2<GraphQLDataResult> getGraphQLData() {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getReelsTray("https://www.instagram.com/graphql/query/?query_hash=b40536160b85d87aecc43106a1f35495");
    }
    
    public e_2<String> getInstagramHomePage() {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getPage("https://www.instagram.com");
    }

    public e_2<PostResult> getPosts(String userName, String nextMaxId) {
        return apiRetrofit.b(InstagramApi.class).getPosts(userName, true, false, nextMaxId);
    }

    public e_2<GraphQLPostDataResult> getGraphQLPostData(String userId, String userName, String cursor) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getPostData(InstagramUrls.getUserPostsPageUrl(userId, userName, cursor));
    }

    public e_2<GraphQLPostResult> getGraphQLPost(String userName) {
        return queryRetrofit.b(InstagramGraphQlApi.class)
                .getPost(InstagramUrls.getProfileInfoUrl(userName));
    }

    public e_2<c_2.e_2> getAccounts() {
        return database.c("account", "SELECT * FROM account");
    }

    public b_2 getFirstAccount() {
        // There is no ORDER BY, so the query does not fix which row comes back.
        return database.c("account", "SELECT * FROM account LIMIT 1");
    }

    public b_2 getAccountByPk(String accountPk) {
        String query = "SELECT * FROM account WHERE PK = ?";
        return database.c("account", query, accountPk);
    }

    public e_2<c_2.e_2> getUsers() {
        // Newest rows first, by descending _id.
        return database.c("user", "SELECT * FROM user ORDER BY _id DESC");
    }

    public b_2 getRecentlyVisited() {
        // Most recent visit first; LAST_TIME holds milliseconds from insertMostRecentVisited.
        return database.c("tbl_most_recent_visited", "SELECT * FROM tbl_most_recent_visited ORDER BY LAST_TIME DESC");
    }

    /**
     * True only when exactly one row matches; no row, duplicate rows or a null cursor give false.
     * The cursor is closed on every non-null path.
     */
    public boolean isAccountExists(String pk) {

        String query = "SELECT * FROM account WHERE PK = ?";

        Cursor cursor = database.U(query, pk);
        if (cursor != null) {
            if (cursor.getCount() == 1) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Same rule as isAccountExists: true only for exactly one matching row.
     */
    public boolean isUserExists(String pk) {

        String query = "SELECT PK FROM user WHERE PK = ?";

        Cursor cursor = database.U(query, pk);
        if (cursor != null) {
            if (cursor.getCount() == 1) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The result depends only on whether the returned id is zero.
     */
    public boolean insertAccount(ContentValues contentValues) {
        long idInserted = database.D("account", contentValues);
        return idInserted != 0;
    }

    /**
     * User here is the reelstray model imported above. If the pk is already stored, nothing is
     * written and this returns false.
     */
    public boolean insertUser(User user) {
        long idInserted = 0;

        if (!isUserExists(user.getPk())) {
            String pk = user.getPk();
            String username = user.getUsername();
            String fullName = user.getFullName();
            String profilePicUrl = user.getProfilePicUrl();

            User.Builder builder = new User.Builder();
            // Saved users are always stored with bookmark set to 1.
            ContentValues values = builder.setPk(pk).setUsername(username).setFullName(fullName).setProfilePicUrl(profilePicUrl).setBookmark(1).build();
            idInserted = database.D("user", values);
        }

        return idInserted != 0;
    }

    public boolean insertMostRecentVisited(BaseUser baseUser) {

        String pk = baseUser.getPk();
        String username = baseUser.getUsername();
        String fullName = baseUser.getFullName();
        String profilePicUrl = baseUser.getProfilePicUrl();

        MostRecent.Builder builder = new MostRecent.Builder();
        ContentValues values = builder.setPk(pk).setUsername(username).setFullName(fullName)
                .setProfilePicUrl(profilePicUrl).setLastTime(System.currentTimeMillis()).build();

        // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint replaces the old one
        // instead of failing. A repeat visit then refreshes LAST_TIME and moves the user to the
        // top of getRecentlyVisited.
        long idInserted = database.L("tbl_most_recent_visited", values, SQLiteDatabase.CONFLICT_REPLACE);

        return idInserted != 0;
    }

    public boolean deleteAllMostRecentVisited() {
        // "1" as the where clause matches every row
        int rowDeleted = database.g("tbl_most_recent_visited", "1");
        // Returns false when the table was already empty.
        return rowDeleted != 0;
    }

    /**
     * True if at least one row with this PK was removed.
     */
    public boolean deleteAccount(Account account) {
        int rowDeleted = database.g("account", "PK = ?", account.getPk());
        return rowDeleted != 0;
    }

    /**
     * True if at least one row with this PK was removed.
     */
    public boolean deleteUser(User user) {
        int rowDeleted = database.g("user", "PK = ?", user.getPk());
        return rowDeleted != 0;
    }

    /**
     * Takes the reelstray User and removes its recent-visit row by PK.
     */
    public boolean deleteMostRecentVisited(User user) {
        int rowDeleted = database.g("tbl_most_recent_visited", "PK = ?", user.getPk());
        return rowDeleted != 0;
    }
}
