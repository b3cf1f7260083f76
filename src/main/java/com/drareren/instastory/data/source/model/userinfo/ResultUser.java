package com.drareren.instastory.data.source.model.userinfo;

import com.squareup.moshi.Json;

/**
 * Response root of the user-info request. Also built by hand from the home page when that request
 * fails. The user stays null when the "user" key is missing.
 */
public class ResultUser {

    @Json(name = "user")
    private User user;

    public ResultUser() {
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
