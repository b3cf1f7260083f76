/*
 * Maps a GraphQL media-info result onto the UrlData given at construction. It writes the shortcode
 * media URL into that object's video link and returns the same object to the subscriber.
 */
package com.drareren.instastory.taskigtv;

import com.drareren.instastory.data.source.model.mediainfo.graphql.GraphQLMediaInfoDataResult;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import rx.functions.Func1;

public final class GraphQLMediaInfoMapper implements Func1 {

    public final UrlData urlData;

    public GraphQLMediaInfoMapper(UrlData urlData) {
        this.urlData = urlData;
    }

    @Override
    public final Object call(Object obj) {
        GraphQLMediaInfoDataResult mediaInfoResult = (GraphQLMediaInfoDataResult) obj;
        // A missing level anywhere in this chain throws here, and inside an Rx map that exception
        // reaches the subscriber's onError.
        urlData.setVideoLink(mediaInfoResult.getData().getShortcodeMedia().getUrl());
        return urlData;
    }
}
