package com.drareren.instastory.data.source.model.post.graphql;

import com.squareup.moshi.Json;

/**
 * The object under "graphql" (profile page) and, in GraphQLPostDataResult, under "data": both
 * hold the user.
 */
public class GraphQL {

    @Json(name = "user")
    private User user;

    public User getUser() {
        return user;
    }
}
