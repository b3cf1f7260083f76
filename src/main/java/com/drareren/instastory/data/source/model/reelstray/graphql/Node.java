/*
 * Models one story-tray entry as Moshi decodes it: two numeric time values plus the owning user's
 * nested record, read from snake_case keys and exposed through plain getters and setters.
 */
package com.drareren.instastory.data.source.model.reelstray.graphql;

import com.squareup.moshi.Json;

public class Node {

    /**
     * These two fields are primitive longs, so a missing key leaves 0 rather than null.
     */
    @Json(name = "expiring_at")
    private long expiringAt;

    @Json(name = "latest_reel_media")
    private long latestReelMedia;

    @Json(name = "user")
    private UserNode userNode;

    public long getExpiringAt() {
        return expiringAt;
    }

    public long getLatestReelMedia() {
        return latestReelMedia;
    }

    public UserNode getUserNode() {
        return userNode;
    }

    public void setExpiringAt(long expiringAt) {
        this.expiringAt = expiringAt;
    }

    public void setLatestReelMedia(long latestReelMedia) {
        this.latestReelMedia = latestReelMedia;
    }

    public void setUserNode(UserNode userNode) {
        this.userNode = userNode;
    }
}
