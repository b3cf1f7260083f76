/*
 * Sends every data request of the app through one shared repository. Network calls go out through
 * three Retrofit clients, and stored accounts, bookmarked users and recently visited profiles are
 * read and written through an SqlBrite wrapper around SQLite. Each network method builds its
 * service interface from the current client field and returns the Observable without subscribing,
 * so no request runs until a caller subscribes. The clients are built only by the constructor and
 * updateHeaders, so header or cookie changes reach requests only after updateHeaders runs. Account
 * pks are also kept in memory: syncAccounts fills that set, addAccount adds to it, and
 * isMissingAccount reads it without touching the database.
 */
package com.drareren.instastory.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.QueryObservable;
import com.squareup.sqlbrite.SqlBrite;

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
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.Uuids;

import okhttp3.MultipartBody;

import rx.Observable;

import java.util.HashSet;
import java.util.Set;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AppRepository {

    /**
     * Queries made with createQuery on this instance emit again whenever their named table is
     * written through this same instance, so the writes below refresh any subscribed list.
     */
    private com.squareup.sqlbrite.BriteDatabase database;
    /**
     * Client for the i.instagram.com/api/v1/ endpoints, used by the InstagramApi methods.
     */
    private Retrofit apiRetrofit;
    private Retrofit graphqlRetrofit;
    private Retrofit queryRetrofit;
    /**
     * Header array given to updateHeaders; only createApiRetrofit and createGraphqlRetrofit read
     * it, so it must be set before they run.
     */
    private String[] headers;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppRepository instance;

    /**
     * Account pks read by syncAccounts plus those added by addAccount since; empty until the first
     * sync.
     */
    private Set<String> syncedAccountPks = new HashSet<>();

    /**
     * A new Moshi is built for each client, with ReelsAdapter registered so it takes part in
     * parsing the types it handles ahead of Moshi's built-in adapters.
     */
    private com.squareup.moshi.Moshi createMoshi() {
        return new com.squareup.moshi.Moshi.Builder()
                .add(new ReelsAdapter())
                .build();
    }

    private Retrofit createGraphqlRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("https://www.instagram.com/graphql/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(createMoshi()).asLenient())
                .client(ApiClientFactory.createClient(ApiClientFactory.createHeadersInterceptor(headers)))
                .build();
    }

    private Retrofit createApiRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("https://i.instagram.com/api/v1/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(createMoshi()).asLenient())
                .client(ApiClientFactory.createClient(ApiClientFactory.createHeadersInterceptor(headers)))
                .build();
    }

    /**
     * Unlike the other two, this client gets an extra ScalarsConverterFactory, and it sends only the cookie
     * header read from preferences.
     */
    private Retrofit createQueryRetrofit() {
        // Retrofit tries converter factories in the order added, so the scalars one turns String
        // results such as the raw home page into plain text, and other types fall through to
        // Moshi.
        return new Retrofit.Builder()
                .baseUrl("https://www.instagram.com/graphql/query/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(createMoshi()).asLenient())
                .client(ApiClientFactory.createClient(ApiClientFactory.createHeadersInterceptor(getQueryHeaders())))
                .build();
    }

    /**
     * A single name/value pair; the cookie is read from preferences each time a query client is
     * built.
     */
    private String[] getQueryHeaders() {
        return new String[]{
                "cookie",
                AppPreferences.getInstance().getCookies()
        };
    }

    public AppRepository() {
        // Sets the headers field and builds all three clients; the api and graphql builders read
        // that field, so it must come first.
        updateHeaders(getHeaders());
        apiRetrofit = createApiRetrofit();
        graphqlRetrofit = createGraphqlRetrofit();
        queryRetrofit = createQueryRetrofit();

        DatabaseHelper databaseHelper = new DatabaseHelper(MyApplication.getInstance());
        // Queries from createQuery run and deliver their results on the io scheduler, not on the
        // subscriber's thread.
        database = new SqlBrite.Builder()
                .build()
                .wrapDatabaseHelper(databaseHelper, rx.schedulers.Schedulers.io());
    }

    /**
     * Synchronized so that two threads calling at first use cannot each build their own repository
     * and database wrapper.
     */
    public static synchronized AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    /**
     * Replaces all three clients; services created afterwards use the new ones because every
     * request method reads the fields at call time. The query client ignores the given array and
     * re-reads the cookie from preferences.
     */
    public void updateHeaders(String[] headers) {
        this.headers = headers;
        apiRetrofit = createApiRetrofit();
        graphqlRetrofit = createGraphqlRetrofit();
        queryRetrofit = createQueryRetrofit();
    }

    /**
     * Merges the stored cookie into the header set built by RequestHeaders; the result is what the
     * constructor passes to updateHeaders.
     */
    public String[] getHeaders() {
        return RequestHeaders.HeaderBuilder.mergeHeaders(false,
                "cookie",
                AppPreferences.getInstance().getCookies());
    }

    public Observable<ResultReelsMedia> getReelsMediaByUser(String userId, String pageSize, String maxId) {
        // The three values go as form fields of a multipart body, not as query parameters.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("target_user_id", userId)
                .addFormDataPart("page_size", pageSize)
                .addFormDataPart("max_id", maxId)
                .build();

        return apiRetrofit.create(InstagramApi.class).getClipsUser(requestBody);
    }

    public Observable<ResultReelMedia> getReelMedia(String userId) {
        return apiRetrofit.create(InstagramApi.class).getUserReelMedia(userId);
    }

    public Observable<GraphQLReelMediaDataResult> getGraphQLReelMediaData(String graphQlUrl) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getReelMedia(graphQlUrl);
    }

    public Observable<GraphQLHighLightMediaDataResult> getGraphQLHighlightMedia(String highlightId) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getHighlightMedia(InstagramUrls.getHighlightStoriesUrl(highlightId));
    }

    public Observable<GraphQLHighLightItemsResult> getGraphQLHighlights(String userId) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getHighlightItems(InstagramUrls.getHighlightsQueryUrl(userId));
    }

    public Observable<GraphQLUsersResult> getGraphQLUsers(String username) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .searchUsers(InstagramUrls.getSearchUrl(username));
    }

    public Observable<ResultSearchUser> searchUsers(String username) {
        // A new rank token is made per search from the current user id, an underscore and a random
        // UUID, so a current user id of 42 gives a token starting with "42_".
        String rankToken = InstagramNavigator.getCurrentUserId() + "_" + Uuids.randomUuid(false);
        // String.valueOf(true) sends the text "true" for the first parameter.
        return apiRetrofit.create(InstagramApi.class).searchUser(String.valueOf(true), username, rankToken);
    }

    public Observable<GraphQLBigProfileResult> getGraphQLBigProfile(String userName) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getBigProfile(InstagramUrls.getProfileUrl(userName));
    }

    public Observable<ResultBigProfile> getBigProfile(String userId) {
        return apiRetrofit.create(InstagramApi.class).getUserBigProfile(userId);
    }

    public Observable<HighLightTray> getHighlightTray(String userId) {
        return apiRetrofit.create(InstagramApi.class).getHighlightsTray(userId);
    }

    public Observable<ResultUser> getUserInfo(String userId) {
        return apiRetrofit.create(InstagramApi.class).getUserInfo(userId);
    }

    public Observable<ResultReels> getHighlightReels(String highlightId) {
        return apiRetrofit.create(InstagramApi.class).getReelsMedia(highlightId);
    }

    public Observable<IGTVResult> getIgtv(String url) {
        // The url is passed on unchanged to the IGTV service.
        return graphqlRetrofit.create(IgtvApi.class).getIgtv(url);
    }

    public Observable<IGTVResult> getIgtvPage(String userId, String endCursor) {

        String query = buildPaginationQuery(userId, endCursor);

        // Sends a fixed query hash together with the JSON variables built below.
        return graphqlRetrofit.create(IgtvApi.class).queryIgtv("bc78b344a68ed16dd5d7f264681c4c76", query);
    }

    // JSON variables of the paged query: 12 items after the given cursor
    private String buildPaginationQuery(String userId, String endCursor) {
        // For userId 42 and endCursor "abc" this gives {"id":"42","first":12,"after":"abc"}; the
        // values are inserted as they are.
        return "{\"id\":\"" + userId + "\",\"first\":12,\"after\":\"" + endCursor + "\"}";
    }

    public Observable<SavedResult> getSavedMedia(String maxId) {
        return apiRetrofit.create(InstagramApi.class).getSavedFeed(maxId);
    }

    public Observable<GraphQLMediaSavedResult> getGraphQLSavedMedia(String userName) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getSavedResult(InstagramUrls.getSavedPostsUrl(userName));
    }

    public Observable<GraphQLMediaSavedDataResult> getGraphQLSavedMediaList(String userId, String pageSize, String cursor) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getSavedMedia(InstagramUrls.getSavedPostsPageUrl(userId, pageSize, cursor));
    }

    public Observable<MediaInfoResult> getMediaInfo(String mediaId) {
        return apiRetrofit.create(InstagramApi.class).getMediaInfo(mediaId);
    }

    public Observable<GraphQLMediaInfoDataResult> getGraphQLMediaInfo(String shortcode) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getMediaInfo(InstagramUrls.getPostQueryUrl(shortcode));
    }

    public Observable<MediaInfoDataResult> getMediaInfoData(String shortcode) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getMediaInfoData(InstagramUrls.getPostQueryUrl(shortcode));
    }

    public Observable<ResultReelsTray> getReelsTray() {
        return apiRetrofit.create(InstagramApi.class).getReelsTrayFeed();
    }
    
    public Observable<GraphQLDataResult> getGraphQLReelsTray() {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getReelsTray("https://www.instagram.com/graphql/query/?query_hash=b40536160b85d87aecc43106a1f35495");
    }
    
    public Observable<String> getInstagramHomePage() {
        // Returns the home page body as a String through the scalars converter of the query
        // client.
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getRawResponse("https://www.instagram.com");
    }

    public Observable<PostResult> getPosts(String userId, String nextMaxId) {
        return apiRetrofit.create(InstagramApi.class).getUserFeed(userId, true, false, nextMaxId);
    }

    public Observable<GraphQLPostDataResult> getGraphQLPostData(String userId, String limit, String cursor) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getPostData(InstagramUrls.getUserPostsPageUrl(userId, limit, cursor));
    }

    public Observable<GraphQLPostResult> getGraphQLPost(String userName) {
        return queryRetrofit.create(InstagramGraphQlApi.class)
                .getPost(InstagramUrls.getProfileInfoUrl(userName));
    }

    public Observable<SqlBrite.Query> getAccounts() {
        // Emits a fresh Query on subscribe and again after each write to the account table made
        // through this database.
        return database.createQuery("account", "SELECT * FROM account");
    }

    public QueryObservable getFirstAccount() {
        // No ORDER BY is given, so which stored account comes back is left to SQLite.
        return database.createQuery("account", "SELECT * FROM account LIMIT 1");
    }

    public QueryObservable getAccountByPk(String accountPk) {
        String query = "SELECT * FROM account WHERE PK = ?";
        // The pk is bound as a query argument rather than placed into the SQL text.
        return database.createQuery("account", query, accountPk);
    }

    public Observable<SqlBrite.Query> getUsers() {
        // Highest _id first, so the most recently inserted user comes first.
        return database.createQuery("user", "SELECT * FROM user ORDER BY _id DESC");
    }

    public QueryObservable getRecentlyVisited() {
        // Ordered by LAST_TIME descending, so the last visited profile comes first.
        return database.createQuery("tbl_most_recent_visited", "SELECT * FROM tbl_most_recent_visited ORDER BY LAST_TIME DESC");
    }

    /**
     * Runs synchronously on the calling thread; true only when exactly one row matches, so zero or
     * several rows give false, and the cursor is closed on both paths.
     */
    public boolean isAccountExists(String pk) {

        String query = "SELECT * FROM account WHERE PK = ?";

        Cursor cursor = database.query(query, pk);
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
     * Same check as isAccountExists against the user table, fetching only the PK column.
     */
    public boolean isUserExists(String pk) {

        String query = "SELECT PK FROM user WHERE PK = ?";

        Cursor cursor = database.query(query, pk);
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
     * True when a row was written; insert gives -1 when it fails.
     */
    public boolean insertAccount(ContentValues contentValues) {
        long idInserted = database.insert("account", contentValues);
        return idInserted > 0;
    }

    /**
     * Inserts only when no row holds this pk, so an existing user returns false and the stored row
     * is left as it is; the new row is written with bookmark set to 1.
     */
    public boolean insertUser(User user) {
        long idInserted = 0;

        if (!isUserExists(user.getPk())) {
            String pk = user.getPk();
            String username = user.getUsername();
            String fullName = user.getFullName();
            String profilePicUrl = user.getProfilePicUrl();

            User.Builder builder = new User.Builder();
            ContentValues values = builder.setPk(pk).setUsername(username).setFullName(fullName).setProfilePicUrl(profilePicUrl).setBookmark(1).build();
            idInserted = database.insert("user", values);
        }

        return idInserted > 0;
    }

    /**
     * Stamps the row with the current time in milliseconds, so getRecentlyVisited shows this
     * profile first.
     */
    public boolean insertMostRecentVisited(BaseUser baseUser) {

        String pk = baseUser.getPk();
        String username = baseUser.getUsername();
        String fullName = baseUser.getFullName();
        String profilePicUrl = baseUser.getProfilePicUrl();

        MostRecent.Builder builder = new MostRecent.Builder();
        ContentValues values = builder.setPk(pk).setUsername(username).setFullName(fullName)
                .setProfilePicUrl(profilePicUrl).setLastTime(System.currentTimeMillis()).build();

        // With CONFLICT_REPLACE, a row that conflicts with a table constraint is removed and the
        // new one written, so visiting the same profile again refreshes LAST_TIME instead of
        // failing.
        long idInserted = database.insert("tbl_most_recent_visited", values, SQLiteDatabase.CONFLICT_REPLACE);

        return idInserted > 0;
    }

    public boolean deleteAllMostRecentVisited() {
        // "1" as the where clause matches every row
        int rowDeleted = database.delete("tbl_most_recent_visited", "1");
        // False when the table was already empty.
        return rowDeleted != 0;
    }

    public boolean deleteAccount(Account account) {
        // True if at least one row was deleted; the pk stays in syncedAccountPks until
        // syncAccounts runs again.
        int rowDeleted = database.delete("account", "PK = ?", account.getPk());
        return rowDeleted != 0;
    }

    public boolean deleteUser(User user) {
        // Removes the user by pk; false when no row held that pk.
        int rowDeleted = database.delete("user", "PK = ?", user.getPk());
        return rowDeleted != 0;
    }

    public boolean deleteMostRecentVisited(User user) {
        // Removes the profile from the recently visited list by pk; false when it was not there.
        int rowDeleted = database.delete("tbl_most_recent_visited", "PK = ?", user.getPk());
        return rowDeleted != 0;
    }

    /**
     * Reads the stored accounts once, so that isMissingAccount can answer from them.
     */
    public void syncAccounts(Observable<SqlBrite.Query> accounts) {
        Set<String> pks = new HashSet<>();
        // toBlocking().first() blocks the calling thread until SqlBrite emits its first Query on
        // the io scheduler, and run() then executes it to get the cursor.
        Cursor cursor = accounts.toBlocking().first().run();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the result lacks the PK column.
                pks.add(cursor.getString(cursor.getColumnIndexOrThrow(Account.PK)));
            }
            cursor.close();
        }
        // The set is filled first and then swapped in, so readers see either the old set or the
        // complete new one.
        syncedAccountPks = pks;
    }

    /**
     * True when the accounts read by syncAccounts (and those added since) hold no row of this pk.
     */
    public boolean isMissingAccount(String pk) {
        // Before any sync the set is empty, so every pk counts as missing.
        return !syncedAccountPks.contains(pk);
    }

    /**
     * Stores a row for the account's pk, with its cookie or an empty one until updateAccount
     * fills it.
     */
    public boolean addAccount(Account account) {
        ContentValues values = new Account.Builder()
                .setPk(account.getPk())
                .setCookies(account.getCookie() == null ? "" : account.getCookie())
                .build();
        boolean added = insertAccount(values);
        // The pk is added to the set whether or not the insert succeeded.
        syncedAccountPks.add(account.getPk());
        return added;
    }

    /**
     * Writes the given values into the stored account of the same pk; true if a row changed.
     */
    public Boolean updateAccount(ContentValues values) {
        // The row is chosen by the PK held in the values themselves, so the values must include
        // Account.PK.
        int rowsUpdated = database.update("account", values, "PK = ?", values.getAsString(Account.PK));
        return rowsUpdated != 0;
    }
}
