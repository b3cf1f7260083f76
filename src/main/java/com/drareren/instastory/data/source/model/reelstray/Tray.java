package com.drareren.instastory.data.source.model.reelstray;

import com.squareup.moshi.Json;

/**
 * One entry of the reels tray. The user is null when "user" is absent; callers drop such entries.
 */
public class Tray {

    @Json(name = "user")
    private User user;

    /**
     * Unix seconds at which the newest story expires. A missing key leaves 0.
     */
    @Json(name = "expiring_at")
    private long expiringAt;

    public long getExpiringAt() {
        return expiringAt;
    }

    public User getUser() {
        return user;
    }
}
