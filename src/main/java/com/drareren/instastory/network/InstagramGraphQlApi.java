/*
 * Retrofit interface in which each call takes a full URL, such as the query strings InstagramUrls
 * builds, and parses the reply into a chosen model. The URL, not the method, picks the query, so
 * several methods can reach the same endpoint and differ only in the result type they expect.
 */
package com.drareren.instastory.network;

import com.drareren.instastory.data.source.model.bigprofile.graphql.GraphQLBigProfileResult;
import com.drareren.instastory.data.source.model.highlightitem.graphql.GraphQLHighLightItemsResult;
import com.drareren.instastory.data.source.model.highlightmedia.graphql.GraphQLHighLightMediaDataResult;
import com.drareren.instastory.data.source.model.mediainfo.graphql.GraphQLMediaInfoDataResult;
import com.drareren.instastory.data.source.model.post.graphql.GraphQLPostDataResult;
import com.drareren.instastory.data.source.model.post.graphql.GraphQLPostResult;
import com.drareren.instastory.data.source.model.reelmedia.graphql.GraphQLReelMediaDataResult;
import com.drareren.instastory.data.source.model.reelstray.graphql.GraphQLDataResult;
import com.drareren.instastory.data.source.model.saved.graphql.GraphQLMediaSavedDataResult;
import com.drareren.instastory.data.source.model.saved.graphql.GraphQLMediaSavedResult;
import com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media.MediaInfoDataResult;
import com.drareren.instastory.data.source.model.searchuser.graphql.GraphQLUsersResult;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface InstagramGraphQlApi {

    /**
     * Gives the body unparsed, for callers that read the JSON themselves.
     */
    @GET
    rx.Observable<String> getRawResponse(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLDataResult> getReelsTray(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLReelMediaDataResult> getReelMedia(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLMediaInfoDataResult> getMediaInfo(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLMediaSavedResult> getSavedResult(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLMediaSavedDataResult> getSavedMedia(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLPostResult> getPost(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLPostDataResult> getPostData(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLHighLightMediaDataResult> getHighlightMedia(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLHighLightItemsResult> getHighlightItems(@Url String graphQlUrl);

    @GET
    rx.Observable<GraphQLUsersResult> searchUsers(@Url String searchUrl);

    @GET
    rx.Observable<GraphQLBigProfileResult> getBigProfile(@Url String profileUrl);

    /**
     * Differs from getMediaInfo only in the model the reply is parsed into.
     */
    @GET
    rx.Observable<MediaInfoDataResult> getMediaInfoData(@Url String graphQlUrl);
}
