/*
 * Retrofit interface for the app-style JSON endpoints, each returning an RxJava 1 Observable
 * mapped to a model class; relative paths resolve against the base URL of the Retrofit instance
 * that creates it. Paged feeds take a max_id cursor, and Retrofit leaves a null query argument out
 * of the URL, so a null maxId asks for the first page.
 */
package com.drareren.instastory.network;

import com.drareren.instastory.data.source.model.bigprofile.ResultBigProfile;
import com.drareren.instastory.data.source.model.highlightitem.HighLightTray;
import com.drareren.instastory.data.source.model.highlightmedia.ResultReels;
import com.drareren.instastory.data.source.model.mediainfo.MediaInfoResult;
import com.drareren.instastory.data.source.model.post.PostResult;
import com.drareren.instastory.data.source.model.reelmedia.ResultReelMedia;
import com.drareren.instastory.data.source.model.reels.ResultReelsMedia;
import com.drareren.instastory.data.source.model.reelstray.ResultReelsTray;
import com.drareren.instastory.data.source.model.saved.SavedResult;
import com.drareren.instastory.data.source.model.searchuser.ResultSearchUser;
import com.drareren.instastory.data.source.model.userinfo.ResultUser;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InstagramApi {

    // Post feed
    @GET("feed/user/{userId}/")
    rx.Observable<PostResult> getUserFeed(@Path("userId") String id,
                                             @Query("exclude_comment") Boolean excludeComment,
                                             @Query("only_fetch_first_carousel_media") Boolean onlyFetchFirstCarouselMedia,
                                             @Query("max_id") String maxId);

    // User
    @GET("users/{user_id}/info/")
    rx.Observable<ResultUser> getUserInfo(@Path("user_id") String userId);

    /**
     * Same endpoint as getUserInfo, parsed into a different model, so one response shape can feed
     * either class.
     */
    @GET("users/{user_id}/info/")
    rx.Observable<ResultBigProfile> getUserBigProfile(@Path("user_id") String userId);

    // Media
    @GET("media/{mediaId}/info/")
    rx.Observable<MediaInfoResult> getMediaInfo(@Path("mediaId") String mediaId);

    // Get the list of stories
    @GET("feed/reels_media/")
    rx.Observable<ResultReels> getReelsMedia(@Query("user_ids") String userIds);

    // Get the highlight tray
    @GET("highlights/{user_id}/highlights_tray/")
    rx.Observable<HighLightTray> getHighlightsTray(@Path("user_id") String userId);

    // Get a user's stories
    @GET("feed/user/{user_id}/reel_media/")
    rx.Observable<ResultReelMedia> getUserReelMedia(@Path("user_id") String userId);

    // Get current reels tray
    @GET("feed/reels_tray/")
    rx.Observable<ResultReelsTray> getReelsTrayFeed();

    /**
     * Retrofit URL-encodes each query value, so raw user text can be passed as q without escaping
     * it first.
     */
    @GET("users/search/")
    rx.Observable<ResultSearchUser> searchUser(@Query("is_typehead") String isTypehead, @Query("q") String query,
                                                  @Query("rank_token") String rankToken);

    @GET("feed/saved/")
    rx.Observable<SavedResult> getSavedFeed(@Query("max_id") String maxId);

    /**
     * The only POST here; the caller builds the RequestBody, including its content type, and the
     * reply is parsed as ResultReelsMedia.
     */
    @POST("clips/user/")
    rx.Observable<ResultReelsMedia> getClipsUser(@Body RequestBody body);
}
