package com.drareren.instastory.data.source.model.searchuser.graphql;

import com.drareren.instastory.data.source.model.searchuser.User;
import com.squareup.moshi.Json;

/**
 * One web search entry; the user is nested under "user".
 */
public class Users {

    @Json(name = "user")
    private User user;

    public User getUser() {
        return user;
    }
}
