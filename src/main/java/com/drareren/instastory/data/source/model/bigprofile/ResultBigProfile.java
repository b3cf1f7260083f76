/*
 * Wrapper that Moshi fills from a JSON object whose "user" member holds the large-profile user
 * data.
 */
package com.drareren.instastory.data.source.model.bigprofile;

import com.squareup.moshi.Json;

public class ResultBigProfile {

    @Json(name = "user")
    UserBigProfile user;

    public UserBigProfile getUser() {
        return user;
    }

    public void setUser(UserBigProfile user) {
        this.user = user;
    }
}
