/*
 * Wraps a user object from the reels-tray GraphQL response, whose only decoded key leads down to
 * the feed reels tray.
 */
package com.drareren.instastory.data.source.model.reelstray.graphql;

import com.squareup.moshi.Json;

public class User {

    @Json(name = "feed_reels_tray")
    private FeedReelsTray feedReelsTray;

    public FeedReelsTray getFeedReelsTray() {
        return feedReelsTray;
    }

    public void setFeedReelsTray(FeedReelsTray feedReelsTray) {
        this.feedReelsTray = feedReelsTray;
    }
}
