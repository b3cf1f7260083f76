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

    @GET
    g.e_2<String> getRawResponse(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLDataResult> getReelsTray(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLReelMediaDataResult> getReelMedia(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLMediaInfoDataResult> getMediaInfo(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLMediaSavedResult> getSavedResult(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLMediaSavedDataResult> getSavedMedia(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLPostResult> getPost(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLPostDataResult> getPostData(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLHighLightMediaDataResult> getHighlightMedia(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLHighLightItemsResult> getHighlightItems(@Url String graphQlUrl);

    @GET
    g.e_2<GraphQLUsersResult> searchUsers(@Url String searchUrl);

    @GET
    g.e_2<GraphQLBigProfileResult> getBigProfile(@Url String profileUrl);

    @GET
    g.e_2<MediaInfoDataResult> getMediaInfoData(@Url String graphQlUrl);
}
