package com.drareren.instastory.data.source.model.reelstray.graphql;

import com.squareup.moshi.Json;

/**
 * The "data" object of the tray GraphQL query.
 */
public class Data {

    @Json(name = "user")
    private User user;

    public User getUser() {
        return user;
    }
}
