/*
 * Holds the "user" object that Moshi reads from JSON; IGTVResult reaches it through its "data"
 * field.
 */
package com.drareren.instastory.data.source.model.igtv;

import com.squareup.moshi.Json;

public class Data {

    @Json(name = "user")
    private IGTVUser user;

    public IGTVUser getUser() {
        return user;
    }

    public void setUser(IGTVUser user) {
        this.user = user;
    }

}
