package com.drareren.instastory.data.source.model.bigprofile.graphql;

import com.squareup.moshi.Json;

/**
 * The object under "graphql" of the profile page; it holds the user.
 */
public class GraphQL {

    @Json(name = "user")
    private User user;

    public User getUser() {
        return user;
    }
}
